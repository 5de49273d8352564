// Stand-in for the map SDK's walk route path: its steps; Serializable so it travels in intents.
package com.amap.api.services.route;

import java.util.List;

public class WalkPath extends Path {
	private final List<WalkStep> steps;

	public WalkPath(List<WalkStep> steps, float distance) {
		super(distance);
		this.steps = steps;
	}

	public List<WalkStep> getSteps() {
		return steps;
	}
}
