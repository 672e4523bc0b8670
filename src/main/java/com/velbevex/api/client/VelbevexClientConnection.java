/*
 * Receives live packets over the keep-alive connection, splits each into comma fields and passes
 * it to the processor the client registers for it. A successful or failed bind is broadcast to the
 * client's observers as login-response ObserverData.
 */
package com.velbevex.api.client;

import android.util.Log;

import com.velbevex.api.model.ApplicationFail;
import com.velbevex.common.network.VelbevexClientOnlineConnection;

public class VelbevexClientConnection extends VelbevexClientOnlineConnection {

	private VelbevexClient mClient = null;

	public VelbevexClientConnection(VelbevexClient client) {

		super(client.defaults.getKeepAlive());
		
		this.mClient = client;
	}

	@Override
	public void onReceive(String data) throws Exception {

		// The -1 limit keeps trailing empty fields so field positions stay fixed; for example
		// "A,,," yields four fields, not one.
		String[] packet = data.split(",", -1);
		// unescape "\v" back to commas
		
		for (int i = 0; i < packet.length; i++) {
			packet[i] = packet[i].replace("\\v", ",");
		}
		
		PacketProcessor processor = mClient.packetDefinitions.get(packet[0]);

		// hacking some plog data type definitions
		if (packet[0].equals("PLOG") && packet.length > 2 &&
			(packet[2].equals("C834") || packet[2].equals("C840") || packet[2].equals("C837") || packet[2].equals("C836") || packet[2].equals("C841") || packet[2].equals("C839") || packet[2].equals("C835") || packet[2].equals("C838") || packet[2].equals("C842")))
		{
			// For a PLOG packet whose third field is one of the listed codes, that code picks the
			// processor; the length check guarantees packet[2] exists.
			processor = mClient.packetDefinitions.get(packet[2]);
		}
		
		if (processor == null) {
			Log.d("VelbevexClientConnection", "Packet not found: " + packet[0]);
		} else {
			// Live packets update the device, not the listener a request left on the processor.
			processor.setListener(null);
			// Packets the processor rejects are dropped without a log line.
			if(processor.isValid(packet)){
				processor.process(packet);
			}
		}
	}

	@Override
	public void onBound() {
		
		ObserverData observerData = new ObserverData(ObserverData.LOGIN_RESPONSE, ObserverData.LOGIN_SUCCESS);
		
		mClient.notifyListeners(observerData);
	}

	@Override
	public void onFailed() {
		
		ObserverData observerData = new ObserverData(ObserverData.LOGIN_RESPONSE, ObserverData.LOGIN_FAILED, ApplicationFail.APP_FAIL_CONN_FAILED);
		
		mClient.notifyListeners(observerData);
	}


}
