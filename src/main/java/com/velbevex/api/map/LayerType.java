package com.velbevex.api.map;

/**
 * This enumeration type contains lateral layer types.
 *
 */
public enum LayerType {
	/**
	 * xyz fills the x/y/z format slots. quadKey and bbox substitute a computed string.
	 */
	xyz,
	quadKey,
	bbox;
}
