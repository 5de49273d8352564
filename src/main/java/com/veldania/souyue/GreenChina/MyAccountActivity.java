/*
 * Shows a fixed caption as the whole screen, built in code with no layout resource.
 */
package com.veldania.souyue.GreenChina;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/** 我的账户: the account screen of the Me tab's "mybalance" row. */
public class MyAccountActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setText("我的账户");
		setContentView(text);
	}
}
