package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for Unity's game activity, which can't be had here: once created it is the current activity.
 */
public class UnityPlayerActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Sets this directly and shows nothing, unlike Unity's, which creates and shows a
		// UnityPlayer view.
		UnityPlayer.currentActivity = this;
	}
}
