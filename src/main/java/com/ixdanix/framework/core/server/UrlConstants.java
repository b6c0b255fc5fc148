package com.ixdanix.framework.core.server;

/**
 * This class contains the umbrella of urls for the native host per environment.
 */
public class UrlConstants {
	/**
	 * The DEV and LIVE hosts are the same string, so both environments reach one server.
	 */
	public static final String HOST_DEV_URL ="https://native.host.example";
	public static final String HOST_STAGE_INTERNAL_URL ="https://native-stg.host.example";
	public static final String HOST_DEV_INERNAL_URL ="https://nativedev.internal.example";
	public static final String HOST_LIVE_URL ="https://native.host.example";

	// Configurations URL
	public static final String CONFIGURATIONS_URL = "/settings/getunified/authtoken/%s/appid/%s/appversion/%s";

}
