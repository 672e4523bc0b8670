package com.velbevex.api.client.parser.door;

import android.util.Log;

import com.velbevex.api.ApiData;
import com.velbevex.api.client.PacketProcessor;
import com.velbevex.api.client.VelbevexClient;
import com.velbevex.api.data.GroupFactory;
import com.velbevex.api.model.Alarm;
import com.velbevex.api.model.Device;

/**
 * A door sensor event (C618 to C629): node in field 1, date in field 2. The device holds no door
 * state, so the event only becomes an Alarm for the observers.
 */
public abstract class DoorProcessor extends PacketProcessor {

    private final int mTitleId;
    private final Alarm.AlarmType mAlarmType;

    protected DoorProcessor(VelbevexClient client, int titleId, Alarm.AlarmType alarmType) {
        super(client);
        mTitleId = titleId;
        mAlarmType = alarmType;
    }

    @Override
    public void process(String[] message) throws Exception {
        // Alarms for unknown devices are silently ignored.
        Device device = GroupFactory.getAllDevicesGroup().getDevice(message[1]);

        if (device == null) {
            return;
        }

        try {
            Alarm alarm = new Alarm(device, ApiData.formatDate(message[2]), ApiData.applicationContext.getString(mTitleId), "",
                    mAlarmType);
            ApiData.addAlarm(alarm);
            mClient.notifyListeners(alarm);
        } catch (Exception e) {
            Log.d("Velbevex", e.getMessage());
        }
    }

    /**
     * Three fields as a line of its own; a PLOG that carries the event is longer and is handed on
     * as type, node, date and value, so node and date keep their places.
     */
    @Override
    public boolean isValid(String[] message) {
        return message.length >= 3;
    }
}
