/*
 * Names the four backend environments. Each constant's string equals its own name, so toValue
 * turns such a string back into its constant.
 */
package com.ixdanix.core.utils;

public enum SgEnvironment {
	SG_ENVIRONMENT_DEV_VALUE("SG_ENVIRONMENT_DEV_VALUE"), 
	SG_ENVIRONMENT_LIVE_VALUE("SG_ENVIRONMENT_LIVE_VALUE"), 
	SG_ENVIRONMENT_DEBUG_VALUE("SG_ENVIRONMENT_DEBUG_VALUE"),
	SG_ENVIRONMENT_STG_VALUE("SG_ENVIRONMENT_STG_VALUE");

	private String value;
	
	SgEnvironment(String value){
		this.value = value;
	}
	
	public String getValue(){
		return this.value;
	}
	
	/**
	 * Lookup is by exact constant name: "SG_ENVIRONMENT_STG_VALUE" yields the staging constant.
	 */
	public static SgEnvironment toValue(String toValue){
		if(SgEnvironment.valueOf(toValue) == null){
			throw new IllegalArgumentException("No Environment value for " + toValue);
		}
		return SgEnvironment.valueOf(toValue);
	}
}
