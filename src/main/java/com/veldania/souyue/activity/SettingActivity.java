/*
 * Shows a fixed caption as the whole screen, built in code.
 */
package com.veldania.souyue.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/** 设置: the settings screen. */
public class SettingActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setText("设置");
		setContentView(text);
	}
}
