package com.ixdanix.framework;

import static com.ixdanix.framework.SpilTest.idleUntil;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;

import java.util.Collections;
import java.util.Map;

import nativehost.NativeHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Plays the Unity game's part, which Unity can't here: launches Spil as the game's activity, starts the
 * framework from a thread of the game's, and makes the tracking calls that a game makes. It prints the
 * log, the loaded configurations among it, and each event that the native host stand-in receives.
 * Run it with: mvn -q test -Dtest=SpilExample
 */
@RunWith(RobolectricTestRunner.class)
public class SpilExample {

	@Test
	public void run() throws Exception {
		// Sends Robolectric's log to standard output, so the run prints it.
		ShadowLog.stream = System.out;
		NativeHost.start();
		Spil spil = SpilTest.loaded("demo-game");
		Activity game = UnityPlayer.currentActivity;
		Map<String, String> params = Collections.singletonMap("coins", "120");

		spil.onStartTracking(game);
		// Waits for session_start before making the other calls.
		idleUntil(() -> NativeHost.events.size() == 1);
		spil.trackPage("main_menu");
		spil.trackEvent("tutorial_done");
		spil.trackEvent("store", "buy", "sword", 300);
		spil.trackEvent("store", "buy", "shield", 200, params);
		spil.trackEvent("level_won", params);
		spil.trackTimedEvent("level_1");
		Thread.sleep(250); // the level is played
		// This event's duration is at least 250.
		spil.trackEndTimedEvent("level_1", params);
		spil.trackError("save_failed", "disk full", "java.io.IOException");
		spil.trackUserId("player-42");
		spil.onStopTracking(game);
		// Eleven calls give eleven events: trackTimedEvent sends one, and trackUserId sends a form
		// with no fields of its own.
		idleUntil(() -> NativeHost.events.size() == 11);
	}
}
