/*
 * Builds URLs under ApiConfig.getBaseUrl for pages the server renders and opens each through
 * UrlOpener with a screen title. Every parameter goes through Uri.Builder.appendQueryParameter,
 * which encodes it, so names and ids with spaces or Chinese characters reach the server intact.
 */
package com.veldania.souyue.circle.ui;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.veldania.souyue.circle.model.PersonPageParam;
import com.veldania.souyue.utils.UrlOpener;

import http.ApiConfig;

/** Opens the circle pages the server serves: publishing into a column, a person's page, a live's group. */
public class CircleSubscribeHelper {

	/** Opens the publish page of column id (srp srpId) for userName; extras (or null) go to the web screen. */
	public static void startPublish(Context context, Bundle extras, String id, String srpId, int type,
			String userName, String extra) {
		Uri uri = Uri.parse(ApiConfig.getBaseUrl() + "web/publish.groovy").buildUpon()
				.appendQueryParameter("id", id)
				.appendQueryParameter("srp_id", srpId)
				.appendQueryParameter("type", String.valueOf(type))
				.appendQueryParameter("user_name", userName)
				.appendQueryParameter("extra", extra).build();
		UrlOpener.open(context, uri.toString(), "发布", extras);
	}

	/** Opens the page of the live module's interest circle ("interest") or communication area ("communication") id. */
	public static void openGroupPage(Context context, String kind, String id, String title) {
		// kind goes into the path, not into a query parameter, so it is not encoded and must be a
		// plain page name.
		Uri uri = Uri.parse(ApiConfig.getBaseUrl() + "web/" + kind + ".groovy").buildUpon()
				.appendQueryParameter("id", id).build();
		UrlOpener.open(context, uri.toString(), title, null);
	}

	public static void openPersonPage(Activity activity, PersonPageParam param) {
		Uri uri = Uri.parse(ApiConfig.getBaseUrl() + "web/person.groovy").buildUpon()
				.appendQueryParameter("viewer_uid", String.valueOf(param.getViewerUid()))
				.appendQueryParameter("from", String.valueOf(param.getFrom())).build();
		UrlOpener.open(activity, uri.toString(), "我的首页", null);
	}
}
