/*
 * Starts a new route session by putting an empty table in RouteFactory.routes for the route
 * packets that follow. While the device definitions are not marked valid, it also clears the
 * cached route definitions, so RouteDefItemProcessor rebuilds that cache from nothing.
 */
package com.velbevex.api.client.parser.map;

import com.velbevex.api.ApiCache;
import com.velbevex.api.client.VelbevexClient;
import com.velbevex.api.client.PacketProcessor;
import com.velbevex.api.data.RouteFactory;

import java.util.Hashtable;

public class RouteCountProcessor extends PacketProcessor {

	private final static int INDEX_ROUTECOUNT = 1;

	public RouteCountProcessor(VelbevexClient client) {
		super(client);
	}

	public void process(String[] packets) throws Exception {
		RouteFactory.routes = new Hashtable<>();
		if (!mClient.deviceDefinitionsValid) {
			ApiCache.instance.setRouteDefinitions(null);
		}
	}

	@Override
	public boolean isValid(String[] packets) {
		// The count field must be present, though process does not read its value.
		return packets.length > INDEX_ROUTECOUNT;
	}

}
