/*
 * Creates devices from a device-definition packet and adds them to the all-devices group. While
 * definitions are not marked valid, it also saves the whole packet to ApiCache so the timestamp
 * processors can replay it.
 */
package com.velbevex.api.client.parser.packet;

import com.velbevex.api.ApiCache;
import com.velbevex.api.client.VelbevexClient;
import com.velbevex.api.client.PacketProcessor;
import com.velbevex.api.data.GroupFactory;
import com.velbevex.api.model.Device;
import com.velbevex.api.model.DeviceGroup;

public class DeviceDefinitionProcessor extends PacketProcessor {

	/**
	 * Running device index kept across packets: the first device gets 0, and later packets
	 * continue the count.
	 */
	private int deviceIndex = -1;
	
	public DeviceDefinitionProcessor(VelbevexClient client) {
		super(client);
	}

	public void process(String[] packets) throws Exception {
		DeviceGroup group = GroupFactory.getAllDevicesGroup();
		int paramCount = 0;
		try {
			paramCount = Integer.parseInt(packets[1]);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		// Field 1 gives the number of fields per device, and the fields after it must divide
		// evenly into blocks of that size. For example, a count of 4 with 10 fields builds devices
		// starting at 2 and 6, while 9 fields drop the packet.
		if ((packets.length - 2) % paramCount != 0) {
			return;
		}
		for (int i = 2; i < packets.length; i += paramCount) {
			group.addDevice(new Device(packets, i, ++deviceIndex));
		}
		if (!mClient.deviceDefinitionsValid) {
			StringBuffer buffer = new StringBuffer();
			buffer.append(packets[0]);
			// Uses the same comma escaping as route caching, with fields from index 1 onward
			// appended after the tag.
			for (int i = 0; ++i < packets.length;) {
				buffer.append(',');
				buffer.append(packets[i].replace(",", "\\v"));
			}
			ApiCache.instance.setDeviceDefinitions(buffer.toString());
		}
	}

	public boolean isValid(String[] packets) {
		return packets.length >= 2;
	}
}
