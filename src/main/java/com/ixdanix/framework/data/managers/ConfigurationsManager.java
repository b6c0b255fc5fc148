/*
 * Contract for loading configurations asynchronously: the caller passes a listener, which receives
 * the loaded Configurations through its callback.
 */
package com.ixdanix.framework.data.managers;

import com.ixdanix.framework.data.Configurations;

/**
 * Retrieves the app's configurations.
 */
public interface ConfigurationsManager {
	void getConfigurations(ConfigurationManagerListener listener);

	interface ConfigurationManagerListener {
		void onConfigurationsRetreived(Configurations configs);
	}
}
