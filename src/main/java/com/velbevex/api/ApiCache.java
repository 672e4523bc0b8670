/*
 * Persists per-user API state in an Android SharedPreferences file: device, route and group
 * definition strings with their dates, the index of the last selected map layer, and the selected
 * map layers as a ";"-joined list of friendly names. Each instance is bound to one user's file
 * when it is constructed. ApiMain stores the shared instance in the static instance field during
 * login. ApiData.applicationContext must be set before construction, which ApiMain's constructor
 * does. String getters return null and the layer index returns 0 when nothing is stored.
 */
package com.velbevex.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.zennonix.map.MapLayer;
import com.velbevex.api.map.VelbevexMapLayer;
import com.velbevex.api.map.LayerFactory;

import java.util.List;
import java.util.Vector;

/**
 *         Cache operations of application
 */
public class ApiCache {

	private final static String NAME_PREFERENCE = "-ApiPreferences";
	private final static String LIST_SEPERATOR = ";";
	private final static String KEY_DEVICEDEFINITIONDATE = "DeviceDefinitionDate";
	private final static String KEY_ROUTEDEFINITIONDATE = "RouteDefinitionDate";
	private final static String KEY_DEVICEDEFINITIONS = "DeviceDefinitions";
	private final static String KEY_ROUTEDEFINITIONS = "RouteDefinitions";
	private final static String KEY_GROUPDEFINITIONDATE = "GroupDefinitionDate";
	private final static String KEY_GROUPDEFINITIONS = "GroupDefinitions";
	private final static String KEY_SELECTEDLAYERS = "selectedLayers";
	private final static String KEY_LASTSELECTEDMAPLAYER = "lastSelectedMapLayer";
	private SharedPreferences appPreferences = null;
	public static ApiCache instance;

	/**
	 * The file name is the user name followed by "-ApiPreferences", so each user name gets its own
	 * store, and MODE_PRIVATE limits it to this app.
	 */
	public ApiCache(String userName) {
		this.appPreferences = ApiData.applicationContext.getSharedPreferences(
				userName + NAME_PREFERENCE, Context.MODE_PRIVATE);
	}

	public String getDeviceDefinitionDate() {
		return this.appPreferences.getString(KEY_DEVICEDEFINITIONDATE, null);
	}

	public String getRouteDefinitionDate() {
		return this.appPreferences.getString(KEY_ROUTEDEFINITIONDATE, null);
	}

	public int getLastSelectedMapLayer() {
		return this.appPreferences.getInt(KEY_LASTSELECTEDMAPLAYER, 0);
	}

	public void setLastSelectedMapLayer(int layer) {
		Editor editor = this.appPreferences.edit();
		editor.putInt(KEY_LASTSELECTEDMAPLAYER, layer);
		// apply updates the in-memory values at once and writes to disk in the background. The
		// group and route-date setters below use commit instead, which writes synchronously on the
		// calling thread.
		editor.apply();
	}

	public String getDeviceDefinitions() {
		return this.appPreferences.getString(KEY_DEVICEDEFINITIONS, null);
	}

	public void setDeviceDefinitions(String defs) {
		Editor editor = this.appPreferences.edit();
		editor.putString(KEY_DEVICEDEFINITIONS, defs);
		editor.apply();
	}

	public void setDeviceDefinitionDate(String defDate) {
		Editor editor = this.appPreferences.edit();
		editor.putString(KEY_DEVICEDEFINITIONDATE, defDate);
		editor.apply();
	}

	public void setRouteDefinitions(String defs) {
		Editor editor = this.appPreferences.edit();
		// A null value removes the key, so a later getRouteDefinitions returns null as if nothing
		// had been stored.
		if (defs == null) {
			editor.remove(KEY_ROUTEDEFINITIONS);
		} else {
			editor.putString(KEY_ROUTEDEFINITIONS, defs);
		}
		editor.apply();
	}

	public String getGroupDefinitionDate() {
		return this.appPreferences.getString(KEY_GROUPDEFINITIONDATE, null);
	}

	public String getGroupDefinitions() {
		return this.appPreferences.getString(KEY_GROUPDEFINITIONS, null);
	}

	public String getRouteDefinitions() {
		return this.appPreferences.getString(KEY_ROUTEDEFINITIONS, null);
	}

	public void setGroupDefinitions(String defs) {
		Editor editor = this.appPreferences.edit();
		editor.putString(KEY_GROUPDEFINITIONS, defs);
		editor.commit();
	}

	public void setRouteDefinitionDate(String routeDefinitionDate) {
		Editor editor = this.appPreferences.edit();
		editor.putString(KEY_ROUTEDEFINITIONDATE, routeDefinitionDate);
		editor.commit();
	}

	public void setGroupDefinitionDate(String defDate) {
		Editor editor = this.appPreferences.edit();
		editor.putString(KEY_GROUPDEFINITIONDATE, defDate);
		editor.commit();
	}

	/**
	 * @return A List of VelbevexMapLayer
	 */
	public List<MapLayer> getMapLayers() {
		String mapLayersStr = this.appPreferences.getString(KEY_SELECTEDLAYERS,
				null);
		List<MapLayer> mapLayers = new Vector<MapLayer>();
		LayerFactory layerFactory = new LayerFactory();
		// An absent or empty string skips parsing. If parsing finds no known layer either, the
		// list falls back to the factory's first base layer, so the result always has at least one
		// element.
		if (mapLayersStr != null && mapLayersStr.length() > 0) {
			mapLayers = findLayers(layerFactory, mapLayersStr);
		}
		if (mapLayers.size() == 0) {
			mapLayers.add(layerFactory.getFirstBaseLayer());
		}
		return mapLayers;
	}

	private List<MapLayer> findLayers(LayerFactory layerFactory,
			String mapLayersStr) {
		List<MapLayer> layers = new Vector<MapLayer>();
		// A stored "Road;Sat;" splits to Road and Sat because String.split drops the trailing
		// empty string. Names the factory does not resolve are skipped, and the stored order is
		// kept.
		String[] layerStrArray = mapLayersStr.split(LIST_SEPERATOR);
		for (String layer : layerStrArray) {
			MapLayer mapLayer = layerFactory.getLayerWithName(layer);
			if (mapLayer != null) {
				layers.add(mapLayer);
			}
		}
		return layers;
	}

	/**
	 * Every element must be an VelbevexMapLayer, or the loop throws ClassCastException. A friendly
	 * name containing ";" would be split into two names on read.
	 */
	public <T> void setMapLayers(List<T> layers) {
		// Each name is followed by the separator, so layers A and B store "A;B;". An empty list
		// stores an empty string, which getMapLayers reads as no selection and replaces with the
		// base layer.
		StringBuilder sb = new StringBuilder();
		for (VelbevexMapLayer mapLayer : (List<VelbevexMapLayer>) layers) {
			sb.append(mapLayer.getFriendlyName());
			sb.append(LIST_SEPERATOR);
		}
		Editor editor = this.appPreferences.edit();
		editor.putString(KEY_SELECTEDLAYERS, sb.toString());
		editor.commit();
	}

}
