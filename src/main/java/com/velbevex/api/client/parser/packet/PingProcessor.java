/*
 * Uses each ping as a tick to re-check every device in the all-devices group. Each device
 * recomputes its state and is moved to another group when that state changed. It is pushed to
 * listeners for as long as it is in a comm error, GPS error or missing state. The packet is never
 * read, so isValid accepts any packet.
 */
package com.velbevex.api.client.parser.packet;

import com.velbevex.api.client.VelbevexClient;
import com.velbevex.api.client.PacketProcessor;
import com.velbevex.api.data.GroupFactory;
import com.velbevex.api.map.MapObject;
import com.velbevex.api.model.Device;
import com.velbevex.api.model.DeviceStates;

import java.util.Enumeration;

public class PingProcessor extends PacketProcessor
{ 	
	public PingProcessor(VelbevexClient velbevexClient)
	{
		super(velbevexClient);
	}

	@Override
	public void process(String[] packet) throws Exception 
	{
		Enumeration<MapObject> allDevices = GroupFactory.getAllDevicesGroup().enumerate();
		
		while(allDevices.hasMoreElements())
		{
			Device device = (Device) allDevices.nextElement();
			
			device.setState();
			if (device.previousState != device.state)
			{
				GroupFactory.moveDeviceGroup(device);

			}
			if (device.state == DeviceStates.CommError || device.state == DeviceStates.GpsError || device.state == DeviceStates.Missing)
			{
				mClient.notifyListeners(device);
			}
		}
	}

	@Override
	public boolean isValid(String[] packet) 
	{	
		return true;
	}
}
