/*
 * Builds the red-packet detail address on the API base URL and opens it with the title 红包详情.
 */
package com.veldania.souyue.im.util;

import android.content.Context;
import android.net.Uri;

import com.veldania.souyue.utils.UrlOpener;

import http.ApiConfig;

public class RedPacketNavigator {
	/** Opens the server's page of who got how much of the red packet. */
	public static void showDetail(Context c, String openId) {
		// appendQueryParameter encodes open_id, so any characters in it reach the server intact.
		String url = Uri.parse(ApiConfig.getBaseUrl() + "redpacket/detail.groovy").buildUpon()
				.appendQueryParameter("open_id", openId).build().toString();
		UrlOpener.open(c, url, "红包详情", null);
	}
}
