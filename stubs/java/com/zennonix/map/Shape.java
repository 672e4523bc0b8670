// Stand-in for part of the com.zennonix map SDK, whose sources are not in this project.
package com.zennonix.map;

/** A named figure drawn over the map. */
public abstract class Shape {
	private final String name;
	/** ARGB colour of the figure. */
	public int fillColor;

	protected Shape(String name) {
		this.name = name;
	}

	String getName() {
		return name;
	}
}
