package com.unity3d.player;

import android.app.Activity;

/**
 * Stand-in for Unity's player, which can't be had here: it only holds the activity that runs the game.
 */
public class UnityPlayer {
	public static Activity currentActivity;
}
