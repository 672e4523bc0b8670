/*
 * Handles one route-definition packet. It adds the route to RouteFactory when a route table
 * exists. While the device definitions are not marked valid, it also writes the packet into the
 * cached route definitions so the timestamp processors can replay it later.
 */
package com.velbevex.api.client.parser.map;

import com.velbevex.api.ApiCache;
import com.velbevex.api.client.VelbevexClient;
import com.velbevex.api.client.PacketProcessor;
import com.velbevex.api.data.RouteFactory;

public class RouteDefItemProcessor extends PacketProcessor {

	public RouteDefItemProcessor(VelbevexClient client) {
		super(client);
	}

	@Override
	public void process(String[] packets) throws Exception {
		// routes is null until a route-count packet or the cache replay creates a table.
		if (RouteFactory.routes != null) {
			RouteFactory.addRoute(packets);
		}
		if (!mClient.deviceDefinitionsValid) {
			storeRoutes(packets);
		}
	}

	/**
	 * Joins the fields with commas and turns commas inside a field into a backslash followed by v,
	 * so the line can later be split on commas. For example, fields R, 1 and a,b give R,1,a\vb.
	 * The new line goes before the earlier cached lines, separated by \r\n.
	 */
	private void storeRoutes(String[] packets) {
		StringBuffer buffer = new StringBuffer();
		buffer.append(packets[0]);
		for (int i = 1; i < packets.length; i++) {
			buffer.append(',');
			buffer.append(packets[i].replace(",", "\\v"));
		}
		if (ApiCache.instance.getRouteDefinitions() != null) {
			buffer.append("\r\n");
			buffer.append(ApiCache.instance.getRouteDefinitions());
		}
		ApiCache.instance.setRouteDefinitions(buffer.toString());
	}

	@Override
	public boolean isValid(String[] packets) {
		return true;
	}

}
