package com.ixdanix.framework.core.server;

import com.ixdanix.core.errorhandling.exceptions.NullHostException;
import com.ixdanix.core.utils.SgEnvironment;
import com.ixdanix.core.utils.SpilLog;
import com.ixdanix.framework.core.SpilConstants;
import com.ixdanix.framework.data.Configurations;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;

/**
 * Helps to build the proper url for communicating with the backend, depending on the environment set.
 */
public class FrameworkUrlHelper {
	
	private static final String DEBUG_TAG ="HttpRequestHelper";
	
	/**
	 * Gets the Host server url depending on the environment. 
	 * @return the host string url
	 */
	private static String getHost(String environmentValue){
		// An unknown environment name throws IllegalArgumentException here, not NullHostException.
		SgEnvironment hostEnvironment = SgEnvironment.toValue(environmentValue);
		String host = null;
		switch (hostEnvironment) {
		case SG_ENVIRONMENT_DEV_VALUE:
			host = UrlConstants.HOST_DEV_URL;
			break;
		case SG_ENVIRONMENT_LIVE_VALUE:
			host = UrlConstants.HOST_LIVE_URL;
			break;
		case SG_ENVIRONMENT_DEBUG_VALUE:
			host = UrlConstants.HOST_DEV_INERNAL_URL;
			break;
		case SG_ENVIRONMENT_STG_VALUE:
			host = UrlConstants.HOST_STAGE_INTERNAL_URL;
			break;
		}
		// Every enum constant has a case, so host is null only if a constant is added without one.
		return host;
	}

	/**
	 * TODO Evaluate if this is still useful
	 * @return always null
	 */
	public String basicRequestUrl(){
		return null;
	}
	
	/**
	 * Generate the configurations request url
	 * @param config the configuration object to get the appid, authtoken 
	 * @return the url 
	 * @throws NullHostException if no environment key is set, will throw a null host exception
	 */
	public static String getConfigurationRequestUrl(Configurations config) throws NullHostException{
		
		// The order matters: the host comes first, then the path, so the result is the host
		// followed by the settings path.
		StringBuffer url = new StringBuffer();
		
		// Configurations retriving
		String authToken = config.getConfiguration(SpilConstants.SG_AUTH_TOKEN_KEY);
		// A missing app id or token is formatted in as "null", not rejected.
		String appId =config.getConfiguration(SpilConstants.SG_APP_ID_KEY);
		
		// Add host for this environment
		if(config.containsKey(SpilConstants.SG_ENVIRONMENT_KEY)){
			url.append(getHost(config.getConfiguration(SpilConstants.SG_ENVIRONMENT_KEY)));
		}
		else{
			throw new NullHostException();
		}
		
		// Add configurations get request
		url.append(String.format(UrlConstants.CONFIGURATIONS_URL, authToken, appId,"1"));
		
		return url.toString();
	}
	
	
	
	/**
	 * Gets the request entity from the parameters Map
	 * @param parameters the key value map with parameter key and value
	 * @return the request entity containing the parameters
	 * @throws UnsupportedEncodingException in case the encoding for the parameters is not supported
	 */
	public static HttpEntity getHttpEntityFromParams(Map<String, String> parameters) throws UnsupportedEncodingException{
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		for (Map.Entry<String, String> entry : parameters.entrySet()) {
			// Only the key is logged, so no value, such as a credential, reaches the device log.
			SpilLog.e(DEBUG_TAG,"Post Params " + entry.getKey());
			// A null value throws NullPointerException here; an empty map gives an empty form
			// entity.
			nameValuePairs.add(new BasicNameValuePair(entry.getKey(), entry.getValue().toString()));
	    }
		
		// UTF-8, so values outside Latin-1 are sent as they are.
		return new UrlEncodedFormEntity(nameValuePairs, "UTF-8");
	}
	
	
	

}
