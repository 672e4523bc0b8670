/*
 * Keeps five permission flags in static fields, so one set of values is shared by every caller in
 * the process. Each setter overwrites its flag, each getter returns it, and all flags start at 0.
 */
package com.velbevex.api.model;

public class UserRights {

	/**
	 * Any int is stored as given; no value range is checked here.
	 */
	private static int trackVehicles=0;
	private static int takeReport=0;
	private static int routeHistory=0;
	private static int obsolete=0;
	private static int defineMapObject=0;
	
	//all set methods
	
	
	public static void setTrackVehicle(int value) {
		trackVehicles = value;
	}
	
	public static void setTakeReport(int value) {
		takeReport = value;
	}
	
	public static void setRouteHistory(int value) {
		routeHistory = value;
	}

	public static void setObsolete(int value) {
		obsolete = value;
	}
	
	public static void setDefineMapObject(int value) {
		defineMapObject = value;
	}
	
	
	
	//all get methods
	
	
	
	public static int getTrackVehicle() {
		return trackVehicles;
	}
	
	public static int getTakeReport() {
		return takeReport;
	}
	
	public static int getRouteHistory() {
		return routeHistory;
	}

	public static int getObsolete() {
		return obsolete;
	}
	
	public static int getDefineMapObject() {
		return defineMapObject;
	}
}
