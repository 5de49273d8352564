// Stand-in for the map SDK's walk route answer: its paths; Serializable so it travels in intents.
package com.amap.api.services.route;

import java.io.Serializable;
import java.util.List;

public class WalkRouteResult implements Serializable {
	private final List<WalkPath> paths;

	public WalkRouteResult(List<WalkPath> paths) {
		this.paths = paths;
	}

	public List<WalkPath> getPaths() {
		return paths;
	}
}
