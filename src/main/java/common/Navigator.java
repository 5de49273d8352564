package common;

import android.content.Context;
import android.content.Intent;

import com.veldania.souyue.MainApplication;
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

	/** Hands a page intent to the app's own screens. */
	public static void jumpPage(Intent intent) {
		Context app = MainApplication.getInstance();
		intent.setPackage(app.getPackageName());
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		app.startActivity(intent);
	}

	public static void openUrl(Context context, String url, String title) {
		LoginHelper.openTitledWeb(context, title, url, "", 0);
	}
}
