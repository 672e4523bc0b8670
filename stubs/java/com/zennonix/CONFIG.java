// Stand-in for part of the com.zennonix map SDK, whose sources are not in this project.
package com.zennonix;

/**
 * Process-wide map settings. MapConfig writes the flags; MapView and ClosestZoom read them.
 */
public class CONFIG {
	/** Compass corner 0..3, any other value means no compass. */
	public static int COMPASS_PLACE_LOCATION = -1;
	public static boolean ENABLE_ROTATE = false;
	public static boolean ENABLE_TILT = false;
	/** When false, MapView fires no tilt-end listeners. */
	public static boolean DRAW_BY_OPENGL = false;
	/** Edge of a map tile in pixels. */
	public static final int TILE_SIZE = 256;
}
