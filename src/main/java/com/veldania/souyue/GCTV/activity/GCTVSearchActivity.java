/*
 * The whole screen is a single EditText with a hint and no other views.
 */
package com.veldania.souyue.GCTV.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;

/** The star search screen: a search box. */
public class GCTVSearchActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EditText search = new EditText(this);
		search.setHint("搜索明星");
		setContentView(search);
	}
}
