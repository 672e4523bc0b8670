/*
 * Turns a device message into a contact-off alarm. Field 1 selects the device from the all-devices
 * group, field 2 is parsed as the alarm time, and the alarm is stored through ApiData before the
 * client notifies its listeners.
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

public class ContactTurnedOffProcessor extends PacketProcessor {

    public ContactTurnedOffProcessor(VelbevexClient client) {
        super(client);
    }

    @Override
    public void process(String[] message) throws Exception {
        // This read is outside the try, so callers should check isValid first; a shorter array
        // throws out of process.
        Device device = GroupFactory.getAllDevicesGroup().getDevice(message[1]);

        if (device == null) {
            return;
        }

        try {
            Alarm alarm = new Alarm(device, ApiData.formatDate(message[2]), ApiData.applicationContext.getString(R.string.KONTAK_KAPANDI), "",
                    Alarm.AlarmType.ContactTurnedOff);
            ApiData.addAlarm(alarm);
            mClient.notifyListeners(alarm);
        } catch (Exception e) {
            // String.valueOf logs "null" when the exception has no message.
            Log.d("Velbevex", String.valueOf(e.getMessage()));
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
