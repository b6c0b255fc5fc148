/*
 * Tracking contract: page views, plain and categorised events with optional extra params, timed
 * events ended by name, errors, the user id, and session start and stop tied to an activity.
 */
package com.ixdanix.framework.tracking;

import android.app.Activity;

import java.util.Map;

/**
 * The tracking subsystem: takes the tracking calls of the Spil facade.
 */
public interface SpilTracker {
	void trackPage(String page);
	void trackEvent(String event);
	void trackEvent(String category, String action, String label, long value);
	void trackEvent(String category, String action, String label, long value, Map<String, String> params);
	void trackEvent(String event, Map<String, String> params);
	void trackTimedEvent(String event);
	void trackEndTimedEvent(String event);
	void trackEndTimedEvent(String event, Map<String, String> params);
	void trackError(String event, String msg, String exception);
	void trackUserId(String userId);
	void onStartTracking(Activity context);
	void onStopTracking(Activity context);
}
