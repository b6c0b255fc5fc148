package com.ixdanix.framework;

import android.app.Activity;
import android.os.Looper;

import com.ixdanix.core.crypto.impl.CryptoAES;
import com.ixdanix.core.networking.ConnectionManager;
import com.ixdanix.core.utils.SpilLog;
import com.ixdanix.framework.core.SpilConstants;
import com.ixdanix.framework.data.Configurations;
import com.ixdanix.framework.data.managers.ConfigurationsManager;
import com.ixdanix.framework.data.managers.impl.ConfigurationsManagerImpl;
import com.ixdanix.framework.tracking.SpilTracker;
import com.ixdanix.framework.tracking.impl.BaseTracker;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * This class is the entry point for all the to the IxdaNix Framework.
 */
public class Spil extends UnityPlayerActivity  implements ConfigurationsManager.ConfigurationManagerListener{
	// The debug Tag to identify this file in adb logcat listener.
	private static final String SPILTAG = "Spil";

	private static Spil instance = null;
	private static Configurations configurations;
	private static Map<String, Object> systemModules;

	private static volatile boolean configurationLoaded = false;
	
	/**
	 * Get the spil proxy object for communication with the native java side
	 * @param applicationID the application id
	 * @param authToken the auth token
	 * @param configs the initial configs
	 * @return the proxy object
	 */
	public static Spil spilWithAppID(final String applicationID, final String authToken, final Map<String,String> configs){

		// The runnable is also the monitor: the caller waits on it and run notifies on it, because
		// inside run "this" is the runnable.
		Runnable instanceRunnable = new Runnable() {
			public void run() {
				generateInsance(applicationID, authToken, configs);
				synchronized (this) {
					System.out.println("*********** Notify!");
					System.out.println("*********** Is Instance null?? !" + (instance == null));
					this.notify();
				}
			}
		};
		// On the UI thread, runOnUiThread would run the runnable at once and its notify would come
		// before the wait, so the UI thread takes the direct path.
		if(UnityPlayer.currentActivity != null && Looper.myLooper() != Looper.getMainLooper()){
			// The lock is taken before posting, so run cannot notify until wait has released it
			// and the notify cannot be missed.
			synchronized (instanceRunnable) {
				UnityPlayer.currentActivity.runOnUiThread(instanceRunnable);
				try {
					System.out.println("*********** Wait!");
					instanceRunnable.wait();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// Returns right after generateInsance finishes. The web configurations load
				// asynchronously, so they may not be there yet.
				return instance;
			}
		}
		else{
			generateInsance(applicationID, authToken, configs);
			return instance;
		}
	}
	
	private static void generateInsance(final String applicationID, final String authToken, final Map<String,String> configs){
		createInstance();
		// Once configurations have loaded, later calls reuse the instance and ignore the new app
		// id, token and configs.
		if(!configurationLoaded){
			configurations = new Configurations();
			configurations.addConfiguration(SpilConstants.SG_APP_ID_KEY, applicationID);
			configurations.addConfiguration(SpilConstants.SG_AUTH_TOKEN_KEY, authToken);
			if(configs != null){
				configurations.addAllConfigurations(configs);
			}
			instance.loadWebConfigurations();
		}
	}
	
	/**
	 * Singleton pattern methods
	 */

	public static Spil getInstance(){
		return instance;
	}
	
	/**
	 * Synchronized so the UI thread and a direct caller cannot create two instances.
	 */
	private static synchronized void createInstance(){
		if(instance == null){
			instance = new Spil();
		}
	}
	
	/**
	 * Load the configurations from the web
	 */
	private void loadWebConfigurations() {
		ConnectionManager connMan = getConnectionManager();
		CryptoAES crytpoAES = new CryptoAES();
		ConfigurationsManagerImpl configManager = new ConfigurationsManagerImpl(configurations, connMan ,crytpoAES);
		// The instance is the listener, so onConfigurationsRetreived fires on it when the request
		// completes.
		configManager.getConfigurations(instance);
		
	}
	
	/**
	 * To get the connection manager
	 * @return the connection manager object
	 */
	protected ConnectionManager getConnectionManager(){
		return new ConnectionManager();
	}
	
	/**
	 * Load the subsystems
	 */
	private static synchronized void loadSubSytems(){
		
		// If the systems have not been initialized, init them
		if(systemModules == null){
			// The map is created lazily and kept; later calls overwrite the tracker under the same
			// key.
			systemModules = new HashMap<String, Object>();
		}
		
		// Add the Tracking system
		BaseTracker tracking = new BaseTracker(configurations);
		systemModules.put(SpilConstants.TRACKING_MOD_NAME, tracking);
	}
	
	/**
	 * To retreive the subsystems object
	 * @return the subsystems by name
	 */
	public Map<String, Object> getSubSystems(){
		return systemModules;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ixdanix.framework.data.managers.ConfigurationsManager.ConfigurationManagerListener
	 * #onConfigurationsRetreived(com.ixdanix.framework.data.Configurations)
	 */
	@Override
	public void onConfigurationsRetreived(Configurations configs) {
		// Server values are merged over the app id, token and initial configs already held.
		configurations.addAllConfigurations(configs);
		configurations.print();
		setConfigurationLoaded(true);
		// Rebuilds the tracker so it picks up the merged configurations.
		loadSubSytems();
		
	}
	
	
	/**
	 * Manage Sub systems
	 */
	// Tracking
	protected SpilTracker getTrackingModule(){
		// Tracking calls made before the web load finishes build a tracker from the partial
		// configurations. The lock is loadSubSytems' own, as the UI thread rebuilds the tracker.
		synchronized (Spil.class) {
			if(systemModules == null || !systemModules.containsKey(SpilConstants.TRACKING_MOD_NAME)){
				loadSubSytems();
			}	
			return (SpilTracker) systemModules.get(SpilConstants.TRACKING_MOD_NAME);
		}
	}
	
	public void trackPage(String page){
		getTrackingModule().trackPage(page);
	}

	public void trackEvent(String event){
		getTrackingModule().trackEvent(event);
	}
	
	public void trackEvent(String category, String action, String label, long value){
		getTrackingModule().trackEvent(category, action, label, value);
	}
	
	public void trackEvent(String category, String action, String label, long value, Map<String, String> params){
		getTrackingModule().trackEvent(category, action, label, value, params);
	}
	
	public void trackEvent(String event, Map<String, String> params){
		getTrackingModule().trackEvent(event, params);
	}
	
	public void trackTimedEvent(String event){
		getTrackingModule().trackTimedEvent(event);
	}
	
	public void trackEndTimedEvent(String event){
		getTrackingModule().trackEndTimedEvent(event);
	}
	
	public void trackEndTimedEvent(String event, Map<String, String> params){
		getTrackingModule().trackEndTimedEvent(event, params);
	}
	
	public void trackError(String event, String msg, String exception){
		getTrackingModule().trackError(event, msg, exception);
	}
	
	public void trackUserId(String userId){
		getTrackingModule().trackUserId(userId);
	}
	
	public void onStartTracking (final Activity context){
		SpilLog.e(SPILTAG, "**** StartTracking ****");	
		Thread starter = new Thread(){
			public void run(){
				// Wait until the web configurations have been loaded
				while(!Spil.configurationLoaded){
					try {
						Thread.sleep(500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}	
				}
				getTrackingModule().onStartTracking(context);
			}
		};
		starter.start();
	}
	public void onStopTracking (Activity context){
		SpilLog.e(SPILTAG, "**** StopTracking ****");	
		getTrackingModule().onStopTracking(context);
	}
	

	
	/**
	 * Configurations getters and setters.
	 */
	protected void setConfigurationLoaded(boolean isConfigLoaded){
		// The field is static, so this flag is shared across every instance.
		this.configurationLoaded = isConfigLoaded;
	}
	
	/**
	 * systemModules is kept, so the old tracker stays registered after clear.
	 */
	protected void clear(){
		this.instance = null;
		this.configurations = null;
		this.configurationLoaded = false;
	}
	

}
