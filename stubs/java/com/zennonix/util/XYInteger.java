// Stand-in for part of the com.zennonix map SDK, whose sources are not in this project.
package com.zennonix.util;

public class XYInteger {
	public final int x;
	public final int y;

	public XYInteger(int x, int y) {
		this.x = x;
		this.y = y;
	}
}
