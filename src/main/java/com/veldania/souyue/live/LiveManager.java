/*
 * Gives the app one shared entry point to the live module; openMyLive opens the user's live list
 * and passes their id in the address.
 */
package com.veldania.souyue.live;

import android.content.Context;

import common.Navigator;
import http.ApiConfig;

/** Entry to the live module from the app. */
public class LiveManager {
	private static final LiveManager INSTANCE = new LiveManager();

	public static LiveManager getInstance() {
		return INSTANCE;
	}

	/** Opens the signed-in user's list of lives (a page of the server). */
	public void openMyLive(Context context) {
		Navigator.openUrl(context, ApiConfig.getBaseUrl() + "live/mylive.html?userId=" + Navigator.getUserId(), "我的直播");
	}
}
