// Stand-in for the map SDK's drive route answer: its paths; Serializable so it travels in intents.
package com.amap.api.services.route;

import java.io.Serializable;
import java.util.List;

public class DriveRouteResult implements Serializable {
	private final List<DrivePath> paths;

	public DriveRouteResult(List<DrivePath> paths) {
		this.paths = paths;
	}

	public List<DrivePath> getPaths() {
		return paths;
	}
}
