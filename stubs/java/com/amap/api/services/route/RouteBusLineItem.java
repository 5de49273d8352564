// Stand-in for the map SDK's bus line of a route step: its name; Serializable so it travels in intents.
package com.amap.api.services.route;

import java.io.Serializable;

public class RouteBusLineItem implements Serializable {
	private final String name;

	public RouteBusLineItem(String name) {
		this.name = name;
	}

	public String getBusLineName() {
		return name;
	}
}
