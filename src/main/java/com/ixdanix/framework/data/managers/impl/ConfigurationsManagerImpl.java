/*
 * Loads configurations on a background worker. It builds the settings URL from the configurations
 * it was given, fetches that URL through the ConnectionManager, and parses the answer into a new
 * Configurations for the listener. Failures are only logged under the ConfigurationsManager tag,
 * and the listener is then not called.
 */
package com.ixdanix.framework.data.managers.impl;

import com.ixdanix.core.background.impl.BackgroundWorker;
import com.ixdanix.core.crypto.impl.CryptoAES;
import com.ixdanix.core.networking.ConnectionManager;
import com.ixdanix.core.utils.SpilLog;
import com.ixdanix.framework.core.parser.json.impl.ConfigurationsParser;
import com.ixdanix.framework.core.server.FrameworkUrlHelper;
import com.ixdanix.framework.data.Configurations;
import com.ixdanix.framework.data.managers.ConfigurationsManager;

import java.io.IOException;

/**
 * Loads the app's configurations from the native host of its environment.
 */
public class ConfigurationsManagerImpl implements ConfigurationsManager {
	private static final String DEBUG_TAG = "ConfigurationsManager";

	private Configurations configurations;
	private ConnectionManager connectionManager;

	public ConfigurationsManagerImpl(Configurations configurations, ConnectionManager connectionManager, CryptoAES cryptoAES){
		this.configurations = configurations;
		this.connectionManager = connectionManager;
	}

	/**
	 * Requests the configurations in the background; the listener gets them only if they loaded.
	 */
	@Override
	public void getConfigurations(final ConfigurationManagerListener listener){
		new BackgroundWorker<Configurations>() {
			@Override
			public Configurations inBackground() {
				try {
					// A missing environment throws NullHostException here and an unknown one
					// throws IllegalArgumentException; both reach the second catch and are logged
					// as not loaded.
					String url = FrameworkUrlHelper.getConfigurationRequestUrl(configurations);
					return new ConfigurationsParser().parse(connectionManager.get(url));
				} catch (IOException e) {
					// An error status such as 404 comes back from ConnectionManager as an
					// IOException and is logged as a failed request.
					onHttpError(e);
				} catch (Exception e) {
					onError(e);
				}
				// Returning null on either failure is what makes onSuccess skip the listener.
				return null;
			}

			@Override
			public void onSuccess(Configurations result) {
				if(result != null){
					listener.onConfigurationsRetreived(result);
				}
			}

			@Override
			public void onHttpError(Exception error) {
				SpilLog.e(DEBUG_TAG, "Configurations request failed: " + error);
			}

			@Override
			public void onError(Exception error) {
				SpilLog.e(DEBUG_TAG, "Configurations not loaded: " + error);
			}
		}.start();
	}
}
