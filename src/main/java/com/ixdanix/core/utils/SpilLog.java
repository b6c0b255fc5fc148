package com.ixdanix.core.utils;

import android.util.Log;

/**
 * The framework's log, written to Android's log.
 */
public class SpilLog {
	/**
	 * Always logs at error level, whatever the message.
	 */
	public static void e(String tag, String msg){
		Log.e(tag, msg);
	}
}
