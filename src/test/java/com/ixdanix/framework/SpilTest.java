/*
 * Starts Spil the way the game would and checks, against the local NativeHost, which settings it
 * loads and which forms its tracker posts. Each test starts the shared host and empties its event
 * list first, then clears the Spil singleton and the current activity afterwards, so no test sees
 * another's state. Loading and posting finish asynchronously, so the tests poll with idleUntil,
 * which keeps serving the main looper, instead of asserting right after a call.
 */
package com.ixdanix.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ixdanix.framework.core.SpilConstants;
import com.ixdanix.framework.tracking.impl.BaseTracker;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.BooleanSupplier;

import nativehost.NativeHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SpilTest {
	private static final Map<String, String> LEVEL = Collections.singletonMap("level", "3");

	@Before
	public void startHost() throws Exception {
		NativeHost.start();
		// The server is started only once per JVM, but its events pile up across tests, so they
		// are cleared here.
		NativeHost.events.clear();
	}

	@After
	public void clearSpil() {
		if (Spil.getInstance() != null) {
			Spil.getInstance().clear();
		}
		UnityPlayer.currentActivity = null;
	}

	@Test
	public void spilWithAppIdLoadsTheAppsSettings() throws Exception {
		Map<String, String> configs = devEnvironment();
		configs.put("SG_GAME_MODE", "arcade");
		Spil spil = startAsTheGame("demo-game", configs);
		assertSame(Spil.getInstance(), spil);
		idleUntil(() -> logged("Configurations"));
		// Checks by containment because print's order is unspecified. The expected lines mix the
		// keys passed in, the environment and the tracking keys from demo-game's settings on the
		// host.
		assertTrue(printedConfigurations().containsAll(Arrays.asList("SG_APP_ID_KEY = demo-game", "SG_AUTH_TOKEN_KEY = token-1",
				"SG_GAME_MODE = arcade", "SG_ENVIRONMENT_KEY = SG_ENVIRONMENT_DEV_VALUE",
				"sg_event_tracker = https://native.host.example/events", "sg_event_tracker_timeout = 30", "google_analytics = UA-0000-1")));
		assertTrue(spil.getSubSystems().get(SpilConstants.TRACKING_MOD_NAME) instanceof BaseTracker);
	}

	@Test
	public void spilWithAppIdReturnsOnTheUiThread() throws Exception {
		// Calls spilWithAppID directly from the test thread, unlike startAsTheGame, and then waits
		// for the configurations to be printed.
		Robolectric.buildActivity(Spil.class).setup();
		assertNotNull(Spil.spilWithAppID("demo-game", "token-1", devEnvironment()));
		idleUntil(() -> logged("Configurations"));
	}

	@Test
	public void aMissingEnvironmentOrAnUnknownAppLoadsNoSettings() throws Exception {
		startAsTheGame("demo-game", new HashMap<String, String>());
		idleUntil(() -> logged("ConfigurationsManager"));
		// An empty config map has no environment, so building the URL throws NullHostException,
		// which ConfigurationsManagerImpl logs as its first message.
		assertTrue(ShadowLog.getLogsForTag("ConfigurationsManager").get(0).msg.contains("NullHostException"));
		Spil.getInstance().clear();
		ShadowLog.clear();

		startAsTheGame("unknown-game", devEnvironment());
		idleUntil(() -> logged("ConfigurationsManager"));
		// The host has no settings for unknown-game and answers 404; ConnectionManager turns that
		// status into an IOException whose message contains it.
		assertTrue(ShadowLog.getLogsForTag("ConfigurationsManager").get(0).msg.contains("404"));
		// One more pass over the main looper, so that a late print would show up before the test
		// asserts that none came.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(logged("Configurations"));
	}

	@Test
	public void eachTrackingCallArrivesWithTheAppsIds() throws Exception {
		Spil spil = loaded("demo-game");
		spil.onStartTracking(UnityPlayer.currentActivity);
		idleUntil(() -> NativeHost.events.size() == 1);
		spil.trackPage("shop");
		spil.trackEvent("jump");
		spil.trackEvent("ui", "tap", "buy", 5);
		spil.trackEvent("ui", "tap", "sell", 2, LEVEL);
		spil.trackEvent("win", LEVEL);
		spil.trackError("crash", "out of memory", "OutOfMemoryError");
		spil.onStopTracking(UnityPlayer.currentActivity);
		idleUntil(() -> NativeHost.events.size() == 8);
		// event adds demo-game's tracker ids to each expected form. The activity is Spil because
		// startAsTheGame launches Spil as the game's activity and onStartTracking sends its simple
		// class name.
		assertEquals(Arrays.asList(event("event", "session_start", "activity", "Spil"), event("page", "shop"), event("event", "jump"),
				event("category", "ui", "action", "tap", "label", "buy", "value", "5"),
				event("category", "ui", "action", "tap", "label", "sell", "value", "2", "level", "3"), event("event", "win", "level", "3"),
				event("event", "crash", "msg", "out of memory", "exception", "OutOfMemoryError"), event("event", "session_stop", "activity", "Spil")),
				NativeHost.events);
	}

	@Test
	public void aTimedEventCarriesItsDurationAndTheUserIdGoesWithLaterEvents() throws Exception {
		Spil spil = loaded("demo-game");
		spil.trackTimedEvent("level");
		Thread.sleep(50);
		// Set between the start and the end, so the start's form lacks userId while the later two
		// carry it; the non-ASCII id also checks that form encoding and decoding round-trip.
		spil.trackUserId("игрок-9");
		spil.trackEndTimedEvent("level", LEVEL);
		idleUntil(() -> NativeHost.events.size() == 3);
		assertFalse(NativeHost.events.get(0).containsKey("userId"));
		assertEquals("игрок-9", NativeHost.events.get(1).get("userId"));
		Map<String, String> end = NativeHost.events.get(2);
		assertEquals(Arrays.asList("игрок-9", "level", "3"), Arrays.asList(end.get("userId"), end.get("event"), end.get("level")));
		assertTrue(Long.parseLong(end.get("duration")) >= 50);
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			assertFalse("logged: " + item.msg, item.msg.contains("игрок-9"));
		}
	}

	@Test
	public void withoutAnEventTrackerNothingIsSent() throws Exception {
		Spil spil = loaded("untracked-game");
		spil.trackUserId("player-9");
		// Read right after the call: with no tracker URL, send logs before any background work
		// starts.
		String logged = ShadowLog.getLogsForTag("BaseTracker").get(0).msg;
		assertTrue(logged.contains("not sent") && !logged.contains("player-9"));
		// Waits and serves the looper, so that a post, had one started, would have reached the
		// host before the check.
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(NativeHost.events.isEmpty());
	}

	/** Launches Spil as the game's activity and calls spilWithAppID from a thread of the game's, as Unity does. */
	static Spil startAsTheGame(final String appId, final Map<String, String> configs) throws Exception {
		Robolectric.buildActivity(Spil.class).setup();
		final Spil[] started = new Spil[1];
		// spilWithAppID runs on a thread of its own, as it would when called from the game; the
		// one-element array carries its result out of the lambda.
		Thread unity = new Thread(() -> started[0] = Spil.spilWithAppID(appId, "token-1", configs));
		unity.start();
		// Waits by serving the main looper rather than by join, so the main looper keeps running
		// while the other thread works.
		idleUntil(() -> !unity.isAlive());
		return started[0];
	}

	static Spil loaded(String appId) throws Exception {
		Spil spil = startAsTheGame(appId, devEnvironment());
		idleUntil(() -> logged("Configurations"));
		return spil;
	}

	static Map<String, String> devEnvironment() {
		Map<String, String> configs = new HashMap<String, String>();
		configs.put(SpilConstants.SG_ENVIRONMENT_KEY, "SG_ENVIRONMENT_DEV_VALUE");
		return configs;
	}

	/** The event as the stand-in keeps it, with demo-game's ids. */
	private static Map<String, String> event(String... namesAndValues) {
		Map<String, String> event = new TreeMap<String, String>();
		for (int i = 0; i < namesAndValues.length; i += 2) {
			event.put(namesAndValues[i], namesAndValues[i + 1]);
		}
		// The values that demo-game's settings on the host give for the three tracker id keys.
		event.put(SpilConstants.TRACKING_SET_APPID, "demo-game-7");
		event.put(SpilConstants.TRACKING_SET_CHANNELID, "android");
		event.put(SpilConstants.TRACKING_SET_SITEID, "12");
		return event;
	}

	private static boolean logged(String tag) {
		return !ShadowLog.getLogsForTag(tag).isEmpty();
	}

	private static List<String> printedConfigurations() {
		List<String> printed = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Configurations")) {
			printed.add(item.msg);
		}
		return printed;
	}

	/** Serves the main looper, as Android does, until done. */
	static void idleUntil(BooleanSupplier done) throws InterruptedException {
		// Fails the test after 20 seconds; the 10 ms sleep keeps the poll from spinning.
		long end = System.currentTimeMillis() + 20000;
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}
}
