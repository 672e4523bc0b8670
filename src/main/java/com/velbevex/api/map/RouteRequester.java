/*
 * Requests a route through RouteFactory and shows it on a MapView as one polyline named ROUTE.
 * requestRoute stores the route and passes this object as the listener. onStarted and onFinished
 * relay progress to the optional BaseMapListener. On success, onFinished draws the stored route
 * before notifying, so a route must have been requested first.
 */
package com.velbevex.api.map;

import com.zennonix.exception.APIException;
import com.zennonix.map.MapView;
import com.zennonix.map.Polyline;
import com.velbevex.api.client.VelbevexHttpRequestListener;
import com.velbevex.api.data.RouteFactory;
import com.velbevex.api.map.listener.BaseMapListener;
import com.velbevex.api.model.ApiRoute;

public class RouteRequester implements VelbevexHttpRequestListener {

	// ------------------
	//	Static Fields
	// ------------------
	protected static final String ROUTE_LAYER_NAME = "ROUTE";
	// ------------------
	//	Instance Fields
	// ------------------
	private MapView mMapView = null;
	private BaseMapListener mListener = null;
	private ApiRoute mRoute = null;

	// --------------
	//	Constructor
	// --------------

	public RouteRequester(MapView mapView) {
		mMapView = mapView;
	}

	//	-----------------
	//	Class Methods
	//	-----------------

	public void setListener(BaseMapListener listener) {
		mListener = listener;
	}
	
	public void requestRoute(ApiRoute route){
		mRoute = route;
		RouteFactory.getRoute(mRoute, this);
	}
	
	// --------------------
	//	Listener Callbacks
	// --------------------

	@Override
	public void onStarted() {
		if (mListener != null) {
			mListener.onRouteRequested();
		}	
	}
	
	@Override
	public void onFinished(int resultCode, Exception e) {
		if (resultCode == VelbevexHttpRequestListener.STATUS_CODE_SUCCESS) {
			try {
				// A drawing failure reaches the listener as a failed request.
				drawRoute(mRoute);
			} catch (APIException e2) {
				e2.printStackTrace();
				resultCode = VelbevexHttpRequestListener.STATUS_CODE_FAIL;
				e = e2;
			} 
		}
		
		if (mListener != null) {
			mListener.onRouteRequestFinished(resultCode, e);
		}
	}

	@Override
	public void onDataReceived(Object results) {
		// NOP
	}
	
	/**
	 * Removing shapes by ROUTE_LAYER_NAME first means each draw replaces the earlier route. The
	 * route id goes into the map preferences, then the line is added and the view zooms to the
	 * route's bounding box.
	 */
	public void drawRoute(ApiRoute route) throws APIException {
		// remove previous route
		mMapView.removeShapesByName(ROUTE_LAYER_NAME);
		
		// store route id in map preferences
		mMapView.getMapPreference().setRouteId(route.getRouteId());
		
		// create new line 
		Polyline line = new Polyline(route.getPoints(), ROUTE_LAYER_NAME);
		line.fillColor = route.getRouteColor();

		// draw route
		mMapView.addShape(line);
		
		// focus on route
		mMapView.focusBoundingBox(route.getBoundingBox());
	}

	/**
	 * Removes the drawn line only; the route id saved in the map preferences stays.
	 */
	public void clearRoutes(){
		mMapView.removeShapesByName(ROUTE_LAYER_NAME);
	}
}
