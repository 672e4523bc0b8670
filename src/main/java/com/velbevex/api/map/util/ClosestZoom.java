/*
 * Chooses the zoom level, 0 to 20, whose screen width in meters is the smallest that still exceeds
 * a requested distance. Precomputed tile spans feed getClosestZoom, which measures each zoom's
 * span with getHorizontalDistance and getDistance.
 */
package com.velbevex.api.map.util;

import com.zennonix.CONFIG;

public class ClosestZoom {

	private static final int MAX_ZOOM_COUNT = 21;
	private static final double LONX_INCREMENT = 89.9;
	private static final int[] m_nMaxTile = new int[MAX_ZOOM_COUNT];
	private static final double[] m_dTileLonX = new double[MAX_ZOOM_COUNT];
	/**
	 * Degrees per radian, so dividing by it converts degrees to radians.
	 */
	private static final double C = 57.2957795;

	static {
		for (int i = 0; i < MAX_ZOOM_COUNT; i++) {
			m_nMaxTile[i] = (int) Math.pow(2, i);
			// This is 360 / 2^i, for example 360 at zoom 0 and 180 at zoom 1.
			m_dTileLonX[i] = 360d / m_nMaxTile[i];
		}
	}

	/**
	 * Has no body; calling it triggers class initialization, which fills the tables.
	 */
	public static void init() {
	}

	public static int getClosestZoom(int distance, double gcLat, int screenWidth) {
		int result = -1;
		// A width of 0 or less returns -1. If no zoom is wider than the distance, the result stays
		// 0.
		if (screenWidth > 0) {
			result = 0;
			double minDiff = 2000000000d;
			for (int i = 0; i < MAX_ZOOM_COUNT; i++) {
				double distHoriz = getHorizontalDistance(gcLat, 0, screenWidth * (m_dTileLonX[i] / CONFIG.TILE_SIZE));
				double diff = distHoriz - distance;
				if (diff > 0) {
					if (diff < minDiff) {
						minDiff = diff;
						result = i;
					} else {
						break;
					}
				}
			}
		}
		return result;
	}

	static double getHorizontalDistance(double gcLat, double lonX1, double lonX2) {
		if (lonX1 == lonX2) return 0;

		double result = 0;
		double curX;
		double lonXMin;
		double lonXMax;

		if (lonX1 > lonX2) {
			lonXMin = lonX2;
			lonXMax = lonX1;
		} else {
			lonXMin = lonX1;
			lonXMax = lonX2;
		}

		// Steps in pieces under 90 degrees so each arc stays below a quarter circle, where
		// getDistance's atan gives the arc itself. A 200-degree span is measured as 89.9 + 89.9 +
		// 20.2.
		curX = lonXMin;
		do {
			lonX1 = curX;
			curX += LONX_INCREMENT;
			result += getDistance(gcLat, lonX1, gcLat, (curX > lonXMax) ? lonXMax: curX);
		}
		while (curX < lonXMax);
		return result;
	}

	static double getDistance(double lat1_deg, double lon1_deg, double lat2_deg, double lon2_deg) {
		double lat1_rad = lat1_deg / C;
		double lat2_rad = lat2_deg / C;
		double lon_diff_rad = (lon2_deg - lon1_deg) / C;
		double cos_d = Math.sin(lat1_rad) * Math.sin(lat2_rad) + Math.cos(lat1_rad) * Math.cos(lat2_rad)
		* Math.cos(lon_diff_rad);
		// Rounding can push cos_d to 1 or above for equal points; returning 0 keeps the square
		// root from going NaN.
		if (cos_d >= 1) {
			return 0;
		}

		double sin_d = Math.sqrt(1 - (cos_d * cos_d));
		double tan = sin_d / cos_d;
		// earth radius in meters
		double d = 6.371393E06 * Math.atan(tan);

		return (d < 0) ? (-1 * d): d;
	}

}
