/*
 * Points the client at a new server: field 1 becomes the stored address, field 2 is parsed as the
 * port, and the client then reconnects using those saved defaults, so the two setters must run
 * before reconnect.
 */
package com.velbevex.api.client.parser.packet;

import com.velbevex.api.client.VelbevexClient;
import com.velbevex.api.client.PacketProcessor;

public class ServerIpChangeProcessor extends PacketProcessor
{ 	
	public ServerIpChangeProcessor(VelbevexClient velbevexClient)
	{
		super(velbevexClient);
	}

	@Override
	public void process(String[] packet) throws Exception 
	{
		mClient.defaults.setServerAddress(packet[1]);
		mClient.defaults.setServerPort(Integer.valueOf(packet[2]));
		
		mClient.reconnect();
	}

	@Override
	public boolean isValid(String[] packet) 
	{
		if (packet.length >= 3){
			return true;
		}
		return false;
	}
}
