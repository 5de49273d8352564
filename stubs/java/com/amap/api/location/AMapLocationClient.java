// Stand-in for the map SDK's location client: hands on Android's LocationManager's last known
// fix (the newest of the enabled providers) on the main looper, once or every interval until
// stopped. Without a fix or the permission it reports a failed fix with an error code.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
	/** The error code of a failed fix: no provider has one, or the app lacks the permission. */
	private static final int NO_FIX = 12;

	private final LocationManager manager;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private AMapLocationListener listener;
	private AMapLocationClientOption option = new AMapLocationClientOption();

	private final Runnable report = new Runnable() {
		@Override
		public void run() {
			if (!option.onceLocation)
				handler.postDelayed(this, option.interval);
			// Only LocationManager's last known fix is reported, so the same old fix repeats every
			// interval; the AMap client takes fresh fixes from GPS and its network positioning.
			Location fix = lastFix();
			if (listener != null)
				listener.onLocationChanged(fix != null ? new AMapLocation(fix) : new AMapLocation(NO_FIX));
		}
	};

	public AMapLocationClient(Context context) {
		manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public void setLocationListener(AMapLocationListener listener) {
		this.listener = listener;
	}

	public void setLocationOption(AMapLocationClientOption option) {
		this.option = option;
	}

	public void startLocation() {
		handler.removeCallbacks(report);
		handler.post(report);
	}

	public void stopLocation() {
		handler.removeCallbacks(report);
	}

	public void onDestroy() {
		stopLocation();
		listener = null;
	}

	private Location lastFix() {
		Location best = null;
		try {
			for (String provider : manager.getProviders(true)) {
				Location fix = manager.getLastKnownLocation(provider);
				if (fix != null && (best == null || fix.getTime() > best.getTime()))
					best = fix;
			}
		} catch (SecurityException e) {
			return null; // no location permission
		}
		return best;
	}
}
