package com.velbevex.api.client.parser.door;

import com.velbevex.api.R;
import com.velbevex.api.client.VelbevexClient;
import com.velbevex.api.model.Alarm;

/**
 * C626: the door of sensor 1 was left open.
 */
public class DoorLeftOpen1Processor extends DoorProcessor {

    public DoorLeftOpen1Processor(VelbevexClient client) {
        super(client, R.string.KAPI_ACIK_KALDI_SENSOR_1, Alarm.AlarmType.DoorLeftOpen1);
    }
}
