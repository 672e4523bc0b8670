package com.velbevex.api.client;

/**
 * onFinished gets STATUS_CODE_SUCCESS or STATUS_CODE_FAIL. VelbevexHttpRequest always passes a null
 * exception.
 */
public interface VelbevexHttpRequestListener {

	public static final int STATUS_CODE_SUCCESS = 0;

	public static final int STATUS_CODE_FAIL = 1;

	public void onDataReceived(Object object);
	
	public void onStarted();
	
	public void onFinished(int statusCode, Exception exception);
}
