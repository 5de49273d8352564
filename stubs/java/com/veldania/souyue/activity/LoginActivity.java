/*
 * Stand-in for the sign-in service, which is not rebuilt here: a plain screen that signs in the
 * user it is given (extra "user", the User as JSON) or, without one, a user named as typed, and
 * returns RESULT_OK.
 */
package com.veldania.souyue.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.veldania.souyue.module.User;
import com.veldania.souyue.utils.UserManager;

public class LoginActivity extends Activity {
	public static final String EXTRA_USER = "user";
	public static final String EXTRA_REGISTER = "register";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		final EditText name = new EditText(this);
		name.setHint("用户名");
		root.addView(name);
		Button ok = new Button(this);
		ok.setText(getIntent().getBooleanExtra(EXTRA_REGISTER, false) ? "注册" : "登录");
		root.addView(ok);
		setContentView(root);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String json = getIntent().getStringExtra(EXTRA_USER);
				String typed = name.getText().toString().trim();
				User user = json != null ? new Gson().fromJson(json, User.class)
						: new User(Math.abs((long) typed.hashCode()), typed, typed, "tk-" + typed);
				UserManager.getInstance().saveUser(user);
				setResult(RESULT_OK);
				finish();
			}
		});
	}
}
