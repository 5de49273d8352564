// Stand-in for the map SDK's marker icon factory: the default pin in the given hue.
package com.amap.api.maps2d.model;

import android.graphics.Color;

public final class BitmapDescriptorFactory {
	public static BitmapDescriptor defaultMarker(float hue) {
		return new BitmapDescriptor(Color.HSVToColor(new float[] { hue, 1f, 1f }));
	}
}
