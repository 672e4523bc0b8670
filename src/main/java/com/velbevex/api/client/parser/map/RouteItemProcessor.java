/*
 * Hands each route-geometry packet unchanged to RouteFactory.addRouteGeometry. isValid accepts
 * every packet, so no field is checked here.
 */
package com.velbevex.api.client.parser.map;

import com.velbevex.api.client.VelbevexClient;
import com.velbevex.api.client.PacketProcessor;
import com.velbevex.api.data.RouteFactory;

public class RouteItemProcessor extends PacketProcessor {

    public RouteItemProcessor(VelbevexClient client) {
        super(client);
    }

    public void process(String[] packets) throws Exception {
        RouteFactory.addRouteGeometry(packets);
    }

    @Override
    public boolean isValid(String[] packets) {
        return true;
    }

}
