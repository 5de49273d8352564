// Stand-in for the map SDK's drive route path: its steps; Serializable so it travels in intents.
package com.amap.api.services.route;

import java.util.List;

public class DrivePath extends Path {
	private final List<DriveStep> steps;

	public DrivePath(List<DriveStep> steps, float distance) {
		super(distance);
		this.steps = steps;
	}

	public List<DriveStep> getSteps() {
		return steps;
	}
}
