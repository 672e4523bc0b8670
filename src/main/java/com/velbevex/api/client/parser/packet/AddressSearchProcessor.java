/*
 * Passes an address-search reply on to the app. It logs the address in field 10, then sends a
 * broadcast with the com.velbevex.api.ADDRESS_SEARCH_BROADCAST action. The broadcast carries that
 * address as address_info and field 3 as reference.
 */
package com.velbevex.api.client.parser.packet;

import android.content.Intent;
import android.util.Log;

import com.velbevex.api.ApiData;
import com.velbevex.api.client.VelbevexClient;
import com.velbevex.api.client.PacketProcessor;

public class AddressSearchProcessor extends PacketProcessor {

	private static final int INDEX_ADDRESS = 10;
	private static final int INDEX_REFERENCE = 3;

	private static final String ADDRESS_SEARCH_BROADCAST = "com.velbevex.api.ADDRESS_SEARCH_BROADCAST";
	private static final String ADDRESS_INFO = "address_info";
	private static final String REFERENCE = "reference";

	public AddressSearchProcessor(VelbevexClient client) {
		super(client);
	}

	public void process(String[] packets) throws Exception {
		Log.d("Address Search", packets[INDEX_ADDRESS].toString());
		
		final Intent intent = new Intent(ADDRESS_SEARCH_BROADCAST);
		intent.putExtra(ADDRESS_INFO, packets[INDEX_ADDRESS]);
		intent.putExtra(REFERENCE, packets[INDEX_REFERENCE]);
		// Uses the context stored in ApiData.applicationContext, so that context must be set
		// before these packets arrive.
		ApiData.applicationContext.sendBroadcast(intent);
	}

	public boolean isValid(String[] packets) {
			return true;
	}
}
