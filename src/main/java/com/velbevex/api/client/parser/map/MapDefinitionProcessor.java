/*
 * Builds a map layer from a map-definition packet with LayerFactory and adds it to
 * ApiData.mapLayers. When a layer with the same friendly name is already known, only one of the
 * pair is kept, and the screen's pixel density decides which one.
 */
package com.velbevex.api.client.parser.map;

import com.velbevex.api.ApiData;
import com.velbevex.api.client.VelbevexClient;
import com.velbevex.api.client.PacketProcessor;
import com.velbevex.api.map.VelbevexMapLayer;
import com.velbevex.api.map.LayerFactory;
import com.velbevex.api.map.util.MapUtil;

public class MapDefinitionProcessor extends PacketProcessor {

	public MapDefinitionProcessor(VelbevexClient client) {
		super(client);
	}

	@Override
	public void process(String[] packets) throws Exception {
		LayerFactory factory = new LayerFactory();
		VelbevexMapLayer layer1 = factory.createNewLayer(packets);
		VelbevexMapLayer layer2 = (VelbevexMapLayer) factory.getLayerWithName(layer1.getFriendlyName());
		if (layer2 != null) {
			selectMapForScreenResolution(layer1, layer2);
		} else {
			ApiData.mapLayers.add(layer1);
		}
	}

	private void selectMapForScreenResolution(VelbevexMapLayer layer1, VelbevexMapLayer layer2) {
		ApiData.mapLayers.remove(layer2);
		// Screens of 300 ppi or more keep the large-ppi variant. For example, at 320 ppi with a
		// new layer that is not large-ppi, the existing layer goes back into the list.
		if (MapUtil.getScreenPpi(ApiData.applicationContext) >= 300) {
			ApiData.mapLayers.add(findSameLayer(layer1, layer2, true));
		} else {
			ApiData.mapLayers.add(findSameLayer(layer1, layer2, false));
		}
	}

	/**
	 * Returns layer1 when its density flag matches the one wanted, otherwise layer2, whose flag is
	 * not checked.
	 */
	private VelbevexMapLayer findSameLayer(
			VelbevexMapLayer layer1, VelbevexMapLayer layer2, boolean largePpi) {
		if (layer1.isLargePpi() == largePpi) {
			return layer1;
		} else {
			return layer2;
		}
	}
	
	@Override
	public boolean isValid(String[] packets) {
		return true;
	}

}
