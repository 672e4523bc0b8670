/*
 * Updates temperature sensor 3 of a known device from a packet holding the device key in field 1,
 * a date in field 2 and a reading in field 3, then pushes the device to listeners. Unknown devices
 * are dropped, and a parse failure is caught and logged with Log.d, so nothing is updated or
 * announced.
 */
package com.velbevex.api.client.parser.temperature;

import android.util.Log;

import com.velbevex.api.ApiData;
import com.velbevex.api.client.VelbevexClient;
import com.velbevex.api.client.PacketProcessor;
import com.velbevex.api.data.GroupFactory;
import com.velbevex.api.model.Device;

import java.util.Date;

public class TemperaturSensor3Processor extends PacketProcessor 
{
	public TemperaturSensor3Processor(VelbevexClient velbevexClient)
	{
		super(velbevexClient);
	}
	
	@Override
	public void process(String[] packet) throws Exception 
	{
		Device device = GroupFactory.getAllDevicesGroup().getDevice(packet[1]);
		
		if (device == null)
			return;
		
		try
		{
			Date date = ApiData.formatDate(packet[2]);
		
			device.updateTemperature3(Float.parseFloat(packet[3]), date);
			mClient.notifyListeners(device);
		}catch (Exception ex)
		{
			Log.d("Velbevex", ex.getMessage());
		}
	}
	
	@Override
	public boolean isValid(String[] packet) 
	{
		if (packet.length >= 4){
			return true;
		}
		return false;
	}
}
