/*
 * Turns the JSON text of the web configurations reply into a Configurations object, passing the
 * "Tracking" section of "data" to TrackingParser.
 */
package com.ixdanix.framework.core.parser.json.impl;

import com.ixdanix.core.utils.SpilLog;
import com.ixdanix.framework.data.Configurations;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigurationsParser {
	private String DEBUG_TAG = "CONFIG_PARSER";

	public Configurations parse(String webResult) throws JSONException{
		
		/**
		 * Debug log
		 */
		SpilLog.e(DEBUG_TAG, webResult);
		
		Configurations configurations = new Configurations();
		JSONObject rootData = new JSONObject(webResult);
		// A missing "data" throws JSONException, while a missing "Tracking" returns empty
		// configurations.
		JSONObject jsonData = rootData.getJSONObject("data");
		
		// GET TRACKING MODULE
		if(jsonData.has("Tracking")){
			JSONObject jsonTracking = jsonData.getJSONObject("Tracking");
			TrackingParser.parse(jsonTracking,configurations);
		}
		
		
		return configurations;
	}
			
		
}
