/*
 * Ends live group loading. It closes the group parser with initEnd(false), requests positions and
 * online status for ApiData.nodes, then clears the parser.
 */
package com.velbevex.api.client.parser.packet;

import com.velbevex.api.ApiData;
import com.velbevex.api.client.VelbevexClient;
import com.velbevex.api.client.PacketProcessor;

public class GroupsEndProcessor extends PacketProcessor {

	public GroupsEndProcessor(VelbevexClient client) {
		super(client);
	}

    @SuppressWarnings("unchecked")
    public void process(String[] packets) throws Exception {
    	mClient.groupParser.initEnd(false);
    	mClient.requestPositionsAndOnlineConn(ApiData.nodes);
    	// Cleared only after initEnd and the position request have run.
    	mClient.groupParser = null;
    }

    @Override
    public boolean isValid(String[] packets) {
        return true;
    }
}
