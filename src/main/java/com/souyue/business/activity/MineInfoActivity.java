/*
 * Opens the user info screen, which reuses Mine_ItemActivity's screen, and passes the caller's tag
 * in the "from" extra.
 */
package com.souyue.business.activity;

import android.app.Activity;
import android.content.Intent;

import com.veldania.souyue.activity.Mine_ItemActivity;

/** 我的个人信息: the user's info screen; "from" tells which screen opened it. */
public class MineInfoActivity extends Mine_ItemActivity {
	public static void startMineInfoActivity(Activity activity, String from) {
		activity.startActivity(new Intent(activity, MineInfoActivity.class).putExtra("from", from));
	}
}
