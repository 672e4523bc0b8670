/*
 * Wraps a Route object with a display name and a color. Points, bounding box and id live in the
 * wrapped Route, while name and color are held here, and toString returns the name.
 */
package com.velbevex.api.model;

import com.zennonix.location.BoundingBox;
import com.zennonix.location.Position;
import com.zennonix.route.Route;
import com.zennonix.util.Util;

import java.util.ArrayList;

public class ApiRoute {

    private Route mapRouteInstance = null;
    private String routeName = null;
    private int routeColor = 0;

    public ApiRoute() {
        mapRouteInstance = new Route();
    }

    public void setRouteColor(final int color) {
        this.routeColor = color;
    }

    public int getRouteColor() {
        return routeColor;
    }

    public void setPoints(final ArrayList<Position> points) {
        // Geometry and bounding box are set together so the box fits the points just stored.
        mapRouteInstance.setRouteGeometry(points);
        mapRouteInstance.setBoundingBox(Util.getBoundingBoxToFitPositions(points));
    }

    public ArrayList<Position> getPoints() {
        return mapRouteInstance.getRouteGeometry();
    }

    public BoundingBox getBoundingBox() {
        return mapRouteInstance.getBoundingBox();
    }

    public void setRouteId(final String routeID) {
        mapRouteInstance.setRouteId(routeID);
    }

    public String getRouteId() {
        return mapRouteInstance.getRouteId();
    }

    public String getRouteName() {
        return routeName;
    }

    public void setRouteName(String routeName) {
        this.routeName = routeName;
    }

    @Override
    public String toString() {
        // Returns null until setRouteName is called.
        return routeName;
    }
}
