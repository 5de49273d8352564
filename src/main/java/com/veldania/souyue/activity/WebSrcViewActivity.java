package com.veldania.souyue.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Shows the web page named by "source_url", titled by "web_title" unless "no_head" is set. */
public class WebSrcViewActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		TextView title = new TextView(this);
		title.setText(getIntent().getStringExtra("web_title"));
		title.setVisibility(getIntent().getBooleanExtra("no_head", false) ? View.GONE : View.VISIBLE);
		root.addView(title);
		WebView web = new WebView(this);
		web.getSettings().setJavaScriptEnabled(true);
		web.setWebViewClient(new WebViewClient());
		root.addView(web, new LinearLayout.LayoutParams(-1, -1));
		setContentView(root);
		web.loadUrl(getIntent().getStringExtra("source_url"));
	}
}
