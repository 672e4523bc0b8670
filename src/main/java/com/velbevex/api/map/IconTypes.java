package com.velbevex.api.map;

/**
 * This enum contains the images for device icons.
 */
public enum IconTypes {
	/**
	 * Icon shapes for devices, with Default as the last constant.
	 */
	Triangle,
	Helicopter,
	Square,
	Hexagon,
	Circle,
	Star,
	Honeycomb,
	U,
	Triangle2,
	AU,
	Default
}
