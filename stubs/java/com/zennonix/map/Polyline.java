// Stand-in for part of the com.zennonix map SDK, whose sources are not in this project.
package com.zennonix.map;

import com.zennonix.location.Position;

import java.util.ArrayList;
import java.util.List;

public class Polyline extends Shape {
	final List<Position> points;

	public Polyline(List<Position> points, String name) {
		super(name);
		this.points = new ArrayList<Position>(points);
	}
}
