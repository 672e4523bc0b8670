package com.velbevex.api;

import android.content.Context;

import com.zennonix.location.Position;
import com.zennonix.map.MapLayer;
import com.velbevex.api.client.VelbevexClient;
import com.velbevex.api.model.Alarm;
import com.velbevex.api.model.AppStatus;
import com.velbevex.api.model.Device;
import com.velbevex.api.model.DeviceTrackingChoice;
import com.velbevex.api.util.DateFormat;

import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;

/**
 *         Data objects of application
 */
public class ApiData {

	/**
	 * Per-instance settings sit behind static accessors on this single instance. Everything else
	 * is static.
	 */
	public static final ApiData instance = new ApiData();

	public static AppStatus appStatus;

	public static ApiDefaults defaults;

	public static Context applicationContext;

	public static VelbevexClient velbevexClient;

	public static Device selectedDevice;

	public static ArrayList<String> nodes;

	public static String sessionId;

	public static ArrayList<MapLayer> mapLayers = new ArrayList<MapLayer>();

	public static AppStatus getAppStatus() {
		return appStatus;
	}

	/**
	 * Closes the client, clears alarms and drops the context, device and client. appStatus,
	 * defaults, sessionId, nodes, mapLayers and the map object settings are left unchanged.
	 */
	public static void dispose() {
		if (velbevexClient != null) {
			velbevexClient.close();
		}
		if (alarms != null) {
			alarms.clear();
		}
		applicationContext = null;
		selectedDevice = null;
		velbevexClient = null;
	}

	/**
	 * A Vector synchronises each single call, but not a sequence of calls.
	 */
	public static final Vector<Alarm> alarms = new Vector<Alarm>();

	/**
	 * Adds alarm object to Api level cache
	 * 
	 * @param alarm
	 *            Alarm object to add cache
	 */
	public static void addAlarm(Alarm alarm) {
		alarms.add(alarm);
	}

	/**
	 * The selected tracking choice for map objects.
	 */
	private DeviceTrackingChoice mapObjectTrackingChoice = null;

	/**
	 * @return {@link #mapObjectTrackingChoice}
	 */
	public static DeviceTrackingChoice getMapObjectTrackingChoice() {
		return instance.mapObjectTrackingChoice;
	}

	/**
	 * @param mapObjectTrackingChoice
	 *            {@link #mapObjectTrackingChoice}
	 */
	public static void setMapObjectTrackingChoice(
			DeviceTrackingChoice mapObjectTrackingChoice) {
		instance.mapObjectTrackingChoice = mapObjectTrackingChoice;
	}

	/**
	 * The setting value for disappeared.
	 */
	private int mapObjectDisappearDuration = 0;

	/**
	 * @return {@link #mapObjectDisappearDuration}
	 */
	public static int getMapObjectDisappearDuration() {
		return instance.mapObjectDisappearDuration;
	}

	/**
	 * @param mapObjectDisappearDuration
	 *            {@link #mapObjectDisappearDuration}
	 */
	public static void setMapObjectDisappearDuration(
			int mapObjectDisappearDuration) {
		instance.mapObjectDisappearDuration = mapObjectDisappearDuration;
	}

	/**
	 * The setting value for error long.
	 */
	private int mapObjectErrorLong = 0;

	/**
	 * @return {@link #mapObjectErrorLong}
	 */
	public static int getMapObjectErrorLong() {
		return instance.mapObjectErrorLong;
	}

	/**
	 * @param mapObjectErrorLong
	 *            {@link #mapObjectErrorLong}
	 */
	public static void setMapObjectErrorLong(int mapObjectErrorLong) {
		instance.mapObjectErrorLong = mapObjectErrorLong;
	}

	/**
	 * The setting value for error short.
	 */
	private int mapObjectErrorShort = 0;

	/**
	 * @return {@link #mapObjectErrorShort}
	 */
	public static int getMapObjectErrorShort() {
		return instance.mapObjectErrorShort;
	}

	/**
	 * @param mapObjectErrorShort
	 *            {@link #mapObjectErrorShort}
	 */
	public static void setMapObjectErrorShort(int mapObjectErrorShort) {
		instance.mapObjectErrorShort = mapObjectErrorShort;
	}

	public static final DateFormat yyDateFormat;
	public static final DateFormat yyDateFormat2;
	public static final DateFormat mmDateFormat;
	/**
	 * 17 is the length of "yyyyMMddHHmmssSSS", the only year-first pattern with milliseconds.
	 */
	private static int DATEFORMAT1_LENGTH = 17;

	static {
		try {
			yyDateFormat = new DateFormat("yyyyMMddHHmmss");// 20130329161917
			yyDateFormat2 = new DateFormat("yyyyMMddHHmmssSSS");// 20130329161917270
			mmDateFormat = new DateFormat("MMddyyyyHHmmss");// 04152013
															// 095610
		} catch (Exception e) {
			// A failure here is rethrown as Error, so class initialisation of ApiData fails.
			throw new Error(e.getMessage());
		}
	}

	/**
	 * A leading '0' or '1' means month first, since months run from 01 to 12. "04152013095610" is
	 * read as MMddyyyyHHmmss. Anything else is year first: "20130329161917270" has 17 characters
	 * and is read with milliseconds, and other lengths without. A null dateStr throws
	 * NullPointerException.
	 */
	public static Date formatDate(String dateStr) throws Exception {
		if (dateStr.startsWith("0") || dateStr.startsWith("1")) {
			return mmDateFormat.stringToDate(dateStr);
		} else {
			return setYyDateFormat(dateStr);
		}
	}

	private static Date setYyDateFormat(String dateStr) throws Exception {
		if (dateStr.length() == DATEFORMAT1_LENGTH) {
			return yyDateFormat2.stringToDate(dateStr);
		} else {
			return yyDateFormat.stringToDate(dateStr);
		}
	}

	private static Position initialMapScreen;

	/**
	 * Initial map screen position
	 * 
	 * @return {@link #initialMapScreen}
	 */
	public static Position getInitialMapScreen() {
		return initialMapScreen;
	}

	/**
	 * @param latitude
	 *            Latitude of the position
	 * @param longitude
	 *            Longitude of the position
	 * @see #getInitialMapScreen
	 */
	public static void setInitialMapScreen(double latitude, double longitude) {
		initialMapScreen = new Position(latitude, longitude);
	}

	/**
	 * Holds 0 until set.
	 */
	private static float initialMapScreenZoomMeters;

	/**
	 * Initial map zoom meters
	 * 
	 * @return {@link #initialMapScreenZoomMeters}
	 */
	public static float getInitialMapScreenZoomMeters() {
		return initialMapScreenZoomMeters;
	}

	/**
	 * @param initialMapScreenZoomMeters
	 *            {@link #initialMapScreenZoomMeters}
	 */
	public static void setInitialMapScreenZoomMeters(
			float initialMapScreenZoomMeters) {
		ApiData.initialMapScreenZoomMeters = initialMapScreenZoomMeters;
	}

}
