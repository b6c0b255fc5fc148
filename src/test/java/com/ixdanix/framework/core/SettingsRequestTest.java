/*
 * Checks the settings request URL and the parser without any network. Each known environment must
 * map to its host under one path built from the auth token and the app id, and an unknown
 * environment must throw. The parser must copy only the tracking keys that are present and reject
 * an answer with no data object.
 */
package com.ixdanix.framework.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import com.ixdanix.framework.core.parser.json.impl.ConfigurationsParser;
import com.ixdanix.framework.core.server.FrameworkUrlHelper;
import com.ixdanix.framework.data.Configurations;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsRequestTest {

	@Test
	public void eachEnvironmentAsksItsHostAndAnUnknownOneThrows() throws Exception {
		String[][] hosts = {{"SG_ENVIRONMENT_DEV_VALUE", "https://native.host.example"}, {"SG_ENVIRONMENT_LIVE_VALUE", "https://native.host.example"},
				{"SG_ENVIRONMENT_DEBUG_VALUE", "https://nativedev.internal.example"}, {"SG_ENVIRONMENT_STG_VALUE", "https://native-stg.host.example"}};
		Configurations configs = new Configurations();
		configs.addConfiguration(SpilConstants.SG_APP_ID_KEY, "demo-game");
		configs.addConfiguration(SpilConstants.SG_AUTH_TOKEN_KEY, "token-1");
		for (String[] host : hosts) {
			// The same instance is reused: each round replaces the environment key and leaves the
			// app id and token in place.
			configs.addConfiguration(SpilConstants.SG_ENVIRONMENT_KEY, host[0]);
			assertEquals(host[1] + "/settings/getunified/authtoken/token-1/appid/demo-game/appversion/1", FrameworkUrlHelper.getConfigurationRequestUrl(configs));
		}
		configs.addConfiguration(SpilConstants.SG_ENVIRONMENT_KEY, "SG_ENVIRONMENT_MOON_VALUE");
		// An environment outside the four known ones gives IllegalArgumentException, not the
		// NullHostException used when no environment is set.
		assertThrows(IllegalArgumentException.class, () -> FrameworkUrlHelper.getConfigurationRequestUrl(configs));
	}

	@Test
	public void theParsersCopyTheTrackingKeysThatAreThere() throws Exception {
		Configurations configs = new ConfigurationsParser().parse("{\"data\": {\"Tracking\": {\"flurry\": \"F-1\", \"sg_event_tracker_timeout\": 30}}}");
		assertEquals("F-1", configs.getConfiguration(SpilConstants.TRACKING_SERVICE_FLURRY));
		// The timeout arrives as the JSON number 30 and is stored as the string "30".
		assertEquals("30", configs.getConfiguration(SpilConstants.TRACKING_SET_TIMEOUT));
		assertFalse(configs.containsKey(SpilConstants.TRACKING_SERVICE_GAN));
		// A data object with no Tracking section parses without error and adds no tracking keys.
		assertFalse(new ConfigurationsParser().parse("{\"data\": {}}").containsKey(SpilConstants.TRACKING_SERVICE_FLURRY));
	}

	@Test
	public void aSettingsAnswerWithoutDataThrows() {
		assertThrows(JSONException.class, () -> new ConfigurationsParser().parse("{\"Tracking\": {}}"));
	}
}
