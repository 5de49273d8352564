package com.veldania.souyue.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/** 钱包（老）: the wallet screen of the Me tab's "wallet" row, titled by the "title" extra. */
public class Mine_PurseActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setText(getIntent().getStringExtra("title"));
		setContentView(text);
	}
}
