package com.velbevex.api.client;

import com.velbevex.api.ApiData;
import com.velbevex.api.model.Device;
import com.velbevex.api.network.HttpClient;
import com.velbevex.common.network.ByteBuffer;

/**
 * Requests the current location of a single device with packet U466.
 */
public class CurrentLocationRequest implements HttpClient.HttpRequest {

	private final VelbevexClient mVelbevexClient;

	private final Device mDevice;

	public CurrentLocationRequest(VelbevexClient velbevexClient, Device device) {
		this.mVelbevexClient = velbevexClient;
		this.mDevice = device;
	}


	@Override
	public boolean isValid() {
		return true;
	}

	@Override
	public String getUrl() {
		// Built on each call, so it uses the session id and local id current at send time. The
		// device node is appended unencoded.
		return mVelbevexClient.defaults.getServerAddress() + ":" +  mVelbevexClient.defaults.getServerPort() + "/velbevex?" + "sid=" + ApiData.sessionId + "&lid=" + mVelbevexClient.localId + "&enc=utf8&app=android&pkt=U466," + mDevice.node;
	}

	/**
	 * The reply holds the device's position packet, which goes through the packet definitions
	 * like any reply, so the device is updated and its observers notified.
	 */
	@Override
	public void dataReceived(HttpClient httpClient, int code, ByteBuffer buffer) throws Exception {
		new VelbevexHttpRequest(mVelbevexClient, getUrl()).dataReceived(httpClient, code, buffer);
	}
}
