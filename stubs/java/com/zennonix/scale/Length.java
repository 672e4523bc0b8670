// Stand-in for part of the com.zennonix map SDK, whose sources are not in this project.
package com.zennonix.scale;

/** A distance in metres. */
public class Length {
	public final double meters;

	public Length(double meters) {
		this.meters = meters;
	}
}
