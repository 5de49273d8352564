// Stand-in for the map SDK's geocoding query. Android's Geocoder takes no city, so the city
// is added to the name it searches for.
package com.amap.api.services.geocoder;

public class GeocodeQuery {
	final String name;

	public GeocodeQuery(String locationName, String city) {
		name = city == null ? locationName : city + " " + locationName;
	}
}
