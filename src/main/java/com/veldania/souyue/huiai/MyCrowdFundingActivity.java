/*
 * Shows a fixed caption as the whole screen, built in code with no layout resource.
 */
package com.veldania.souyue.huiai;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/** 我的乐捐: the Huiai channel's donations screen. */
public class MyCrowdFundingActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setText("我的乐捐");
		setContentView(text);
	}
}
