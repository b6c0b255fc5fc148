/*
 * Holds the framework's settings as a string map, filled by key, from a map or from another
 * Configurations. A later value under the same key replaces the earlier one. print writes each
 * entry to the log under the Configurations tag.
 */
package com.ixdanix.framework.data;

import com.ixdanix.core.utils.SpilLog;

import java.util.HashMap;
import java.util.Map;

/**
 * The framework's settings: configuration keys and their values.
 */
public class Configurations {
	private static final String DEBUG_TAG = "Configurations";

	private Map<String, String> configurations = new HashMap<String, String>();

	public void addConfiguration(String key, String value){
		configurations.put(key, value);
	}

	public void addAllConfigurations(Map<String, String> configs){
		configurations.putAll(configs);
	}

	/**
	 * Reads the other instance's private map directly and copies its entries, so later changes to
	 * configs don't reach this instance.
	 */
	public void addAllConfigurations(Configurations configs){
		addAllConfigurations(configs.configurations);
	}

	public String getConfiguration(String key){
		return configurations.get(key);
	}

	public boolean containsKey(String key){
		return configurations.containsKey(key);
	}

	/**
	 * Logs each configuration.
	 */
	public void print(){
		// HashMap iteration order is unspecified, so the log lines come in no fixed order.
		for (Map.Entry<String, String> entry : configurations.entrySet()) {
			SpilLog.e(DEBUG_TAG, entry.getKey() + " = " + entry.getValue());
		}
	}
}
