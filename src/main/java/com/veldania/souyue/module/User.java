/*
 * Holds the signed-in user and is saved whole, as JSON, by UserManager. The four constructor
 * values never change afterwards. image and bigImage start empty and userType starts as "1". Only
 * bgUrl can change, through bgUrl_$eq.
 */
package com.veldania.souyue.module;

import java.io.Serializable;

/** The signed-in user. */
public class User implements Serializable {
	private long userId;
	private String userName;
	private String name;
	private String token;
	private String image = "";
	private String bigImage = "";
	private String userType = "1";
	private String bgUrl = "";

	public User(long userId, String userName, String name, String token) {
		this.userId = userId;
		this.userName = userName;
		this.name = name;
		this.token = token;
	}

	public long userId() {
		return userId;
	}

	public String userName() {
		return userName;
	}

	public String name() {
		return name;
	}

	public String token() {
		return token;
	}

	public String image() {
		return image;
	}

	public String getBigImage() {
		return bigImage;
	}

	public String userType() {
		return userType;
	}

	public String bgUrl() {
		return bgUrl;
	}

	public void bgUrl_$eq(String bgUrl) {
		this.bgUrl = bgUrl;
	}
}
