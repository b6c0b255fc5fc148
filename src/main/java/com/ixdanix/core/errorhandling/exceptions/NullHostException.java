package com.ixdanix.core.errorhandling.exceptions;

/**
 * Thrown when no environment is set, so there is no host to ask.
 */
public class NullHostException extends Exception {
	/**
	 * The name matters: SpilTest finds this class's name in the logged error.
	 */
	public NullHostException(){
		super("No environment set, so there is no host");
	}
}
