// Stand-in for part of the com.zennonix map SDK, whose sources are not in this project.
package com.zennonix.map;

/** The pop-up over a tapped marker; this stand-in shows none. */
public class InfoWindow {
}
