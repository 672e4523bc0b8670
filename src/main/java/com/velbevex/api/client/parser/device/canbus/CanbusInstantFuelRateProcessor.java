/*
 * Applies a canbusInstantFuelRate reading from a split message either to a stored device or to a
 * pending request. process resolves the device from field 1 and branches on whether the inherited
 * mListener is set. Both branches parse the date from field 3 and the float from field 56 the same
 * way.
 */
package com.velbevex.api.client.parser.device.canbus;

import com.velbevex.api.ApiData;
import com.velbevex.api.client.VelbevexClient;
import com.velbevex.api.client.PacketProcessor;
import com.velbevex.api.data.GroupFactory;
import com.velbevex.api.model.CanbusInfo;
import com.velbevex.api.model.Device;

/*
Canbus Instant Fuel Rate
 */
public class CanbusInstantFuelRateProcessor extends PacketProcessor {

	private static final int INDEX_DEVICE = 1;
	private static final int INDEX_DATE = 3;
	private static final int INDEX_VALUE = 56;

	public CanbusInstantFuelRateProcessor(VelbevexClient client) {
		super(client);
	}

	@Override
	public boolean isValid(String[] message) {
		// Covers only the device and date positions, indexes 1 and 3.
		return message.length >= 4;
	}

	@Override
	public void process(String[] message) throws Exception {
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
			// Lazy creation keeps the field null until this device sends its first value.
			if (device.canbusInstantFuelRate == null) {
				device.canbusInstantFuelRate = new CanbusInfo();
			}
		}
		// set
		{
			device.canbusInstantFuelRate.setCanbusDate(ApiData.formatDate(message[INDEX_DATE]));
			device.canbusInstantFuelRate.setCanbusValue(extractFloat(message, INDEX_VALUE));
		}
		// notify
		mClient.notifyListeners(device);
	}

	/**
	 * Each request gets a new CanbusInfo rather than the device's shared one.
	 */
	private void setRequestedValues(String[] message) throws Exception {
		CanbusInfo canbus = new CanbusInfo();
		canbus.setCanbusDate(ApiData.formatDate(message[INDEX_DATE]));
		canbus.setCanbusValue(extractFloat(message, INDEX_VALUE));
		mListener.onDataReceived(canbus);
	}
}
