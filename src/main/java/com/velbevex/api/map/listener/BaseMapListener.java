/*
 * Declares what a map reports to its host: zoom end with the level, route request start and finish
 * with route id and any exception, map errors, device updates and selection of a map object.
 */
package com.velbevex.api.map.listener;

import com.zennonix.map.MapView;
import com.velbevex.api.model.Device;

public interface BaseMapListener
{
    public void onZoomEnd( MapView mapView, int zoomLevel );

    public void onRouteRequested( );

    public void onRouteRequestFinished( int routeId, Exception exception );

    public void onMapError( int level, String message );

    public void onDeviceUpdated( Device device );

    public void onMapObjectSelected( boolean selected, Object object );
}
