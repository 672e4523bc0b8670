/*
 * Handles a sensor 3 temperature alarm. The device named in field 1 gets its sensor 3 reading
 * updated from fields 2 and 3 and is pushed to listeners. An Alarm is then built, stored through
 * ApiData.addAlarm and pushed too. Unknown devices are ignored, and a failure inside the try is
 * printed and skips the alarm.
 */
package com.velbevex.api.client.parser.temperature;

import com.velbevex.api.ApiData;
import com.velbevex.api.R;
import com.velbevex.api.client.VelbevexClient;
import com.velbevex.api.client.PacketProcessor;
import com.velbevex.api.data.GroupFactory;
import com.velbevex.api.model.Alarm;
import com.velbevex.api.model.Device;

import java.util.Date;

public class TemperatureAlarm3Processor extends PacketProcessor 
{	
	public TemperatureAlarm3Processor(VelbevexClient velbevexClient)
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
			
			StringBuilder description = new StringBuilder();
			// The description and the alarm time are read back from the device rather than from
			// the parsed fields. A NaN reading leaves only the label and the separator.
			description.append(ApiData.applicationContext.getString(R.string.SICAKLIK_SENSOR_3)).append(": ").append(Float.isNaN(device.getTemperature3())? "" : String.valueOf(device.getTemperature3()));
			Alarm alarm = new Alarm(device, device.getTemperature3Date(), ApiData.applicationContext.getString(R.string.SICAKLIK_ALARMI_SENSOR_3), description.toString(), Alarm.AlarmType.TemperatureAlarm3);	
			ApiData.addAlarm(alarm);
			mClient.notifyListeners(alarm);
		}catch (Exception ex)
		{
			ex.printStackTrace();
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
