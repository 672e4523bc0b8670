/*
 * Reads the packet that carries the starting map view, stores its coordinates and zoom in meters
 * in ApiData, and calls ClosestZoom.init() only after both values are set.
 */
package com.velbevex.api.client.parser.map;

import com.velbevex.api.ApiData;
import com.velbevex.api.client.VelbevexClient;
import com.velbevex.api.client.PacketProcessor;
import com.velbevex.api.map.util.ClosestZoom;
import com.velbevex.api.util.StringWork;

public class InitialMapObsProcessor extends PacketProcessor {

	private final static int INDEX_LON = 1;
	private final static int INDEX_LAT = 2;
	private final static int INDEX_ZOOMMETERS = 3;
	private final static int VALUE_COUNT = 3;

	public InitialMapObsProcessor(VelbevexClient client) {
		super(client);
	}

	public void process(String[] packets) throws Exception {
		// The packet has longitude before latitude, but setInitialMapScreen takes latitude first,
		// so the indexes are passed in swapped order.
		ApiData.setInitialMapScreen(Double.parseDouble(packets[INDEX_LAT]), Double.parseDouble(packets[INDEX_LON]));
		ApiData.setInitialMapScreenZoomMeters(Float.valueOf(packets[INDEX_ZOOMMETERS]));
		ClosestZoom.init();
	}

	public boolean isValid(String[] packets) {
		// Only the two coordinate fields are checked for number format here.
		if (packets.length >= VALUE_COUNT) {
			return StringWork.isDouble(packets[INDEX_LON])
					&& StringWork.isDouble(packets[INDEX_LAT]);
		}
		return false;
	}

}
