/*
 * Opens the click's url in the in-app web screen when it is non-empty; a click with no url, or an
 * empty one, does nothing. A title passed by the caller wins over the click's own title field.
 */
package com.veldania.souyue.utils;

import android.content.Context;

import com.veldania.souyue.module.JSClick;

/** Handles the JS clicks a web view has no own branch for: a click with a url opens it. */
public class JsClickDispatcher {

	/** title: the web screen's title; null takes the click's own "title". */
	public static void dispatch(Context context, JSClick jsc, String title) {
		String url = jsc.url();
		if (url != null && url.length() > 0) {
			UrlOpener.open(context, url, title != null ? title : jsc.get("title"), null);
		}
	}
}
