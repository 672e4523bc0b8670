/*
 * Keeps a device's canbusTotalEngineHours in step with incoming split messages, or answers a
 * listener's request for that value. The device comes from field 1. The date at field 3 goes
 * through ApiData.formatDate, and the value at field 56 goes through extractFloat.
 */
package com.velbevex.api.client.parser.device.canbus;

import com.velbevex.api.ApiData;
import com.velbevex.api.client.VelbevexClient;
import com.velbevex.api.client.PacketProcessor;
import com.velbevex.api.data.GroupFactory;
import com.velbevex.api.model.CanbusInfo;
import com.velbevex.api.model.Device;

/*
Canbus Total Engine Hours
 */
public class CanbusTotalEngineHoursProcessor extends PacketProcessor {

	private static final int INDEX_DEVICE = 1;
	private static final int INDEX_DATE = 3;
	private static final int INDEX_VALUE = 56;

	public CanbusTotalEngineHoursProcessor(VelbevexClient client) {
		super(client);
	}

	@Override
	public boolean isValid(String[] message) {
		// Index 3 is the highest position this check guarantees.
		return message.length >= 4;
	}

	@Override
	public void process(String[] message) throws Exception {
		// When mListener is set, the reading is treated as requested and the stored device is not
		// updated.
		Device device = GroupFactory.getAllDevicesGroup().getDevice(message[INDEX_DEVICE]);
		// current
		if (device != null && mListener == null)
			setCurrentValues(device, message);
		// requested
		else if (device != null && mListener != null)
			setRequestedValues(message);
	}

	private void setCurrentValues(Device device, String[] message) throws Exception {
		// lazy init
		{
			// The slot stays null until the first reading for this device arrives.
			if (device.canbusTotalEngineHours == null) {
				device.canbusTotalEngineHours = new CanbusInfo();
			}
		}
		// set
		{
			device.canbusTotalEngineHours.setCanbusDate(ApiData.formatDate(message[INDEX_DATE]));
			device.canbusTotalEngineHours.setCanbusValue(extractFloat(message, INDEX_VALUE));
		}
		// notify
		mClient.notifyListeners(device);
	}

	private void setRequestedValues(String[] message) throws Exception {
		CanbusInfo canbus = new CanbusInfo();
		canbus.setCanbusDate(ApiData.formatDate(message[INDEX_DATE]));
		canbus.setCanbusValue(extractFloat(message, INDEX_VALUE));
		mListener.onDataReceived(canbus);
	}
}
