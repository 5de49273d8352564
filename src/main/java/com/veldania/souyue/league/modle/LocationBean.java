/*
 * A place on the map with its latitude, longitude and address; it is Serializable so it can travel
 * in an intent extra or bundle.
 */
package com.veldania.souyue.league.modle;

import java.io.Serializable;

/**
 * A place on the map: its coordinate and address.
 */
public class LocationBean implements Serializable {
	private double lat;
	private double lng;
	private String address;

	public LocationBean(double lat, double lng, String address) {
		this.lat = lat;
		this.lng = lng;
		this.address = address;
	}

	public double getLat() {
		return lat;
	}

	public double getLng() {
		return lng;
	}

	public String getAddress() {
		return address;
	}
}
