/*
 * Turns each SpilTracker call into a flat string form and posts it on a background worker to the
 * URL configured under TRACKING_SERVICE_SET. send adds the caller's params, the configured tracker
 * ids and the last user id to every form, so later calls carry state set by earlier ones. Timed
 * events keep their start times in a map until they are ended. Without a configured tracker URL
 * nothing is posted, and only the form's keys are logged.
 */
package com.ixdanix.framework.tracking.impl;

import android.app.Activity;

import com.ixdanix.core.background.impl.BackgroundWorker;
import com.ixdanix.core.networking.ConnectionManager;
import com.ixdanix.core.utils.SpilLog;
import com.ixdanix.framework.core.SpilConstants;
import com.ixdanix.framework.core.server.FrameworkUrlHelper;
import com.ixdanix.framework.data.Configurations;
import com.ixdanix.framework.tracking.SpilTracker;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Posts each tracking call as one event, a form, to the event tracker that the configurations name.
 */
public class BaseTracker implements SpilTracker {
	private static final String DEBUG_TAG = "BaseTracker";
	// The app's ids for the event tracker, sent with each event where they are configured.
	private static final String[] TRACKER_IDS = {SpilConstants.TRACKING_SET_APPID, SpilConstants.TRACKING_SET_CHANNELID, SpilConstants.TRACKING_SET_SITEID};

	private Configurations configurations;
	private ConnectionManager connectionManager = new ConnectionManager();
	/**
	 * Keyed by event name: a second trackTimedEvent with the same name replaces the start time,
	 * and ending the event removes it, so each start is used at most once.
	 */
	private Map<String, Long> timedEventStarts = new HashMap<String, Long>();
	private String userId;

	public BaseTracker(Configurations configurations){
		this.configurations = configurations;
	}

	public void trackPage(String page){
		send(form("page", page), null);
	}

	public void trackEvent(String event){
		trackEvent(event, null);
	}

	public void trackEvent(String category, String action, String label, long value){
		trackEvent(category, action, label, value, null);
	}

	public void trackEvent(String category, String action, String label, long value, Map<String, String> params){
		send(form("category", category, "action", action, "label", label, "value", String.valueOf(value)), params);
	}

	public void trackEvent(String event, Map<String, String> params){
		send(form("event", event), params);
	}

	public void trackTimedEvent(String event){
		timedEventStarts.put(event, System.currentTimeMillis());
		trackEvent(event);
	}

	public void trackEndTimedEvent(String event){
		trackEndTimedEvent(event, null);
	}

	/**
	 * Sends the event with its duration in milliseconds since trackTimedEvent.
	 */
	public void trackEndTimedEvent(String event, Map<String, String> params){
		Map<String, String> form = form("event", event);
		// remove both reads and clears the start time; ending an event that was never started, or
		// ending it twice, sends the event without a duration field.
		Long start = timedEventStarts.remove(event);
		if(start != null){
			// Wall-clock milliseconds: a start at 1000 and an end at 1250 give a duration of
			// "250".
			form.put("duration", String.valueOf(System.currentTimeMillis() - start));
		}
		send(form, params);
	}

	public void trackError(String event, String msg, String exception){
		send(form("event", event, "msg", msg, "exception", exception), null);
	}

	/**
	 * The id goes with this and every later event.
	 */
	public void trackUserId(String userId){
		this.userId = userId;
		// Sends an empty form so that the id reaches the tracker straight away; send adds userId
		// to it.
		send(form(), null);
	}

	public void onStartTracking(Activity context){
		send(form("event", "session_start", "activity", context.getClass().getSimpleName()), null);
	}

	public void onStopTracking(Activity context){
		send(form("event", "session_stop", "activity", context.getClass().getSimpleName()), null);
	}

	/**
	 * Expects an even count of alternating names and values. For example, ("page", "shop") gives
	 * {page=shop}; an odd count throws ArrayIndexOutOfBoundsException on the missing value.
	 */
	private static Map<String, String> form(String... namesAndValues){
		Map<String, String> form = new HashMap<String, String>();
		for (int i = 0; i < namesAndValues.length; i += 2) {
			form.put(namesAndValues[i], namesAndValues[i + 1]);
		}
		return form;
	}

	/**
	 * Posts the event in the background, with the params, the app's ids and the user id.
	 */
	private void send(final Map<String, String> event, Map<String, String> params){
		// Params are added first, so the tracker ids and userId written after them win over a
		// param with the same key.
		if(params != null){
			event.putAll(params);
		}
		for (String id : TRACKER_IDS) {
			if(configurations.containsKey(id)){
				event.put(id, configurations.getConfiguration(id));
			}
		}
		if(userId != null){
			event.put("userId", userId);
		}
		// The URL is read on every send, so later events use whatever the shared configurations
		// hold at that moment.
		final String url = configurations.getConfiguration(SpilConstants.TRACKING_SERVICE_SET);
		if(url == null){
			// Only the keys are logged, so values such as the user id stay out of the log.
			SpilLog.e(DEBUG_TAG, "No event tracker configured, not sent: " + event.keySet());
			return;
		}
		new BackgroundWorker<String>() {
			@Override
			public String inBackground() {
				try {
					return connectionManager.post(url, FrameworkUrlHelper.getHttpEntityFromParams(event));
				} catch (IOException e) {
					onHttpError(e);
				} catch (RuntimeException e) {
					onError(e);
				}
				return null;
			}

			@Override
			public void onSuccess(String result) {
			}

			@Override
			public void onHttpError(Exception error) {
				SpilLog.e(DEBUG_TAG, "Event not sent: " + error);
			}

			@Override
			public void onError(Exception error) {
				SpilLog.e(DEBUG_TAG, "Event not sent: " + error);
			}
		}.start();
	}
}
