/*
 * Handles a packet that reports a fault on temperature sensor 1. It finds the device by the id in
 * packet[1], stores the reading from packet[3] under the time parsed from packet[2], and tells
 * listeners the device changed. It then builds an alarm whose description is the sensor label plus
 * the stored value, saves it with ApiData.addAlarm and tells listeners again. isValid accepts
 * packets of four or more fields, so indexes 1 to 3 exist.
 */
package com.velbevex.api.client.parser.temperature;

import android.util.Log;

import com.velbevex.api.ApiData;
import com.velbevex.api.R;
import com.velbevex.api.client.VelbevexClient;
import com.velbevex.api.client.PacketProcessor;
import com.velbevex.api.data.GroupFactory;
import com.velbevex.api.model.Alarm;
import com.velbevex.api.model.Device;

import java.util.Date;

public class TemperatureError1Processor extends PacketProcessor {
	public TemperatureError1Processor(VelbevexClient client) {
		super(client);
	}
	
	
	@Override
	public void process(String[] packet) throws Exception {
		// This lookup is outside the try, so any failure here reaches the caller instead of being
		// logged.
		Device f_Device = GroupFactory.getAllDevicesGroup().getDevice(packet[1]);
		if(f_Device == null) return;
		
		try {
			Date f_Date = ApiData.formatDate(packet[2]);
			float f_Temperature = Float.parseFloat(packet[3]);
			f_Device.updateTemperature1(f_Temperature, f_Date);
			mClient.notifyListeners(f_Device);
			
			StringBuilder f_EventDescription = new StringBuilder();
			f_EventDescription.append(ApiData.applicationContext.getString(R.string.SICAKLIK_SENSOR_1));
			f_EventDescription.append(": ");
			// A NaN reading leaves the description as the label followed by ": " and no number.
			f_EventDescription.append(Float.isNaN(f_Device.getTemperature1()) ? "" : String.valueOf(f_Device.getTemperature1()));
			
			Alarm f_TemperatureError1Alarm = new Alarm(f_Device,
													   f_Device.getTemperature1Date(),
													   ApiData.applicationContext.getString(R.string.HATALI_SICAKLIK_SENSOR_1),
													   f_EventDescription.toString(),
													   Alarm.AlarmType.TemperatureError1);
			ApiData.addAlarm(f_TemperatureError1Alarm);
			mClient.notifyListeners(f_TemperatureError1Alarm);
		}
		catch (Exception ex) {
			// A bad date or number stops processing here, so no alarm is raised; once the device
			// update has run, it stays applied.
			Log.d("Velbevex", ex.getMessage());
		}
	}
	
	
	@Override
	public boolean isValid(String[] packet) {
		return (packet.length >= 4);
	}
}
