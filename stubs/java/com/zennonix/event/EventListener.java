// Stand-in for part of the com.zennonix map SDK, whose sources are not in this project.
package com.zennonix.event;

/** Marker of every listener kind; each kind declares its own callback. */
public interface EventListener {
}
