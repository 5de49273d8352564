/*
 * Converts the map library's coordinate to the search library's type, keeping latitude and
 * longitude unchanged.
 */
package com.veldania.souyue.league.util;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

public class MapUtils {

	/** The map's coordinate as a search coordinate. */
	public static LatLonPoint convertToLatLonPoint(LatLng latLng) {
		return new LatLonPoint(latLng.latitude, latLng.longitude);
	}
}
