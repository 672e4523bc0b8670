/*
 * Builds ApiRoute objects from split text records into the shared routes table, keyed by route id.
 * Point geometry is added later, and the client is asked to fetch a route's data. Nothing in this
 * class creates the table: addRoute and addRouteGeometry need routes to be set first, while
 * getRouteCount treats null as zero routes.
 */
package com.velbevex.api.data;

import android.graphics.Color;

import com.zennonix.location.Position;
import com.velbevex.api.ApiData;
import com.velbevex.api.client.VelbevexHttpRequestListener;
import com.velbevex.api.model.ApiRoute;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Hashtable;

public class RouteFactory {
	private static final int POINTS_START_INDEX = 5;
	public static Hashtable<String, ApiRoute> routes;
	
	
	public static void addRoute(String[] items) {
		ApiRoute route = new ApiRoute();
		route.setRouteId(items[2]);
		route.setRouteName(items[3]);
		
		// Fields 4 to 6 hold red, green and blue. For example, "255", "0", "0" gives pure red, and
		// a value that is not a number throws NumberFormatException.
		int r = Integer.valueOf(items[4]).intValue();
		int g = Integer.valueOf(items[5]).intValue();
		int b = Integer.valueOf(items[6]).intValue();
		
		route.setRouteColor(Color.rgb(r, g, b));
		// A repeated id replaces the earlier route.
		routes.put(items[2], route);
	}

	
	public static void getRoute(ApiRoute route, VelbevexHttpRequestListener responseListener) {
		try {
			ApiData.velbevexClient.requestRoute(route.getRouteId(), responseListener);
		}
		catch (UnsupportedEncodingException e) {
			// An encoding failure goes to the listener with code 1; with no listener it is
			// dropped.
			if(responseListener != null) responseListener.onFinished(1, e);
		}
	}
	
	
	public static int getRouteCount() {
		if(routes == null) return 0;
		return routes.size();
	}
	
	
	public static void addRouteGeometry(String[] items) {
		// items[1] must be an id that addRoute has already stored.
		ApiRoute route = routes.get(items[1]);
		ArrayList<Position> points = createRouteGeometry(items);
		route.setPoints(points);
	}
	

	private static ArrayList<Position> createRouteGeometry(String[] items) {
		ArrayList<Position> points = new ArrayList<Position>();
		
		int i = POINTS_START_INDEX;
		int length = items.length;
		
		// From index 5, the fields come in pairs of longitude then latitude, while Position takes
		// latitude first. For example, "29.0", "41.0" gives Position(41.0, 29.0). The number of
		// fields from index 5 on must be even.
		while(i < length) {
			double longitude = Double.valueOf(items[i]);
			double latitude = Double.valueOf(items[i + 1]);
			
			points.add(new Position(latitude, longitude));
			i += 2;
		}
		
		return points;
	}
}
