/*
 * Tile layer that turns a tile coordinate into a URL from a template, where the placeholder in the
 * template chooses the scheme. setUrlTemplate sets the LayerType: <<quad>> or <<bing>> gives a
 * quad key, <<bbox>> gives a bounding box, and anything else uses the inherited composeUrl. A
 * positive refresh interval turns off the inherited doCache flag.
 */
package com.velbevex.api.map;

import com.zennonix.map.MapLayer;
import com.zennonix.util.XYZ;

import java.util.Locale;

public class VelbevexMapLayer extends MapLayer {

	public static final String KEY_QUAD = "<<quad>>"; // bing quad key
	public static final String KEY_BING = "<<bing>>"; // bing quad key
	public static final String KEY_BBOX = "<<bbox>>"; // standart bbox

	// ------------------
	// Instance Fields
	// ------------------

	private String mUrlTemplate = null; ///< URL template for composing tiles.
	private String mFriendlyName = null; ///< Layer friendly name.
	private int mRefreshInterval = 0; ///< Refresh interval for the layer.
	private boolean mIsLargePpi = false; ///< High res map or not.
	private LayerType mLayerType = LayerType.xyz; ///< Lateral layer type.

	// --------------
	// Constructor
	// --------------

	public VelbevexMapLayer(String layerName, String friendlyName, float tileSize) {
		// The internal name keeps only ASCII letters and digits, so "Map-v2.1" becomes "Mapv21";
		// the friendly name is kept unchanged.
		super(layerName.replaceAll("[^A-Za-z0-9]", ""), tileSize);
		mFriendlyName = friendlyName;
	}


	// ---------
	// Methods
	// ---------

	public void setLargePpi(boolean value) {
		mIsLargePpi = value;
	}

	public boolean isLargePpi() {
		return mIsLargePpi;
	}

	public void setLayerType(LayerType layerType) {
		mLayerType = layerType;
	}

	public LayerType getLayerType() {
		return mLayerType;
	}

	public void setRefreshInterval(int interval) {
		mRefreshInterval = interval;
		
		// Zero or a negative value leaves doCache as it is, and setting a later interval of 0 does
		// not turn caching back on.
		if (mRefreshInterval > 0) {
			doCache = false;
		}
	}

	public int getRefreshInterval() {
		return mRefreshInterval;
	}

	public String getFriendlyName() {
		return mFriendlyName;
	}

	/**
	 * The layer type is derived from the template, so this must be called before tiles are
	 * composed.
	 */
	public void setUrlTemplate(String urlTemplate) {
		mUrlTemplate = urlTemplate;
		mLayerType = findLayerType();
	}

	@Override
	public String composeTileUrl(XYZ xyz) {
		String url = null;

		switch (mLayerType) {
		case xyz:
			url = composeUrl(xyz, mUrlTemplate);
			break;

		case bbox:
			url = composeBbox(xyz);
			break;

		case quadKey:
			url = composeQuadKey(xyz);
			break;
		}

		return url;
	}

	private LayerType findLayerType() {
		LayerType type = LayerType.xyz;

		// The quad key check comes first, so a template holding both <<quad>> and <<bbox>> is
		// treated as a quad key.
		if (mUrlTemplate.contains(KEY_QUAD) || mUrlTemplate.contains(KEY_BING)) {
			type = LayerType.quadKey;
		} else if (mUrlTemplate.contains(KEY_BBOX)) {
			type = LayerType.bbox;
		}

		return type;
	}

	private String composeBbox(XYZ xyz) {
		// y is negated, then both axes are shifted by half the tile count and wrapped into
		// 0..tileCount-1. Java's % keeps the sign, hence the added tileCount. For z=2 (4 tiles)
		// and an incoming tile of (0,0): y = (-1+2)%4 = 1 and x = (0+2)%4 = 2.
		int tileCount = 1 << xyz.z;
		int y = - (xyz.y + 1);
		y = (y + tileCount / 2) % tileCount;
		y += y < 0 ? tileCount : 0;
		int x = xyz.x;
		x = (x + tileCount / 2) % tileCount;
		x += x < 0 ? tileCount : 0;
		// The extent is split into 2^z equal tiles. x grows from the minimum edge, and y counts
		// down from the maximum, so row 0 touches the top edge. Locale.US keeps a '.' decimal
		// separator whatever the device locale.
		double resolution = 4.0075016685578E7 / Math.pow(2.0, xyz.z);
		double bbox_x_min = -2.0037508342789E7 + (double)x * resolution;
		double bbox_y_min = 2.0037508342789E7 - (double)(y + 1) * resolution;
		double bbox_x_max = -2.0037508342789E7 + (double)(x + 1) * resolution;
		double bbox_y_max = 2.0037508342789E7 - (double)y * resolution;
		String formattedBbox = String.format(Locale.US, "%.8f,%.8f,%.8f,%.8f", bbox_x_min, bbox_y_min, bbox_x_max, bbox_y_max);
		String url = mUrlTemplate.replace(KEY_BBOX, formattedBbox);

		return url;
	}

	private String composeQuadKey(XYZ xyz) {
		int tileCount = 1 << xyz.z;
		int y = - (xyz.y + 1);
		y = (y + tileCount / 2) % tileCount;
		y += y < 0 ? tileCount : 0;
		int x = xyz.x;
		x = (x + tileCount / 2) % tileCount;
		x += x < 0 ? tileCount : 0;
		String quadKey = tileXYToQuadKey(x, y, xyz.z);
		String url = mUrlTemplate.replace(KEY_QUAD, quadKey);
		url = url.replace(KEY_BING, quadKey);

		return url;
	}

	/**
	 * Produces one digit per zoom level, from the highest bit down, where digit = x bit + 2 × y
	 * bit. For x=2, y=1, z=2: mask 2 gives 1, mask 1 gives 2, so the key is "12". Zoom 0 gives an
	 * empty key.
	 */
	private String tileXYToQuadKey(int x, int y, int zoomLevel) {
		StringBuilder quadKey = new StringBuilder();
		int level = zoomLevel;

		while (level > 0) {
			int digit = 0;
			int mask = 1 << level - 1;

			if ((x & mask) != 0) {
				++digit;
			}

			if ((y & mask) != 0) {
				digit += 2;
			}

			quadKey.append(digit);
			--level;
		}

		return quadKey.toString();
	}

	@Override
	public String toString() {
		return mFriendlyName;
	}
}
