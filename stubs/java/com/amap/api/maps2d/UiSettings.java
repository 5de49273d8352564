// Stand-in for the map SDK's UI settings. The stand-in map draws no controls, so a hidden
// my-location button is what it always shows.
package com.amap.api.maps2d;

public class UiSettings {
	public void setMyLocationButtonEnabled(boolean enabled) {
	}
}
