/*
 * Checks at connect time whether cached definitions are still current. The device, group and route
 * definition dates come from fields 1, 2 and 4 and are compared with ApiCache. If all three match,
 * the cached device, route and group data are replayed through the live packet processors and
 * positions are requested. Otherwise fresh definitions are requested from the server and the new
 * dates replace the cached ones.
 */
package com.velbevex.api.client.parser.packet;

import com.velbevex.api.ApiCache;
import com.velbevex.api.ApiData;
import com.velbevex.api.client.VelbevexClient;
import com.velbevex.api.client.PacketProcessor;
import com.velbevex.api.data.RouteFactory;

import java.util.Hashtable;

public class DefinitionTimeStampProcessor extends PacketProcessor {

	private static final String LINE_SEPERATOR = "[\r\n]";
	private static final int INDEX_VEHICLEDEF_TIME = 1;
	private static final int INDEX_VEHICLEGROUPDEF_TIME = 2;
	private static final int INDEX_ROUTEDEF_TIME = 4;
	private static final int VALID_PACKETCOUNT = 5;

	public DefinitionTimeStampProcessor(VelbevexClient client) {
		super(client);
	}

	@SuppressWarnings("unchecked")
	public void process(String[] packets) throws Exception {
		// Marked before anything else, so isValid turns down every later timestamp packet for this
		// client.
		mClient.definitonTimeStampsParsed = true;
		if (packets[INDEX_VEHICLEDEF_TIME].equals(ApiCache.instance.getDeviceDefinitionDate())
			&& packets[INDEX_VEHICLEGROUPDEF_TIME].equals(ApiCache.instance.getGroupDefinitionDate())
			&& packets[INDEX_ROUTEDEF_TIME].equals(ApiCache.instance.getRouteDefinitionDate())) {
			// Must come before the replay. DeviceDefinitionProcessor and RouteDefItemProcessor
			// save to ApiCache only while this is false, so replayed data is not written back.
			mClient.deviceDefinitionsValid = true;
			// The C458 processor's isValid is given this timestamp packet, while process is given
			// the cached device line split on commas, with trailing empty fields kept.
			PacketProcessor processor = mClient.packetDefinitions.get("C458");
			if (processor.isValid(packets)) {
				processor.process(ApiCache.instance.getDeviceDefinitions().split(",", -1));
			}
			// Routes, then groups, then the position request; groupParser is dropped only after
			// initEnd.
			createRoutesFromCache();
			createGroupsFromCache();
			mClient.requestPositionsAndOnlineConn(ApiData.nodes);
			mClient.groupParser = null;
		} else {
			mClient.requestDefinitions();
			ApiCache.instance.setDeviceDefinitionDate(packets[INDEX_VEHICLEDEF_TIME]);
			ApiCache.instance.setGroupDefinitionDate(packets[INDEX_VEHICLEGROUPDEF_TIME]);
			ApiCache.instance.setRouteDefinitionDate(packets[INDEX_ROUTEDEF_TIME]);
		}
	}

	public boolean isValid(String[] packets) {
		if (packets.length >= VALID_PACKETCOUNT && !mClient.definitonTimeStampsParsed) {
			return true;
		}
		return false;
	}
	
	private void createGroupsFromCache() {
		String[] groupDefinitions = ApiCache.instance.getGroupDefinitions().split(LINE_SEPERATOR);
		// i starts at -1 and is pre-incremented, so indexes 0 to length-1 are visited.
		for (int i = -1; ++i < groupDefinitions.length;) {
			String[] groupParams = groupDefinitions[i].split(",", -1);
			mClient.groupParser.addGroup(groupParams);
		}
		// true marks the cached path; the live end-of-groups packet calls initEnd(false).
		mClient.groupParser.initEnd(true);
	}
	
	@SuppressWarnings("unchecked")
	private void createRoutesFromCache() throws Exception {
		RouteFactory.routes = new Hashtable<>();
		String routeDefinitions = ApiCache.instance.getRouteDefinitions();
		if (routeDefinitions != null && routeDefinitions.length() > 0) {
			// [\r\n] matches one character, so each \r\n between cached route lines also produces
			// an empty entry.
			String[] routePackets = routeDefinitions.split(LINE_SEPERATOR);
			for (String packet : routePackets) {
				String[] params = packet.split(",", -1);
				// The tag in the first field picks the processor, and lines with no matching
				// processor or failing isValid are ignored.
				PacketProcessor processor = mClient.packetDefinitions.get(params[0]);
				if (processor != null && processor.isValid(params)) {
					processor.process(params);
				}
			}
		}
	}
}
