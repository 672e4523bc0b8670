// Stand-in for part of the com.zennonix map SDK, whose sources are not in this project.
package com.zennonix.location;

public class BoundingBox {
	private final double minLat, minLon, maxLat, maxLon;

	public BoundingBox(double minLat, double minLon, double maxLat, double maxLon) {
		this.minLat = minLat;
		this.minLon = minLon;
		this.maxLat = maxLat;
		this.maxLon = maxLon;
	}

	public double getMinLat() {
		return minLat;
	}

	public double getMinLon() {
		return minLon;
	}

	public double getMaxLat() {
		return maxLat;
	}

	public double getMaxLon() {
		return maxLon;
	}

	public Position getCenterPosition() {
		return new Position((minLat + maxLat) / 2, (minLon + maxLon) / 2);
	}
}
