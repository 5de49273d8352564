// Stand-in for the map SDK's bus route path: its steps; Serializable so it travels in intents.
package com.amap.api.services.route;

import java.util.List;

public class BusPath extends Path {
	private final List<BusStep> steps;

	public BusPath(List<BusStep> steps, float distance) {
		super(distance);
		this.steps = steps;
	}

	public List<BusStep> getSteps() {
		return steps;
	}
}
