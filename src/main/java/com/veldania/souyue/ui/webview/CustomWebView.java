/*
 * A WebView that, whichever constructor builds it, turns JavaScript on and registers its own
 * JavascriptInterface under NAME, so page scripts can call it. Callers get that same instance
 * through getJavascriptInterface to set the click listener.
 */
package com.veldania.souyue.ui.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The app's WebView: JavaScript on, and the page's JS bridge ({@link JavascriptInterface})
 * added under the name {@link JavascriptInterface#NAME}.
 */
public class CustomWebView extends WebView {

	/**
	 * One bridge per view, created with it and never replaced, so a listener set on it stays in
	 * place across page loads.
	 */
	private final JavascriptInterface javascriptInterface = new JavascriptInterface();

	public CustomWebView(Context context) {
		super(context);
		init();
	}

	public CustomWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CustomWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	@SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
	private void init() {
		getSettings().setJavaScriptEnabled(true);
		addJavascriptInterface(javascriptInterface, JavascriptInterface.NAME);
	}

	public JavascriptInterface getJavascriptInterface() {
		return javascriptInterface;
	}
}
