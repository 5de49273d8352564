// Stand-in for the map SDK's map: holds the markers, the camera (centre and zoom), the
// my-location fix and the listeners; its MapView draws them and reports long presses.
package com.amap.api.maps2d;

import android.location.Location;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class AMap {
	private final MapView view;
	final List<Marker> markers = new ArrayList<Marker>();
	LatLng target = new LatLng(39.908, 116.397); // opens on Beijing until a fix or a camera move
	float zoom = 10;
	Location myLocation;
	boolean myLocationEnabled;
	private LocationSource locationSource;
	private OnMapLongClickListener longClickListener;

	public interface OnMapLongClickListener {
		void onMapLongClick(LatLng latLng);
	}

	// Fixes from the location source centre the map on the user.
	private final LocationSource.OnLocationChangedListener myLocationListener = new LocationSource.OnLocationChangedListener() {
		@Override
		public void onLocationChanged(Location location) {
			myLocation = location;
			moveCamera(new CameraUpdate(new LatLng(location.getLatitude(), location.getLongitude()), Float.NaN));
		}
	};

	AMap(MapView view) {
		this.view = view;
	}

	public void setOnMapLongClickListener(OnMapLongClickListener listener) {
		longClickListener = listener;
	}

	public void setLocationSource(LocationSource source) {
		locationSource = source;
	}

	public UiSettings getUiSettings() {
		return new UiSettings();
	}

	public void setMyLocationEnabled(boolean enabled) {
		if (locationSource != null && enabled != myLocationEnabled) {
			if (enabled)
				locationSource.activate(myLocationListener);
			else
				locationSource.deactivate();
		}
		myLocationEnabled = enabled;
		view.invalidate();
	}

	public void moveCamera(CameraUpdate update) {
		if (update.target != null)
			target = update.target;
		if (!Float.isNaN(update.zoom))
			zoom = update.zoom;
		view.invalidate();
	}

	// Nothing to animate on this plain view: the camera jumps.
	public void animateCamera(CameraUpdate update) {
		moveCamera(update);
	}

	public void clear() {
		markers.clear();
		view.invalidate();
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(options);
		markers.add(marker);
		view.invalidate();
		return marker;
	}

	void longPress(LatLng latLng) {
		if (longClickListener != null)
			longClickListener.onMapLongClick(latLng);
	}

	void destroy() {
		setMyLocationEnabled(false);
	}
}
