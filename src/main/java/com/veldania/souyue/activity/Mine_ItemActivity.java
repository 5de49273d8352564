/*
 * Shows the signed-in user's name and, on the next line, their id, read from UserManager when the
 * screen is created.
 */
package com.veldania.souyue.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.veldania.souyue.module.User;
import com.veldania.souyue.utils.UserManager;

/** 个人信息: the signed-in user's name and id. */
public class Mine_ItemActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		User user = UserManager.getInstance().getUser();
		TextView text = new TextView(this);
		// With no signed-in user the text is left empty.
		text.setText(user == null ? "" : user.name() + "\nID: " + user.userId());
		setContentView(text);
	}
}
