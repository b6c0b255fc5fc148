/*
 * Holds string keys shared across the framework: the app id, auth token and environment keys of
 * the initial configurations, the keys tracking settings are stored under, and the map key of the
 * tracking subsystem.
 */
package com.ixdanix.framework.core;

/**
 * Contains the constants for the CORE subsystem 
 */
public class SpilConstants {
	/**
	 * Technical input parameters for the Spil facade class
	 */
	public static final String SG_APP_ID_KEY ="SG_APP_ID_KEY"; 
	public static final String SG_AUTH_TOKEN_KEY ="SG_AUTH_TOKEN_KEY"; 
	/**
	 * The URL helper needs this key in the configurations to pick a host, and throws
	 * NullHostException without it.
	 */
	public static final String SG_ENVIRONMENT_KEY ="SG_ENVIRONMENT_KEY"; 
	
	/**
	 * Tracking System Keys
	 */
	public static final String TRACKING_SERVICE_FLURRY = "flurry";
	/**
	 * Each tracking key equals the JSON field name TrackingParser reads, so a parsed field keeps
	 * its name as its configuration key.
	 */
	public static final String TRACKING_SERVICE_GAN = "google_analytics";
	public static final String TRACKING_SERVICE_SET = "sg_event_tracker";
	public static final String TRACKING_SERVICE_MAT = "mobile_app_tracking";
	public static final String TRACKING_SET_TIMEOUT = "sg_event_tracker_timeout";
	public static final String TRACKING_SET_APPID = "sg_event_tracker_appid";
	public static final String TRACKING_SET_CHANNELID = "sg_event_tracker_channelid";
	public static final String TRACKING_SET_SITEID = "sg_event_tracker_siteid";
	public static final String TRACKING_SET_SESSION_TIMEOUT = "sg_event_tracker_session_expiration";

	/**
	 * Subsystem constants
	 */
	public static final String TRACKING_MOD_NAME ="Tracking"; 

	/**
	 * Framework constants
	 */
	public static final String FRAMEWORK_VERSION = "0.9"; 
}
