// Stand-in for the map SDK's marker icon: the colour the marker is drawn in.
package com.amap.api.maps2d.model;

public final class BitmapDescriptor {
	final int color;

	BitmapDescriptor(int color) {
		this.color = color;
	}
}
