package com.velbevex.api.client.parser.door;

import com.velbevex.api.R;
import com.velbevex.api.client.VelbevexClient;
import com.velbevex.api.model.Alarm;

/**
 * C628: the door of sensor 3 was left open.
 */
public class DoorLeftOpen3Processor extends DoorProcessor {

    public DoorLeftOpen3Processor(VelbevexClient client) {
        super(client, R.string.KAPI_ACIK_KALDI_SENSOR_3, Alarm.AlarmType.DoorLeftOpen3);
    }
}
