/*
 * Builds the intent for WebSrcViewActivity and starts it through LoginHelper.start, which adds the
 * new-task flag for non-activity contexts.
 */
package com.veldania.souyue.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.veldania.souyue.activity.WebSrcViewActivity;

/** Opens a URL in the app's web screen. */
public class UrlOpener {

	public static void open(Context context, String url) {
		open(context, url, null, null);
	}

	/** title: the screen's title (null: none); extras: more extras for the screen, or null. */
	public static void open(Context context, String url, String title, Bundle extras) {
		Intent intent = new Intent(context, WebSrcViewActivity.class);
		// The bundle goes in first, so the url and title set after it replace any keys of the same
		// name in it.
		if (extras != null) {
			intent.putExtras(extras);
		}
		intent.putExtra("source_url", url);
		// With a null title no web_title extra is set at all.
		if (title != null) {
			intent.putExtra("web_title", title);
		}
		LoginHelper.start(context, intent);
	}
}
