// Stand-in for part of the com.zennonix map SDK, whose sources are not in this project.
package com.zennonix.util;

import com.zennonix.CONFIG;
import com.zennonix.location.BoundingBox;
import com.zennonix.location.Position;
import com.zennonix.map.Tile;

import java.util.List;

public class Util {

	public static void init() {
	}

	/** The smallest box holding every non-null position, or null for none. */
	public static BoundingBox getBoundingBoxToFitPositions(List<Position> positions) {
		if (positions == null) {
			return null;
		}
		double minLat = Double.MAX_VALUE, minLon = Double.MAX_VALUE;
		double maxLat = -Double.MAX_VALUE, maxLon = -Double.MAX_VALUE;
		boolean any = false;
		for (Position p : positions) {
			if (p == null) {
				continue;
			}
			any = true;
			minLat = Math.min(minLat, p.getLat());
			maxLat = Math.max(maxLat, p.getLat());
			minLon = Math.min(minLon, p.getLon());
			maxLon = Math.max(maxLon, p.getLon());
		}
		return any ? new BoundingBox(minLat, minLon, maxLat, maxLon) : null;
	}

	/** The largest zoom in [minZoom, maxZoom] at which the box fits in width x height pixels. */
	public static int getZoomLevelToFitBoundingBox(int width, int height, BoundingBox bb, int minZoom, int maxZoom) {
		for (int z = maxZoom; z > minZoom; z--) {
			double size = CONFIG.TILE_SIZE * Math.pow(2, z);
			double w = (bb.getMaxLon() - bb.getMinLon()) / 360d * size;
			double h = (mercatorY(bb.getMinLat()) - mercatorY(bb.getMaxLat())) * size;
			if (w <= width && h <= height) {
				return z;
			}
		}
		return minZoom;
	}

	/** Web-Mercator y of a latitude, 0 at the north edge of the world and 1 at the south edge. */
	public static double mercatorY(double lat) {
		double r = Math.toRadians(Math.max(-85.05112878, Math.min(85.05112878, lat)));
		return (1 - Math.log(Math.tan(r) + 1 / Math.cos(r)) / Math.PI) / 2;
	}

	/** Latitude of a Web-Mercator y. */
	public static double latitudeOf(double mercatorY) {
		return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * mercatorY))));
	}

	public static String composeUrl(Tile tile) {
		return tile.layer.composeTileUrl(tile.xyz);
	}
}
