/*
 * Stores the coin name in private preferences. apply writes to disk in the background, and the new
 * value can be read at once.
 */
package com.veldania.souyue.live.utils;

import android.content.Context;

import com.veldania.souyue.MainApplication;

/** Remembers the name of the user's union coin (settings "live_coin", key "coin_name"). */
public class LiveCoinPrefs {
	public static void setCoinName(String name) {
		MainApplication.getInstance().getSharedPreferences("live_coin", Context.MODE_PRIVATE).edit()
				.putString("coin_name", name).apply();
	}
}
