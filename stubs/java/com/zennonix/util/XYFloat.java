// Stand-in for part of the com.zennonix map SDK, whose sources are not in this project.
package com.zennonix.util;

/** A point on the screen in pixels. */
public class XYFloat {
	public final float x;
	public final float y;

	public XYFloat(float x, float y) {
		this.x = x;
		this.y = y;
	}
}
