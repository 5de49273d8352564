/*
 * Stores the signed-in user as Gson JSON under one key in the private user preferences. No copy is
 * kept in memory, so every getter reads and parses the stored text again and sees the last saved
 * user. When nothing is stored, getUser and the id and name getters return null, but getToken
 * returns "".
 */
package com.veldania.souyue.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.veldania.souyue.MainApplication;
import com.veldania.souyue.module.User;

/** Keeps the signed-in user in the settings. */
public class UserManager {
	private static final UserManager INSTANCE = new UserManager();
	private static final String KEY_USER = "user";

	public static UserManager getInstance() {
		return INSTANCE;
	}

	private SharedPreferences prefs() {
		return MainApplication.getInstance().getSharedPreferences("user", Context.MODE_PRIVATE);
	}

	/** The signed-in user, or null. */
	public User getUser() {
		String json = prefs().getString(KEY_USER, null);
		return json == null ? null : new Gson().fromJson(json, User.class);
	}

	public User getCurrentUser() {
		return getUser();
	}

	public void saveUser(User user) {
		// Saving replaces the whole stored user; apply writes in the background, and the next
		// getUser already reads the new text.
		prefs().edit().putString(KEY_USER, new Gson().toJson(user)).apply();
	}

	public String getUserId() {
		User user = getUser();
		// The numeric id as text, e.g. 42 gives "42".
		return user == null ? null : String.valueOf(user.userId());
	}

	public String getUserName() {
		User user = getUser();
		return user == null ? null : user.userName();
	}

	public String getToken() {
		User user = getUser();
		return user == null ? "" : user.token();
	}
}
