/*
 * Reads the define-map-object permission from field 5 of a user rights packet and stores it as an
 * integer in the static UserRights settings.
 */
package com.velbevex.api.client.parser.packet;

import com.velbevex.api.client.VelbevexClient;
import com.velbevex.api.client.PacketProcessor;
import com.velbevex.api.model.UserRights;

public class UserRightsPacketPorcessor extends PacketProcessor 
{
	private static final int INDEX_PERMISSION_DEFINE_MAP_OBJECT = 5;

	public UserRightsPacketPorcessor(VelbevexClient velbevexClient) 
	{
		super(velbevexClient);
	}

	@Override
	public boolean isValid(String[] packet) 
	{
		if (packet.length > INDEX_PERMISSION_DEFINE_MAP_OBJECT){
			return true;
		}
		return false;
	}

	@Override
	public void process(String[] packet) throws Exception 
	{
		// isValid is checked again here, so a packet shorter than six fields is silently ignored
		// instead of being indexed past its end.
		if (isValid(packet))
		{
			UserRights.setDefineMapObject(Integer.valueOf(packet[INDEX_PERMISSION_DEFINE_MAP_OBJECT]));
		}
	}
}
