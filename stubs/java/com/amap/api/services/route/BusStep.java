// Stand-in for the map SDK's bus route step: the line ridden, or null for a stretch on foot; Serializable so it travels in intents.
package com.amap.api.services.route;

import java.io.Serializable;

public class BusStep implements Serializable {
	private final RouteBusLineItem busLine;

	public BusStep(RouteBusLineItem busLine) {
		this.busLine = busLine;
	}

	public RouteBusLineItem getBusLine() {
		return busLine;
	}
}
