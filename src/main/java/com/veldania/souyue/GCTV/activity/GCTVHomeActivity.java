/*
 * Opens a star's home screen for a result, passing the star id and the star's user id as extras;
 * the screen itself shows only a caption with the star id.
 */
package com.veldania.souyue.GCTV.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

/** A star's home screen. */
public class GCTVHomeActivity extends Activity {

	public static final String EXTRA_STAR_ID = "star_id";
	public static final String EXTRA_STAR_USER_ID = "star_user_id";

	public static void invoke(Activity activity, String starId, String starUserId, int requestCode) {
		Intent intent = new Intent(activity, GCTVHomeActivity.class);
		intent.putExtra(EXTRA_STAR_ID, starId);
		intent.putExtra(EXTRA_STAR_USER_ID, starUserId);
		// Started for a result, so the caller's onActivityResult gets requestCode when this screen
		// closes.
		activity.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setText("明星主页 " + getIntent().getStringExtra(EXTRA_STAR_ID));
		setContentView(text);
	}
}
