// Stand-in for part of the com.zennonix map SDK, whose sources are not in this project.
package com.zennonix.util;

/** A tile of the SDK's grid: column and row counted from the map centre, row pointing north, and zoom. */
public class XYZ {
	public int x;
	public int y;
	public int z;
}
