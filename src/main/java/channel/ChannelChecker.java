/*
 * Tells the app which build channel it runs as by comparing a fixed name with the string stored
 * under "channel" in the ApiConfig.PREFS preferences. Each check reads the preferences afresh, so
 * a change to the stored value shows at the next call. With nothing stored, every check answers
 * false.
 */
package channel;

import android.content.Context;

import com.veldania.souyue.MainApplication;
import com.veldania.souyue.R;

import http.ApiConfig;

/** Which build channel this is: the "channel" setting, by default none of the special ones. */
public class ChannelChecker {
	public static final String KEY_CHANNEL = "channel";

	private static boolean is(String channel) {
		// Needs MainApplication.onCreate to have run, since that is where the instance is set.
		Context c = MainApplication.getInstance();
		return channel.equals(c.getSharedPreferences(ApiConfig.PREFS, Context.MODE_PRIVATE).getString(KEY_CHANNEL, ""));
	}

	public static boolean isHuiaiApp() {
		return is("huiai");
	}

	public static boolean isLeagueApp() {
		return is("league");
	}

	public static boolean isSecurityWebApp() {
		return is("securityweb");
	}

	public static boolean isProjectApp() {
		return is("project");
	}

	public static boolean isSuperChainApp() {
		return is("superchain");
	}

	public static boolean isSuperChain() {
		return isSuperChainApp();
	}

	public static boolean isAntShare() {
		return is("antshare");
	}

	public static boolean isYybChannel() {
		return is("yyb");
	}

	public static boolean isJfChannel() {
		return is("jf");
	}

	public static boolean isSpecialChannel() {
		return is("special");
	}

	public static String getAppName() {
		return MainApplication.getInstance().getString(R.string.app_name);
	}
}
