// Stand-in for part of the com.zennonix map SDK, whose sources are not in this project.
package com.zennonix.route;

import com.zennonix.location.BoundingBox;
import com.zennonix.location.Position;

import java.util.ArrayList;
import java.util.List;

public class Route {
	private ArrayList<Position> geometry = new ArrayList<Position>();
	private BoundingBox boundingBox;
	private String routeId;

	public void setRouteGeometry(List<Position> geometry) {
		this.geometry = new ArrayList<Position>(geometry);
	}

	public ArrayList<Position> getRouteGeometry() {
		return geometry;
	}

	public void setBoundingBox(BoundingBox boundingBox) {
		this.boundingBox = boundingBox;
	}

	public BoundingBox getBoundingBox() {
		return boundingBox;
	}

	public void setRouteId(String routeId) {
		this.routeId = routeId;
	}

	public String getRouteId() {
		return routeId;
	}
}
