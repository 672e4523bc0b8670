/*
 * Turns a three-field packet (tag, device id, date) into a HijackEnd alarm for a known device. It
 * stores the alarm with ApiData.addAlarm and notifies listeners, and ignores unknown device ids.
 */
package com.velbevex.api.client.parser.packet;

import android.util.Log;

import com.velbevex.api.ApiData;
import com.velbevex.api.R;
import com.velbevex.api.client.VelbevexClient;
import com.velbevex.api.client.PacketProcessor;
import com.velbevex.api.data.GroupFactory;
import com.velbevex.api.model.Alarm;
import com.velbevex.api.model.Device;

public class HijackEndProcessor extends PacketProcessor {

	public HijackEndProcessor(VelbevexClient client) {
		super(client);
	}

	public void process(String[] packets) throws Exception {
		Device device = GroupFactory.getAllDevicesGroup().getDevice(packets[1]);
		if (device == null) {
			return;
		}
		// Any exception while building, storing or announcing the alarm is only logged and does
		// not reach the caller.
		try {
			Alarm alarm = new Alarm(
			    device,
			    ApiData.formatDate(packets[2]),
			    ApiData.applicationContext.getString(R.string.CEKILME_SONA_ERDI),
			    "",
			    Alarm.AlarmType.HijackEnd
			);
			ApiData.addAlarm(alarm);
			mClient.notifyListeners(alarm);
		} catch (Exception e) {
			Log.d("Velbevex", e.getMessage());
		}
	}

	@Override
	public boolean isValid(String[] packets) {
		// Exactly three fields: the tag, the device id read in process, and the date passed to
		// formatDate.
		return packets.length == 3;
	}

}
