/*
 * Callback interface that hands a list of selected map layers to its implementer.
 */
package com.velbevex.servicetracking.dialog;

import com.velbevex.api.map.VelbevexMapLayer;

import java.util.List;

public interface MapLayerChangedListener {
	void onMapLayerChanged(List<VelbevexMapLayer> selectedLayer);
}
