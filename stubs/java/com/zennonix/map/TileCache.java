// Stand-in for part of the com.zennonix map SDK, whose sources are not in this project.
package com.zennonix.map;

/** The renderer's tile cache; this stand-in loads no tiles, so there is nothing to clear. */
class TileCache {
	void clearTiles() {
	}

	void clearTilesByMapLayerName(String name) {
	}
}
