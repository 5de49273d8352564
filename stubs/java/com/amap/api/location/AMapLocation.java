// Stand-in for the map SDK's location fix: an Android Location (the device's own fix), or a failed
// fix that carries only a nonzero error code.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
	private int errorCode;

	public AMapLocation(Location fix) {
		super(fix);
	}

	public AMapLocation(int errorCode) {
		super("");
		this.errorCode = errorCode;
	}

	/** 0 for a fix. */
	public int getErrorCode() {
		return errorCode;
	}
}
