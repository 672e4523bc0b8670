/*
 * Forwards each group-definition packet to mClient.groupParser.addGroup. It depends on groupParser
 * being set, and GroupsEndProcessor and the timestamp processors set it to null once group loading
 * ends.
 */
package com.velbevex.api.client.parser.packet;

import com.velbevex.api.client.VelbevexClient;
import com.velbevex.api.client.PacketProcessor;

public class GroupDefinitionProcessor extends PacketProcessor {

    public GroupDefinitionProcessor(VelbevexClient client) {
        super(client);
    }

    public void process(String[] packets) throws Exception {
        mClient.groupParser.addGroup(packets);
    }

    @Override
    public boolean isValid(String[] packets) {
        return true;
    }
}
