/*
 * Builds VelbevexMapLayer objects from a row of string fields and finds layers in the shared
 * ApiData.mapLayers list. createNewLayer reads the names, zoom range and URL from fixed positions
 * in the row. It turns the URL into a tile template that points at the server from
 * ApiData.defaults, then applies the optional overlay, large-PPI and refresh fields. Both lookups
 * scan ApiData.mapLayers in order and return null when nothing matches.
 */
package com.velbevex.api.map;

import com.zennonix.map.MapLayer;
import com.velbevex.api.ApiData;
import com.velbevex.api.map.util.MapUtil;

/**
 * This class is responsible to generate map layer classes from given string array of data.
 */
public class LayerFactory {

	public final static int MAP_LARGE_MIN_PPI = 300;

	/**
	 * Both flag fields are switched on only by the exact string "1"; any other value, or a missing
	 * field, leaves the default.
	 */
	private final static String KEY_LAYER = "1";
	private final static String KEY_LARGE_PPI = "1";

	private final static int INDEX_MAP_VERSION = 2;
	private final static int INDEX_MAP_NAME = 3;
	private final static int INDEX_LAYER = 10;
	private final static int INDEX_MIN_ZOOM = 11;
	private final static int INDEX_MAX_ZOOM = 12;
	private final static int INDEX_URL = 6;
	private static final int INDEX_REFRESH_INTERVAL = 14;
	private static final int INDEX_LARGE_PPI = 15;

	private static final float DEFAULT_TILE_SIZE = 256.0f;

	/**
	 * Indexes up to 12 are read without a length check, so the row needs at least 13 elements, and
	 * both zoom fields must parse as integers or Integer.valueOf throws NumberFormatException.
	 * Element 2 becomes the layer name and element 3 the friendly name used by getLayerWithName.
	 */
	public VelbevexMapLayer createNewLayer(String[] map) {
		VelbevexMapLayer layer;

		layer = new VelbevexMapLayer(map[INDEX_MAP_VERSION], map[INDEX_MAP_NAME], DEFAULT_TILE_SIZE);
		layer.minZoomLevel = Integer.valueOf(map[INDEX_MIN_ZOOM]);
		layer.maxZoomLevel = Integer.valueOf(map[INDEX_MAX_ZOOM]);

		layer.setUrlTemplate(refineUrl(map));

		setLayerProperties(layer, map);

		return layer;
	}

	/**
	 * Both conditions must hold: a layer flagged large-PPI on a 250 PPI screen gives false.
	 */
	public boolean requireLargePpi(VelbevexMapLayer layer) {
		return layer.isLargePpi() && MapUtil.getScreenPpi(ApiData.applicationContext) >= MAP_LARGE_MIN_PPI;
	}

	/**
	 * Returns the first layer with isBaseLayer set, in list order, or null if there is none.
	 */
	public MapLayer getFirstBaseLayer() {
		MapLayer layer = null;

		for (MapLayer l : ApiData.mapLayers) {
			if (l.isBaseLayer) {
				layer = l;
				break;
			}
		}
		return layer;
	}

	public MapLayer getLayerWithName(String mapName) {
		VelbevexMapLayer mapLayer = null;

		for (MapLayer l : ApiData.mapLayers) {
			// Every entry in ApiData.mapLayers must be an VelbevexMapLayer, or this cast throws.
			// The first match wins.
			mapLayer = (VelbevexMapLayer) l;
			if (mapName.equals(mapLayer.getFriendlyName())) {
				return mapLayer;
			}
		}
		return null;
	}

	private void setLayerProperties(VelbevexMapLayer layer, String[] mapInfo) {
		if (isLayer(mapInfo)) {
			layer.isBaseLayer = false;
		}
		if (isLargePpiLayer(mapInfo)) {
			layer.setLargePpi(true);
		}
		// The refresh field is optional: it is applied only when present and non-empty, and a
		// non-numeric value throws.
		if (mapInfo.length > INDEX_REFRESH_INTERVAL && mapInfo[INDEX_REFRESH_INTERVAL] != null && mapInfo[INDEX_REFRESH_INTERVAL].length() > 0) {
			layer.setRefreshInterval(Integer.valueOf(mapInfo[INDEX_REFRESH_INTERVAL]));
		}
	}

	private boolean isLargePpiLayer(String[] mapInfo) {
		return mapInfo.length > INDEX_LARGE_PPI && mapInfo[INDEX_LARGE_PPI] != null && mapInfo[INDEX_LARGE_PPI].equals(KEY_LARGE_PPI);
	}

	private boolean isLayer(String[] mapInfo) {
		return mapInfo.length > INDEX_LAYER && mapInfo[INDEX_LAYER] != null && mapInfo[INDEX_LAYER].equals(KEY_LAYER);
	}

	private String refineUrl(String[] map) {
		// A null or empty URL field falls back to the fixed default template on the same server.
		boolean isDefined = map[INDEX_URL] != null && map[INDEX_URL].length() > 0;
		String v = isDefined ? createDefinedTemplate(map[INDEX_URL]) : createDefaultTemplate();
		
		return v;
	}

	private String createDefinedTemplate(String urlTemplate) {
		String u = urlTemplate.replace("<<mapserver>>", getMapServerUrl())
								   .replace("<<app>>", "android")
								   .replace("<<z>>", "%3$d")
								   .replace("<<x>>", "%1$d")
								   .replace("<<y>>", "%2$d");
		return u;
	}

	private String createDefaultTemplate() {
		String u = "http://" + getMapServerUrl() + "/velbevex?app=android&pkt=U535,Velbevex,%3$d,%1$d,%2$d";
		
		return u;
	}

	private String getMapServerUrl() {
		String u = ApiData.defaults.getServerAddress() + ":" + ApiData.defaults.getServerPort();
		
		return u; 
	}
}
