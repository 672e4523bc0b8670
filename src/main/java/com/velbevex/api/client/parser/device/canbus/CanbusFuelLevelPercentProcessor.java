/*
 * Handles a canbusFuelLevelPercent message given as an array of string fields. After the device is
 * found by field 1, the date at field 3 and the float at field 56 go one of two ways. Either they
 * are written into the device's own CanbusInfo, followed by mClient.notifyListeners, or they are
 * packed into a new CanbusInfo for mListener.
 */
package com.velbevex.api.client.parser.device.canbus;

import com.velbevex.api.ApiData;
import com.velbevex.api.client.VelbevexClient;
import com.velbevex.api.client.PacketProcessor;
import com.velbevex.api.data.GroupFactory;
import com.velbevex.api.model.CanbusInfo;
import com.velbevex.api.model.Device;

/*
Canbus Fuel Level 1 Percent
 */
public class CanbusFuelLevelPercentProcessor extends PacketProcessor {

	private static final int INDEX_DEVICE = 1;
	private static final int INDEX_DATE = 3;
	private static final int INDEX_VALUE = 56;

	public CanbusFuelLevelPercentProcessor(VelbevexClient client) {
		super(client);
	}

	@Override
	public boolean isValid(String[] message) {
		return message.length >= 4;
	}

	@Override
	public void process(String[] message) throws Exception {
		// Nothing happens for a device id that is not in the all-devices group.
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
			// Only the first reading allocates; after that the existing object is overwritten in
			// place.
			if (device.canbusFuelLevelPercent == null) {
				device.canbusFuelLevelPercent = new CanbusInfo();
			}
		}
		// set
		{
			device.canbusFuelLevelPercent.setCanbusDate(ApiData.formatDate(message[INDEX_DATE]));
			device.canbusFuelLevelPercent.setCanbusValue(extractFloat(message, INDEX_VALUE));
		}
		// notify
		mClient.notifyListeners(device);
	}

	/**
	 * This path does not modify the device or call mClient.
	 */
	private void setRequestedValues(String[] message) throws Exception {
		CanbusInfo canbus = new CanbusInfo();
		canbus.setCanbusDate(ApiData.formatDate(message[INDEX_DATE]));
		canbus.setCanbusValue(extractFloat(message, INDEX_VALUE));
		mListener.onDataReceived(canbus);
	}
}
