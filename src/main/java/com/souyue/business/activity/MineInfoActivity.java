package com.souyue.business.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.veldania.souyue.module.User;
import com.veldania.souyue.utils.UserManager;

/** 我的个人信息: the signed-in user's name and id; "from" tells which screen opened it. */
public class MineInfoActivity extends Activity {
	public static void startMineInfoActivity(Activity activity, String from) {
		activity.startActivity(new Intent(activity, MineInfoActivity.class).putExtra("from", from));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		User user = UserManager.getInstance().getUser();
		TextView text = new TextView(this);
		text.setText(user == null ? "" : user.name() + "\nID: " + user.userId());
		setContentView(text);
	}
}
