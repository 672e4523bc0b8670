// Stand-in for part of the com.zennonix map SDK, whose sources are not in this project.
package com.zennonix;

public class Globals {
	/** Host of the OpenLS web services, found by WebServices.ruok. */
	public static String g_specificHost = null;
}
