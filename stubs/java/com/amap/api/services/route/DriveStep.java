// Stand-in for the map SDK's drive route step: the road it follows; Serializable so it travels in intents.
package com.amap.api.services.route;

import java.io.Serializable;

public class DriveStep implements Serializable {
	private final String road;

	public DriveStep(String road) {
		this.road = road;
	}

	public String getRoad() {
		return road;
	}
}
