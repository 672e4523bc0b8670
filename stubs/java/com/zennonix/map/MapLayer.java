// Stand-in for part of the com.zennonix map SDK, whose sources are not in this project.
package com.zennonix.map;

import com.zennonix.util.XYZ;

import java.util.Locale;

/** A tile layer: a base map, or an overlay drawn over it. */
public class MapLayer {
	/** The base layer the map shows now; TilesView.selectMapLayers sets it. */
	static MapLayer selectedBaseLayer = null;

	public int minZoomLevel = 0;
	public int maxZoomLevel = 20;
	public boolean isBaseLayer = true;
	protected boolean doCache = true;

	protected final String name;
	protected final float tileSize;

	protected MapLayer(String name, float tileSize) {
		this.name = name;
		this.tileSize = tileSize;
	}

	/** The URL of one tile; layers with their own URL scheme override it. */
	public String composeTileUrl(XYZ xyz) {
		return null;
	}

	/** Fills a template whose %1$d, %2$d and %3$d stand for x, y and z. */
	protected String composeUrl(XYZ xyz, String template) {
		return String.format(Locale.US, template, xyz.x, xyz.y, xyz.z);
	}
}
