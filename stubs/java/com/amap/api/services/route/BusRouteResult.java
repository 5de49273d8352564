// Stand-in for the map SDK's bus route answer: its paths and the taxi fare for the trip; Serializable so it travels in intents.
package com.amap.api.services.route;

import java.io.Serializable;
import java.util.List;

public class BusRouteResult implements Serializable {
	private final List<BusPath> paths;
	private final float taxiCost;

	public BusRouteResult(List<BusPath> paths, float taxiCost) {
		this.paths = paths;
		this.taxiCost = taxiCost;
	}

	public List<BusPath> getPaths() {
		return paths;
	}

	public float getTaxiCost() {
		return taxiCost;
	}
}
