/*
 * Builds web page addresses as the base URL, then "web/", then a path. The static fields are
 * computed once, when the class loads, so they keep the base URL of that moment. The get methods
 * read the base URL again on every call, e.g. base "B/" gives "B/web/yyb".
 */
package com.veldania.souyue.net;

import http.ApiConfig;

/** The web pages the app opens, under the API server's base URL setting. */
public class UrlConfig {
	public static String SecurityCenter = host() + "security/center.html";
	public static String stbWalletUrl = host() + "stb/wallet.html";
	public static String transactionHistory = host() + "trade/history.html";
	public static String ResolutionCenter = host() + "trade/resolution.html";
	public static String orderDetail = host() + "pay/orderDetail.html";

	public static String getChaoJiHongLian() {
		return host() + "superchain/";
	}

	public static String getJustYybHost() {
		return host() + "yyb";
	}

	public static String getJustJfHost() {
		return host() + "jf";
	}

	public static String getYunTongHost() {
		return host() + "yuntong";
	}

	private static String host() {
		return ApiConfig.getBaseUrl() + "web/";
	}
}
