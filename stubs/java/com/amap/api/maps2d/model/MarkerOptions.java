// Stand-in for the map SDK's marker description: position and icon (markers on the plain
// stand-in map are not dragged).
package com.amap.api.maps2d.model;

public final class MarkerOptions {
	LatLng position;
	BitmapDescriptor icon = BitmapDescriptorFactory.defaultMarker(0);

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		this.icon = icon;
		return this;
	}

	public MarkerOptions draggable(boolean draggable) {
		return this;
	}
}
