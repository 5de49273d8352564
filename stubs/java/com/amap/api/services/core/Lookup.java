// Part of the map SDK stand-in (no SDK class): runs a search off the main thread on Android's
// Geocoder and answers on the main looper with code 1000, or 27 (network error) when the
// geocoder cannot be reached.
package com.amap.api.services.core;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.IOException;
import java.util.List;

public abstract class Lookup {
	public static final int OK = 1000, NETWORK_ERROR = 27;
	private static final Handler MAIN = new Handler(Looper.getMainLooper());
	private static Context geocoderContext;
	private static Geocoder geocoder;

	protected abstract void work() throws IOException;

	protected abstract void done(int code);

	public void start() {
		new Thread() {
			@Override
			public void run() {
				int code = OK;
				try {
					work();
				} catch (IOException e) {
					code = NETWORK_ERROR;
				}
				final int result = code;
				MAIN.post(new Runnable() {
					@Override
					public void run() {
						done(result);
					}
				});
			}
		}.start();
	}

	/** The one Geocoder the searches of an application share. */
	public static synchronized Geocoder geocoder(Context context) {
		if (geocoderContext != context.getApplicationContext()) {
			geocoderContext = context.getApplicationContext();
			geocoder = new Geocoder(geocoderContext);
		}
		return geocoder;
	}

	/** The geocoder's address at a point, or null when it knows none. */
	public static Address address(Context context, LatLonPoint point) throws IOException {
		if (!Geocoder.isPresent())
			throw new IOException("no geocoder");
		List<Address> found = geocoder(context).getFromLocation(point.getLatitude(), point.getLongitude(), 1);
		return found == null || found.isEmpty() ? null : found.get(0);
	}

	/** The address's city, or its province where it names no city. */
	public static String city(Address address) {
		return TextUtils.isEmpty(address.getLocality()) ? address.getAdminArea() : address.getLocality();
	}

	public static String line(Address address) {
		return address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : null;
	}
}
