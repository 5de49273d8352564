/*
 * Receives click JSON from page scripts, parses it into a JSClick and passes it to the one
 * registered listener on the main thread. Text that is not a JSON object is dropped and the
 * listener is not called. The JSClick arrives without init having run, so its category is null
 * until the listener calls init.
 */
package com.veldania.souyue.ui.webview;

import android.os.Handler;
import android.os.Looper;

import com.veldania.souyue.module.JSClick;

import org.json.JSONException;

/**
 * The object a page's JS calls: {@code JavascriptInterface.onJSClick('{"category":"...",...}')}.
 * The click reaches the listener as a {@link JSClick} on the main thread.
 */
public class JavascriptInterface {

	public static final String NAME = "JavascriptInterface";

	public interface OnJSClickListener {
		void onJSClick(JSClick jsc);
	}

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private OnJSClickListener listener;

	public void setJSClickListener(OnJSClickListener listener) {
		this.listener = listener;
	}

	/** Called from the page's JS (on a JS thread) with the click's data as JSON text. */
	@android.webkit.JavascriptInterface
	public void onJSClick(String json) {
		final JSClick jsc;
		try {
			jsc = new JSClick(json);
		} catch (JSONException e) {
			return;
		}
		// The listener is read when the posted task runs, not when the click arrives, so a
		// listener set or cleared in between is the one that counts.
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onJSClick(jsc);
				}
			}
		});
	}
}
