package com.velbevex.api.model;

import java.io.Serializable;

/**
 * A point of a POI area in the server's X/Y coordinates, such as the centroid of its polygon.
 */
public class GeoPoint implements Serializable {

	private static final long serialVersionUID = 1L;

	public double x = 0;
	public double y = 0;

	public GeoPoint() {
	}

	public GeoPoint(double x, double y) {
		this.x = x;
		this.y = y;
	}
}
