/*
 * Lets live code check connectivity through the app's shared request manager.
 */
package com.veldania.souyue.live.utils;

import android.content.Context;

import http.RequestManager;

public class NetworkUtils {
	public static boolean isNetworkAvailable(Context context) {
		return RequestManager.isNetworkAvailable(context);
	}
}
