package com.velbevex.api;

/**
 * Each login attempt ends in at most one of these calls.
 */
public interface LoginListener {
	
	/**
	 * Means login is success
	 */
	public void onSuccess();
	
	/**
	 * Generally this means Failed login
	 * @param errorCode Contains the error code. Use it for detecting the error type
	 * @param error Contains the details of error
	 */
	public void onError(int errorCode, String error);

}
