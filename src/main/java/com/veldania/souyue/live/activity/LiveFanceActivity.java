/*
 * Shows how many fans a user has. onCreate shows a placeholder title at once, then sends a
 * fans-info request for the user id in the intent. When the listener is told, the text is replaced
 * by the count or by the error message.
 */
package com.veldania.souyue.live.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.veldania.souyue.live.net.HttpRequest;
import com.veldania.souyue.live.net.HttpResponseListener;
import com.veldania.souyue.live.net.req.FansInfoRequest;
import com.veldania.souyue.live.net.resp.LiveUserInfoResp;
import com.veldania.souyue.utils.LoginHelper;

import common.RequestManager;

/** A user's fans: how many follow them, loaded from the server. */
public class LiveFanceActivity extends Activity {
	private static final String EXTRA_USER_ID = "user_id";

	public static void invoke(Context context, long userId) {
		LoginHelper.start(context, new Intent(context, LiveFanceActivity.class).putExtra(EXTRA_USER_ID, userId));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final TextView text = new TextView(this);
		text.setPadding(40, 40, 40, 40);
		text.setText("我的粉丝");
		setContentView(text);
		// A missing extra gives the user id "0".
		String userId = String.valueOf(getIntent().getLongExtra(EXTRA_USER_ID, 0));
		FansInfoRequest request = new FansInfoRequest(0, new HttpResponseListener() {
			@Override
			public void onHttpResponse(HttpRequest request) {
				// The result is read as a LiveUserInfoResp to get its fans count.
				text.setText("我的粉丝: " + ((LiveUserInfoResp) request.getResult()).getFansCount());
			}

			@Override
			public void onHttpError(HttpRequest request) {
				text.setText(request.getErrorMessage());
			}
		});
		// The same user id fills both of the first two parameters.
		request.setParams(userId, userId, "");
		RequestManager.getInstance().send(this, request);
	}
}
