// Stand-in for the map SDK's geocoding search: hands each query on to Android's Geocoder off the
// main thread and answers on the main looper (code 1000, or 27 when the geocoder can't be reached).
package com.amap.api.services.geocoder;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.Lookup;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class GeocodeSearch {
	public static final String AMAP = "autonavi";
	private final Context context;
	private OnGeocodeSearchListener listener;

	public interface OnGeocodeSearchListener {
		void onRegeocodeSearched(RegeocodeResult result, int rCode);

		void onGeocodeSearched(GeocodeResult result, int rCode);
	}

	public GeocodeSearch(Context context) {
		this.context = context.getApplicationContext();
	}

	public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
		this.listener = listener;
	}

	public void getFromLocationAsyn(final RegeocodeQuery query) {
		new Lookup() {
			Address found;

			@Override
			protected void work() throws IOException {
				found = address(context, query.point);
			}

			@Override
			protected void done(int code) {
				if (listener != null)
					listener.onRegeocodeSearched(new RegeocodeResult(found == null ? null : new RegeocodeAddress(found)), code);
			}
		}.start();
	}

	public void getFromLocationNameAsyn(final GeocodeQuery query) {
		new Lookup() {
			final List<GeocodeAddress> found = new ArrayList<GeocodeAddress>();

			@Override
			protected void work() throws IOException {
				if (!Geocoder.isPresent())
					throw new IOException("no geocoder");
				// This stub takes at most five matches from the device's Geocoder and drops any
				// without coordinates, so the list can be empty even with code 1000.
				List<Address> list = geocoder(context).getFromLocationName(query.name, 5);
				if (list != null)
					for (Address a : list)
						if (a.hasLatitude() && a.hasLongitude())
							found.add(new GeocodeAddress(new LatLonPoint(a.getLatitude(), a.getLongitude()), line(a)));
			}

			@Override
			protected void done(int code) {
				if (listener != null)
					listener.onGeocodeSearched(new GeocodeResult(found), code);
			}
		}.start();
	}
}
