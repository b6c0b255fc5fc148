package com.ixdanix.framework.core.parser.json.impl;

import com.ixdanix.framework.core.SpilConstants;
import com.ixdanix.framework.data.Configurations;

import org.json.JSONException;
import org.json.JSONObject;

public class TrackingParser {
	/**
	 * Only keys present are copied. getString turns numbers or booleans into strings, so timeout
	 * values arrive as text.
	 */
	public static void parse(JSONObject jsonTracking, Configurations configs) throws JSONException {
		
		// Parsing all know trackers attributes;
		// Google Analytics 
		if(jsonTracking.has("google_analytics")){
			// The stored key has the same text as the JSON field, so the server names and the
			// constants must stay in step.
			configs.addConfiguration(SpilConstants.TRACKING_SERVICE_GAN, jsonTracking.getString("google_analytics"));
		}
		
		if(jsonTracking.has("flurry")){
			configs.addConfiguration(SpilConstants.TRACKING_SERVICE_FLURRY, jsonTracking.getString("flurry"));
		}
		
		// SGEventTracker 
		if(jsonTracking.has("sg_event_tracker")){
			configs.addConfiguration(SpilConstants.TRACKING_SERVICE_SET, jsonTracking.getString("sg_event_tracker"));
		}
		// SGEventTracker timeout (Interval for the service to send the logged events)
		if(jsonTracking.has("sg_event_tracker_timeout")){
			// Stored as the raw string; any number parsing is left to the consumer.
			configs.addConfiguration(SpilConstants.TRACKING_SET_TIMEOUT, jsonTracking.getString("sg_event_tracker_timeout"));
		}
		// SGEventTracker appid (The appid from native backend this is just to identify friendly the app in the events tracked)
		if(jsonTracking.has("sg_event_tracker_appid")){
			configs.addConfiguration(SpilConstants.TRACKING_SET_APPID, jsonTracking.getString("sg_event_tracker_appid"));
		}
		// SGEventTracker channelid
		if(jsonTracking.has("sg_event_tracker_channelid")){
			configs.addConfiguration(SpilConstants.TRACKING_SET_CHANNELID, jsonTracking.getString("sg_event_tracker_channelid"));
		}
		
		if(jsonTracking.has("sg_event_tracker_siteid")){
			configs.addConfiguration(SpilConstants.TRACKING_SET_SITEID, jsonTracking.getString("sg_event_tracker_siteid"));
		}
		
		if(jsonTracking.has("sg_event_tracker_session_expiration")){
			configs.addConfiguration(SpilConstants.TRACKING_SET_SESSION_TIMEOUT, jsonTracking.getString("sg_event_tracker_session_expiration"));
		}

	}

}
