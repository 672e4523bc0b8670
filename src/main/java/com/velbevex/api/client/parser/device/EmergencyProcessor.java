/*
 * Raises an emergency alarm from a three-field device message, finding the device by field 1 and
 * storing the alarm through ApiData before the client notifies listeners. The time in field 2 is
 * parsed with the inherited mYyDateFormat, pattern yyyyMMddHHmmss, rather than ApiData.formatDate.
 */
package com.velbevex.api.client.parser.device;

import android.util.Log;

import com.velbevex.api.ApiData;
import com.velbevex.api.R;
import com.velbevex.api.client.VelbevexClient;
import com.velbevex.api.client.PacketProcessor;
import com.velbevex.api.data.GroupFactory;
import com.velbevex.api.model.Alarm;
import com.velbevex.api.model.Device;

public class EmergencyProcessor extends PacketProcessor {

    public EmergencyProcessor(VelbevexClient client) {
        super(client);
    }

    @Override
    public void process(String[] message) throws Exception {
        Device device = GroupFactory.getAllDevicesGroup().getDevice(message[1]);

        // Unknown devices produce no alarm.
        if (device == null) {
            return;
        }

        try {
            // If stringToDate throws, the catch below logs the error and no alarm is added or
            // announced.
            Alarm alarm = new Alarm(device, mYyDateFormat.stringToDate(message[2]), ApiData.applicationContext.getString(R.string.ACIL_DURUM_ALARMI), "",
                    Alarm.AlarmType.Emergency);
            ApiData.addAlarm(alarm);
            mClient.notifyListeners(alarm);
        } catch (Exception e) {
            Log.d("Velbevex", e.getMessage());
        }
    }

    @Override
    public boolean isValid(String[] message) {
        if (message.length == 3) {
            return true;
        }
        return false;
    }

}
