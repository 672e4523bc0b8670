/*
 * Carries one URL through HttpClient and, when the reply arrives, splits it into CRLF-separated
 * packets and hands each to its processor from the client's packetDefinitions. The optional
 * listener is set on each matched processor; it hears onStarted at construction and onFinished at
 * the end. Without a listener, a non-zero reply code is broadcast to the client's observers as a
 * failed login response instead.
 */
package com.velbevex.api.client;

import android.util.Log;

import com.velbevex.api.model.ApplicationFail;
import com.velbevex.api.network.HttpClient;
import com.velbevex.api.util.StringWork;
import com.velbevex.common.network.ByteBuffer;

import java.io.UnsupportedEncodingException;

public class VelbevexHttpRequest implements HttpClient.HttpRequest {

	private final VelbevexClient client;

	public final String url;

	private VelbevexHttpRequestListener listener = null;

	public VelbevexHttpRequest(VelbevexClient client, String url) throws UnsupportedEncodingException {
		this.client = client;
		this.url = url;
	}

	public VelbevexHttpRequest(VelbevexClient client, String url, VelbevexHttpRequestListener listener) throws UnsupportedEncodingException {
		this(client, url);
		this.listener = listener;
		invokeStarted();
	}

	@Override
	public boolean isValid() {
		return true;
	}

	@Override
	public void dataReceived(HttpClient httpClient, int code, ByteBuffer buffer) throws Exception {
		
		// Any non-zero code is treated as failure and the body is not parsed; only 0 continues.
		if (code != 0) {
			invokeErrorListeners();
			return;
		}
		String response = null;
		// If decoding fails the method returns here, so neither onFinished nor the observers are
		// told.
		try {
			response = buffer.getString("UTF-8");
		} catch (Exception exception) {
			printStackTrace(exception);
			return;
		}
		// handle response
		String[] packets = StringWork.parseCRLF(response);
		
		// handle packets; an exception stops processing of the remaining packets
		try {
			for (int i = 0; i < packets.length; i++) {
				Log.d("Velbevex", packets[i]);
				String[] packet = packets[i].split(",", -1);

				for (int j = 0; j < packet.length; j++) {
					packet[j] = packet[j].replace("\\v", ",");
				}

				PacketProcessor processor = client.packetDefinitions.get(packet[0]);
				// definition found
				if (processor != null) {

					//add listener
					processor.setListener(listener);

					if(processor.isValid(packet)){
						processor.process(packet);
					}
				} else {
					Log.d("Velbevex", "Packet not found " + packet[0]);
				}
			}
		} catch (Exception exception) {
			// Without a listener the exception is only logged and control falls through to
			// invokeFinished, which then does nothing.
			Log.d("Velbevex", "Exceptin>" + exception.getMessage());
			// The listener hears that processing stopped early, not a success.
			if (listener != null) {
				listener.onFinished(VelbevexHttpRequestListener.STATUS_CODE_FAIL, exception);
				return;
			}
		}

		invokeFinished();
	}

	private void printStackTrace(Exception ex) {
		if (ex == null || ex.getMessage() == null)
			Log.e("Velbevex", "NullPointerException Occured");
		else 
			Log.e("Velbevex", ex.getMessage());
	}

	@Override
	public String getUrl() {
		return url;
	}

	private void invokeStarted(){
		if(listener != null)
			listener.onStarted();
	}

	private void invokeErrorListeners() {
		if(listener == null){
			ObserverData observerData = new ObserverData(ObserverData.LOGIN_RESPONSE, ObserverData.LOGIN_FAILED, ApplicationFail.APP_FAIL_CONN_FAILED);
			client.notifyListeners(observerData);	
		}else{
			listener.onFinished(VelbevexHttpRequestListener.STATUS_CODE_FAIL, null);
		}

	}

	private void invokeFinished() {
		if(listener != null){
			listener.onFinished(VelbevexHttpRequestListener.STATUS_CODE_SUCCESS, null);
		}
	}
}
