/*
 * A shared holder that reads the user's id from Navigator on every call and keeps no copy of it.
 */
package com.veldania.souyue.live.model;

import common.Navigator;

/** The signed-in user as the live module knows them. */
public class MySelfInfo {
	private static final MySelfInfo INSTANCE = new MySelfInfo();

	public static MySelfInfo getInstance() {
		return INSTANCE;
	}

	public String getId() {
		return Navigator.getUserId();
	}
}
