package com.velbevex.api.map;

import com.zennonix.CONFIG;

/**
 * Sets static CONFIG flags, which affect every map in the process.
 */
public class MapConfig {

	public static void configure() {
		
		// compass place location on the screen
		CONFIG.COMPASS_PLACE_LOCATION = -1;
		CONFIG.ENABLE_ROTATE = false;
		CONFIG.ENABLE_TILT = true;
		CONFIG.DRAW_BY_OPENGL = true;
	}
}
