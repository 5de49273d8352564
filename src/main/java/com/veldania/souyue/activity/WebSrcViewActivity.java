/*
 * Builds its layout in code: a head row holds the title and, when "right_desc" is given, a
 * tappable text, and a CGridWebView fills the rest below it. Tapping the right text loads
 * "right_desc_url" into the same web view, replacing the page, instead of opening a new screen.
 */
package com.veldania.souyue.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldania.souyue.ydypt.ui.webview.CGridWebView;

/**
 * Shows the web page named by "source_url" in the app's web view with its JS bridge, titled by
 * "web_title" unless "no_head" is set; "right_desc" beside the title opens "right_desc_url".
 */
public class WebSrcViewActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		LinearLayout head = new LinearLayout(this);
		TextView title = new TextView(this);
		title.setText(getIntent().getStringExtra("web_title"));
		// Width 0 with weight 1 lets the title take whatever space the right-hand text leaves.
		head.addView(title, new LinearLayout.LayoutParams(0, -2, 1));
		head.setVisibility(getIntent().getBooleanExtra("no_head", false) ? View.GONE : View.VISIBLE);
		root.addView(head);
		final CGridWebView web = new CGridWebView(this);
		final String rightUrl = getIntent().getStringExtra("right_desc_url");
		String rightDesc = getIntent().getStringExtra("right_desc");
		if (rightDesc != null) {
			TextView right = new TextView(this);
			right.setText(rightDesc);
			right.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					web.loadUrl(rightUrl);
				}
			});
			head.addView(right);
		}
		root.addView(web, new LinearLayout.LayoutParams(-1, -1));
		setContentView(root);
		web.loadUrl(getIntent().getStringExtra("source_url"));
	}
}
