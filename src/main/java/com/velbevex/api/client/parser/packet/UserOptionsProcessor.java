/*
 * Applies user options from a packet of at least 12 fields to the static ApiData settings: a
 * one-letter tracking choice and three durations. Only fields 1, 4, 5 and 6 are read.
 */
package com.velbevex.api.client.parser.packet;

import com.velbevex.api.ApiData;
import com.velbevex.api.client.VelbevexClient;
import com.velbevex.api.client.PacketProcessor;
import com.velbevex.api.model.DeviceTrackingChoice;

public class UserOptionsProcessor extends PacketProcessor 
{
	private static final int INDEX_TRACKINGCHOICE = 1;
	private static final int INDEX_ERRORSHORT = 4;
	private static final int INDEX_ERRORLONG = 5;
	private static final int INDEX_DISAPPEARDURATION = 6;
	
	public UserOptionsProcessor(VelbevexClient velbevexClient)
	{
		super(velbevexClient);
	}

	@Override
	public boolean isValid(String[] packet) 
	{
		if (packet.length >= 12)
			return true;
		
		return false;
	}
	
	@Override
	public void process(String[] packet) throws Exception
	{
		setUserTrackingChoice(packet[INDEX_TRACKINGCHOICE]);
		
		// Each duration field is multiplied by 60 before it is stored, so 15 becomes 900. A
		// non-numeric field throws out of process, and any settings already applied above stay in
		// place.
		ApiData.setMapObjectDisappearDuration(Integer.valueOf(packet[INDEX_DISAPPEARDURATION])* 60);
		ApiData.setMapObjectErrorLong(Integer.valueOf(packet[INDEX_ERRORLONG]) * 60);
		ApiData.setMapObjectErrorShort(Integer.valueOf(packet[INDEX_ERRORSHORT]) * 60);
	}
	
	/**
	 * N, S and P select node, driver and plate tracking. Any other value, including an empty
	 * string, falls back to crew.
	 */
	private void setUserTrackingChoice(String trackingChoice)
	{
		if (trackingChoice.equals("N"))
		{
			ApiData.setMapObjectTrackingChoice(DeviceTrackingChoice.TRACKING_CHOICE_NODE);
		}
		else if (trackingChoice.equals("S"))
		{
			ApiData.setMapObjectTrackingChoice(DeviceTrackingChoice.TRACKING_CHOICE_DRIVER);
		}
		else if (trackingChoice.equals("P"))
		{
			ApiData.setMapObjectTrackingChoice(DeviceTrackingChoice.TRACKING_CHOICE_PLATE);
		}
		else
		{
			ApiData.setMapObjectTrackingChoice(DeviceTrackingChoice.TRACKING_CHOICE_CREW);
		}
	}
}
