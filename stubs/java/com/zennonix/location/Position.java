// Stand-in for part of the com.zennonix map SDK, whose sources are not in this project.
package com.zennonix.location;

import java.io.Serializable;

/** An immutable geographic position, latitude first. */
public class Position implements Serializable {
	private static final long serialVersionUID = 1L;

	private final double lat;
	private final double lon;

	public Position(double lat, double lon) {
		this.lat = lat;
		this.lon = lon;
	}

	public double getLat() {
		return lat;
	}

	public double getLon() {
		return lon;
	}
}
