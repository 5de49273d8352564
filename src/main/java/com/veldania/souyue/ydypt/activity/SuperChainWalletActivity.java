/*
 * Shows a screen whose only content is a text view with the wallet's title, built in code without
 * a layout file.
 */
package com.veldania.souyue.ydypt.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/** 增值钱包: the super-chain channel's wallet screen. */
public class SuperChainWalletActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setText("增值钱包");
		setContentView(text);
	}
}
