/*
 * Holds the shared state of one client session and forwards each request to
 * VelbevexClientRequesters, which queues it on mapClient. Construction fills the packet,
 * history-type and alarm tables through VelbevexClientDefinitions, then sends the first config
 * request, with or without a stored session id. Replies and live packets are matched to a
 * processor in packetDefinitions by their first field. Results reach the app through
 * notifyListeners, the Observable path. reconnect closes both connections, makes a fresh local id,
 * map client and group parser, and asks for the full config again.
 */
package com.velbevex.api.client;

import android.content.Context;
import android.util.Log;

import com.velbevex.api.ApiData;
import com.velbevex.api.ApiDefaults;
import com.velbevex.api.model.Device;
import com.velbevex.api.network.HttpClient;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.Observable;
import java.util.UUID;

public final class VelbevexClient extends Observable {

	/**
	 * Cleared by initDefaults, so it starts false after construction and after every reconnect.
	 */
	public boolean deviceDefinitionsValid = false;

	public boolean definitonTimeStampsParsed = false;

	/**
	 * a locally generated unique id for this client
	 */
	public String localId = null;

	public GroupParser groupParser = null;

	/**
     * keys: history data types, values: user friendly value names
     */
	public Hashtable<String, String> historyDataTypes = null;

	/**
	 * Maps a packet's first field, or for some PLOG packets its third field, to its processor;
	 * read by both HTTP replies and the live connection.
	 */
	public Hashtable<String, PacketProcessor> packetDefinitions = null;

	public Hashtable<String, AlarmProcessor> alarmDefinitions = null;

	/**
	 * Server address, port, credentials, stored session id and keep-alive; read each time a
	 * request URL is built.
	 */
	public ApiDefaults defaults = null;

	/**
	 * Queue for one-shot HTTP requests; every requester skips queueing while this is null, and
	 * reconnect replaces it with a new instance.
	 */
	public HttpClient mapClient = null;

	/**
	 * Long-lived connection for live packets; built once in the constructor and kept across
	 * reconnect, which only closes it.
	 */
	private VelbevexClientConnection onlineConnection = null;

	private Context mContext = null;

	private VelbevexClientRequesters mRequesters = null;
	
	/**
	 * Order matters. defaults must be set before VelbevexClientConnection is built, because its
	 * constructor reads the keep-alive from them. initDefaults must run before any request, since
	 * requests are dropped while mapClient is null.
	 */
	public VelbevexClient(ApiDefaults defaults, Context context) throws Exception {
		this.defaults = defaults;

		mRequesters = new VelbevexClientRequesters(this);

		onlineConnection = new VelbevexClientConnection(this);
		mContext = context;

		initDefaults();

		createPacketDefinitions();
		createHistoryDataTypes();
		createAlarmDefinitions();

		requestInitialPackets();
	}

	private void requestInitialPackets() throws Exception {

		// no sessionId, therefore we need to get the config first
		if (defaults.isSessionIdEmpty()) {
			mRequesters.requestConfig();
		}
		// reuse the stored sessionId
		else {
			// Every later URL except the config one reads the session id from ApiData.sessionId,
			// so the stored id must be copied there first.
			ApiData.sessionId = defaults.getSessionId();
			mRequesters.requestConfigWithSessionId();
		}

	}

	private void createPacketDefinitions() {
		packetDefinitions = new Hashtable<String, PacketProcessor>();
		VelbevexClientDefinitions.addPacketDefinitions(packetDefinitions, this);
	}

	private void createHistoryDataTypes() {
		historyDataTypes = new Hashtable<String, String>();
		VelbevexClientDefinitions.addHistoryDataTypes(historyDataTypes, mContext);
	}

	private void createAlarmDefinitions() {
		alarmDefinitions = new Hashtable<String, AlarmProcessor>();
		VelbevexClientDefinitions.addAlarmDefinitions(alarmDefinitions, mContext);
	}

	/**
	 * Always uses the credential login, even when a stored session id exists; the new localId
	 * changes the lid sent from then on.
	 */
	public void reconnect() throws Exception {
		close();
		initDefaults();
		mRequesters.requestConfig();
	}

	public void close() {
		if (onlineConnection != null) {
			onlineConnection.close();
		}

		if (mapClient != null) {
			mapClient.close();
		}
	}

	public void requestDefinitions() throws Exception {
		mRequesters.requestDefinitions();
	}

	public void requestPacketFromDb(String node, Date stringXMLToDate, String dataType, VelbevexHttpRequestListener listener) throws UnsupportedEncodingException {
		mRequesters.requestPacketFromDb(node, stringXMLToDate, dataType,  listener);
	}

	public void requestRoute(String uuid, VelbevexHttpRequestListener listener) throws UnsupportedEncodingException {
		mRequesters.requestRoute(uuid, listener);
	}

	public void requestDeviceHistory(Device device, Date fromDate, Date toDate, OnHistoryDataListener listener){
		mRequesters.requestDeviceHistory(device, fromDate, toDate, listener);
	}

	public void requestCurrentLocation(Device device){
		mRequesters.requestCurrentLocation(device);
	}

	public String createOnlineRequestUrl(){
		return mRequesters.createOnlineRequestUrl();
	}

	public String createOnlineRequestUrl(ArrayList<String> devices) {
		return mRequesters.createOnlineRequestUrl(devices);
	}

	/**
	 * setChanged must come first because Observable.notifyObservers does nothing unless the
	 * changed flag is set; null packets are dropped so observers never receive null.
	 */
	public void notifyListeners(Object packet) {
		if (packet != null) {
			super.setChanged();
			super.notifyObservers(packet);
		}
	}

	public void requestAddPoi(String name, String lat, String lng, String type, String icon, String groupId) throws UnsupportedEncodingException {
		mRequesters.requestAddPoi(name, lat, lng, type, icon, groupId);
	}

	public void requestUserRights() throws UnsupportedEncodingException {
		mRequesters.requestUserRights();
	}

	public void requestAddressOfLatLon(double lat, double lng, int mode) throws UnsupportedEncodingException {
		mRequesters.requestAddressOfLatLon(lat, lng, mode);
	}

	public void requestPoiList() throws UnsupportedEncodingException {
		mRequesters.requestPoiList();
	}

	/**
	 * Failures are only logged, so callers learn nothing from here; success or failure is reported
	 * later through the connection's onBound or onFailed.
	 */
	private void requestPositionsAndOnlineConn(){
		try {
			onlineConnection.openHttpSocket(defaults.getServerAddress(), defaults.getServerPort(), createOnlineRequestUrl());
		} catch (Exception e) {
			Log.e("Velbevex", String.valueOf(e.getMessage()));
		}
	}

	public void requestPositionsAndOnlineConn(ArrayList<String> nodeList){
		try {
			// A null nodeList falls back to the URL without nodes, because the list overload would
			// throw on null.
			onlineConnection.openHttpSocket(defaults.getServerAddress(), defaults.getServerPort(), nodeList == null ? createOnlineRequestUrl() : createOnlineRequestUrl(nodeList));
		} catch (Exception e) {
			Log.e("Velbevex", String.valueOf(e.getMessage()));
		}
	}

	private void initDefaults() {
		
		// A new random UUID on each init, so each reconnect sends a different lid.
		localId = UUID.randomUUID().toString();
		
		mapClient = new HttpClient();
		groupParser = new GroupParser();
		deviceDefinitionsValid  = false;
	}
}
