// Stand-in for the map SDK's reverse-geocoding query. Android's Geocoder takes no search radius
// or coordinate system, so only the point is used.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class RegeocodeQuery {
	final LatLonPoint point;

	public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
		this.point = point;
	}
}
