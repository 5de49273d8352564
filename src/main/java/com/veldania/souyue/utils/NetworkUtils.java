/*
 * Asks RequestManager, with the application context, whether the network can be reached.
 */
package com.veldania.souyue.utils;

import com.veldania.souyue.MainApplication;

import http.RequestManager;

public class NetworkUtils {
	public static boolean isNetworkAvailable() {
		return RequestManager.isNetworkAvailable(MainApplication.getInstance());
	}
}
