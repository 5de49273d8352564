/*
 * Opens a URL in a plain WebView under the given title; invoke goes through LoginHelper.start
 * instead of starting the screen directly.
 */
package com.veldania.souyue.GreenChina;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.veldania.souyue.utils.LoginHelper;

/** A titled web page. */
public class TemplateWebActivity extends Activity {
	public static void invoke(Context context, String title, String url) {
		LoginHelper.start(context, new Intent(context, TemplateWebActivity.class).putExtra("title", title).putExtra("url", url));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(getIntent().getStringExtra("title"));
		WebView web = new WebView(this);
		// With a WebViewClient set, links the page follows load in this WebView instead of passing
		// to a browser.
		web.setWebViewClient(new WebViewClient());
		setContentView(web);
		web.loadUrl(getIntent().getStringExtra("url"));
	}
}
