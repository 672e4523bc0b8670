// Stand-in for part of the com.zennonix map SDK, whose sources are not in this project.
package com.zennonix.map;

import com.zennonix.util.XYZ;

/** One tile of a layer. */
public class Tile {
	public final MapLayer layer;
	public final XYZ xyz;

	public Tile(MapLayer layer, XYZ xyz) {
		this.layer = layer;
		this.xyz = xyz;
	}
}
