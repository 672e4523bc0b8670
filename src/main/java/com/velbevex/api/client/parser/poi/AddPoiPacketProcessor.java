/*
 * Turns a POI-added packet into an Android broadcast. Field 2 is the name, and fields 6 and 5 are
 * parsed as doubles. They are sent with the POI_ADDED action through the application context, so
 * any registered receiver can react.
 */
package com.velbevex.api.client.parser.poi;

import android.content.Intent;
import android.util.Log;

import com.velbevex.api.ApiData;
import com.velbevex.api.client.VelbevexClient;
import com.velbevex.api.client.PacketProcessor;

public class AddPoiPacketProcessor extends PacketProcessor 
{
	public static final String POI_ADDED = "com.velbevex.main.POI_ADDED";
	public static final String KEY_POI_NAME = "poiName";
	public static final String KEY_POI_LAT = "poiLat";
	public static final String KEY_POI_LON = "poiLon";
	
	public AddPoiPacketProcessor(VelbevexClient velbevexClient) 
	{
		super(velbevexClient);
	}
	
	@Override
	public boolean isValid(String[] packet) 
	{
		Log.d("VelbevexNew", "Bina Eklendi");
		return (packet.length >= 7);
	}

	@Override
	public void process(String[] packet) throws Exception 
	{	
		Intent intent = new Intent(POI_ADDED);
		String poiName = packet[2];
		double poiX = Double.valueOf(packet[6]);
		double poiY = Double.valueOf(packet[5]);
		
		// Field 6 is stored under the latitude key and field 5 under the longitude key. Receivers
		// must read the extras using these key constants.
		intent.putExtra(KEY_POI_NAME, poiName);
		intent.putExtra(KEY_POI_LAT, poiX);
		intent.putExtra(KEY_POI_LON, poiY);
		
		ApiData.applicationContext.sendBroadcast(intent);
	}
	
}
