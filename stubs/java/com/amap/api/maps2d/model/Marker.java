// Stand-in for the map SDK's marker: a copy of its options taken when it is added to the map.
package com.amap.api.maps2d.model;

public final class Marker {
	private final LatLng position;
	private final int color;

	public Marker(MarkerOptions options) {
		position = options.position;
		color = options.icon.color;
	}

	public LatLng getPosition() {
		return position;
	}

	public int getColor() {
		return color;
	}
}
