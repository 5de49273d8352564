// Stand-in for the map SDK's location fix: an Android Location (the device's own fix).
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
	public AMapLocation(Location fix) {
		super(fix);
	}
}
