/*
 * Holds a host's name, id and image, set once in the constructor; it has no getters.
 */
package com.veldania.souyue.live.model;

/** The host of a live, sent as JSON. */
public class Host {
	private String userName;
	private String id;
	private String userImage;

	public Host(String userName, String id, String userImage) {
		this.userName = userName;
		this.id = id;
		this.userImage = userImage;
	}
}
