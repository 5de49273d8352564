/*
 * Reads and writes strings in the app's private mall_config preferences file. Each call asks the
 * application for the file again instead of caching it. putString saves through apply, so the
 * write to disk happens in the background while reads see the new value at once.
 */
package com.veldania.souyue.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.veldania.souyue.MainApplication;

/** Mall and "Me" settings kept across starts. */
public class MallConfig {
	private static final MallConfig INSTANCE = new MallConfig();

	public static MallConfig getInstance() {
		return INSTANCE;
	}

	private static SharedPreferences prefs() {
		return MainApplication.getInstance().getSharedPreferences("mall_config", Context.MODE_PRIVATE);
	}

	public static String getString(String key, String def) {
		return prefs().getString(key, def);
	}

	public static void putString(String key, String value) {
		prefs().edit().putString(key, value).apply();
	}
}
