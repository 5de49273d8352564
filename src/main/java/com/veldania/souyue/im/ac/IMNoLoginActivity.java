/*
 * Asks a user who is not logged in to log in or register, with a description filled in with the
 * app name and a cancel area that closes the screen. Login and register are handed to LoginHelper,
 * and when the user comes back to this screen, onRestart asks LoginHelper.checkLoginResult to act
 * on the outcome, passing the code 3.
 */
package com.veldania.souyue.im.ac;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldania.souyue.R;
import com.veldania.souyue.utils.LoginHelper;

import res.ResourceText;

public class IMNoLoginActivity extends IMBaseActivity implements View.OnClickListener {
	private Button loginButton;
	private Button registerButton;
	private RelativeLayout cancelLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_nologin);
		
		TextView tv_login_desc = ((TextView) findViewById(R.id.tv_login_desc));
		// The format string gets the app name as its single argument.
		tv_login_desc.setText(String.format(ResourceText.getString(R.string.my_login_desc_text), ResourceText.appName));
		
		cancelLayout = (RelativeLayout)findViewById(R.id.re_cancle);
		cancelLayout.setVisibility(View.VISIBLE);
		cancelLayout.setOnClickListener(this);

		loginButton = (Button) findViewById(R.id.btn_my_login);
		loginButton.setOnClickListener(this);
		
		registerButton = (Button) findViewById(R.id.btn_my_reg);
		registerButton.setOnClickListener(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Runs on every return from another activity, such as the login or register screens opened
		// from onClick.
		LoginHelper.checkLoginResult(this, new int[]{3});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_my_reg:
			LoginHelper.startRegister(this);
			break;
		case R.id.btn_my_login:
			LoginHelper.startLogin(this, true);
			break;
		case R.id.re_cancle:
			finish();
			break;
		}
	}

}
