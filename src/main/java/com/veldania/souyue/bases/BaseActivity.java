/*
 * Gives the app's activities a Context field, a shared RequestManager and empty HTTP callbacks,
 * which subclasses override for the requests they send. The title bar helpers style a view found
 * by id through ThemeUtils and skip ids missing from the layout, so they must run after
 * setContentView.
 */
package com.veldania.souyue.bases;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.veldania.souyue.ydypt.utils.ThemeUtils;

import http.HttpCallback;
import http.HttpRequest;
import http.RequestManager;

/** Base of the app's screens; answers the requests it sends. */
public class BaseActivity extends Activity implements HttpCallback {
	protected Context context;
	protected RequestManager httpManager = RequestManager.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set in onCreate, so context is null before then.
		context = this;
	}

	/** Gives the title bar the theme's head background. */
	protected void applyTitleBarTheme(int viewId) {
		View bar = findViewById(viewId);
		if (bar != null) {
			ThemeUtils.applyHeadBackground(bar);
		}
	}

	/**
	 * Does only what applyTitleBarTheme does.
	 */
	protected void setupTitleBar(int viewId) {
		applyTitleBarTheme(viewId);
	}

	protected void setupTitleText(int viewId) {
		View title = findViewById(viewId);
		if (title instanceof TextView) {
			ThemeUtils.setTitleTextColor(title);
		}
	}

	/** The title bar's back button. */
	public void onBackPressClick(View view) {
		finish();
	}

	@Override
	public void onHttpStart(HttpRequest request) {
	}

	@Override
	public void onHttpResponse(HttpRequest request) {
	}

	@Override
	public void onHttpError(HttpRequest request) {
	}
}
