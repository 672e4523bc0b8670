/*
 * Records or returns a device's canbusSpeed taken from a message split into strings. process looks
 * up the device by field 1. Then setCurrentValues or setRequestedValues reads the date from field
 * 3 and the float from field 56.
 */
package com.velbevex.api.client.parser.device.canbus;

import com.velbevex.api.ApiData;
import com.velbevex.api.client.VelbevexClient;
import com.velbevex.api.client.PacketProcessor;
import com.velbevex.api.data.GroupFactory;
import com.velbevex.api.model.CanbusInfo;
import com.velbevex.api.model.Device;

/*
Canbus Speed
 */
public class CanbusSpeedProcessor extends PacketProcessor {

	private static final int INDEX_DEVICE = 1;
	private static final int INDEX_DATE = 3;
	private static final int INDEX_VALUE = 56;

	public CanbusSpeedProcessor(VelbevexClient client) {
		super(client);
	}

	@Override
	public boolean isValid(String[] message) {
		// The message must have at least four fields so that indexes 1 and 3 exist.
		return message.length >= 4;
	}

	@Override
	public void process(String[] message) throws Exception {
		// Only one branch runs per message; a null device runs neither.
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
			if (device.canbusSpeed == null) {
				device.canbusSpeed = new CanbusInfo();
			}
		}
		// set
		{
			// Both values are set before notifyListeners is called with the device.
			device.canbusSpeed.setCanbusDate(ApiData.formatDate(message[INDEX_DATE]));
			device.canbusSpeed.setCanbusValue(extractFloat(message, INDEX_VALUE));
		}
		// notify
		mClient.notifyListeners(device);
	}

	/**
	 * Leaves device.canbusSpeed as it was.
	 */
	private void setRequestedValues(String[] message) throws Exception {
		CanbusInfo canbus = new CanbusInfo();
		canbus.setCanbusDate(ApiData.formatDate(message[INDEX_DATE]));
		canbus.setCanbusValue(extractFloat(message, INDEX_VALUE));
		mListener.onDataReceived(canbus);
	}
}
