// Stand-in for the map SDK's route path: its length in metres; Serializable so it travels in intents.
package com.amap.api.services.route;

import java.io.Serializable;

public class Path implements Serializable {
	private final float distance;

	Path(float distance) {
		this.distance = distance;
	}

	public float getDistance() {
		return distance;
	}
}
