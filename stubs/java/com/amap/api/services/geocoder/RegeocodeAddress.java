// Stand-in for the map SDK's reverse-geocoded address, read from an Android Address.
package com.amap.api.services.geocoder;

import android.location.Address;

import com.amap.api.services.core.Lookup;

public final class RegeocodeAddress {
	private final Address address;

	RegeocodeAddress(Address address) {
		this.address = address;
	}

	public String getFormatAddress() {
		return Lookup.line(address);
	}

	public String getCity() {
		return address.getLocality();
	}

	public String getProvince() {
		return address.getAdminArea();
	}
}
