/*
 * Static bridge through which the live module reads the signed-in user from UserManager and opens
 * the app's pages. User fields are fetched from UserManager on every call, so they always reflect
 * whoever is signed in at that moment. Page jumps either go to CircleSubscribeHelper for the two
 * group actions or are started as activities inside the app's own package.
 */
package common;

import android.content.Context;
import android.content.Intent;

import com.veldania.souyue.MainApplication;
import com.veldania.souyue.circle.ui.CircleSubscribeHelper;
import com.veldania.souyue.module.User;
import com.veldania.souyue.utils.LoginHelper;
import com.veldania.souyue.utils.UserManager;

/** What the live module asks of the app: the signed-in user, and opening the app's pages. */
public class Navigator {
	public static String getUserId() {
		return UserManager.getInstance().getUserId();
	}

	public static String getUserName() {
		return UserManager.getInstance().getUserName();
	}

	public static String getUserImage() {
		User user = UserManager.getInstance().getUser();
		// With nobody signed in there is no User object, and the image comes back null instead of
		// throwing.
		return user == null ? null : user.image();
	}

	/** The app the live module runs in. */
	public static String getAppId() {
		return MainApplication.getInstance().getPackageName();
	}

	/** The operator id the server checks: the user's session token. */
	public static String getOpId() {
		return UserManager.getInstance().getToken();
	}

	/** The user's open (account) name. */
	public static String getOpenId() {
		return getUserName();
	}

	/** Hands a page intent to the app's own screens; interest circles and communication areas are web pages. */
	public static void jumpPage(Intent intent) {
		Context app = MainApplication.getInstance();
		// Both group actions return after opening their page, so such intents are never started as
		// activities.
		if ("live_jump_page_circleofinterest".equals(intent.getAction())) {
			CircleSubscribeHelper.openGroupPage(app, "interest", intent.getStringExtra("interest_id"), intent.getStringExtra("interest_name"));
			return;
		}
		if ("live_jump_page_communication".equals(intent.getAction())) {
			CircleSubscribeHelper.openGroupPage(app, "communication", intent.getStringExtra("communication_id"), null);
			return;
		}
		// Pinning the package keeps the intent inside this app; NEW_TASK is needed because the
		// application context, not an activity, starts it.
		intent.setPackage(app.getPackageName());
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		app.startActivity(intent);
	}

	public static void openUrl(Context context, String url, String title) {
		LoginHelper.openWeb(context, title, url, "", 0);
	}
}
