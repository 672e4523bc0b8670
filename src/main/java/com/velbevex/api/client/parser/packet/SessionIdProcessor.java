/*
 * Copies field 1 of the packet into the shared static ApiData.sessionId, replacing any earlier
 * value; isValid only checks that field 1 exists.
 */
package com.velbevex.api.client.parser.packet;

import com.velbevex.api.ApiData;
import com.velbevex.api.client.VelbevexClient;
import com.velbevex.api.client.PacketProcessor;

public class SessionIdProcessor extends PacketProcessor
{
	private static final int INDEX_SESSIONID = 1;
	
	public SessionIdProcessor(VelbevexClient velbevexClient)
	{
		super(velbevexClient);
	}

	@Override
	public void process(String[] packet) throws Exception 
	{
		ApiData.sessionId = packet[INDEX_SESSIONID];
	}

	@Override
	public boolean isValid(String[] packet) 
	{
		if (packet.length > INDEX_SESSIONID)
			return true;
		
		return false;
	}

}
