/*
 * Gathers the app's ways into other screens: sign-in, the in-app web screen, the payment screen,
 * sharing, and a few fixed web pages. Almost every route builds an Intent and hands it to start.
 * start adds the new-task flag when the context is not an activity, so these helpers also work
 * from the application context. All openWeb variants end in the five-argument openWeb, and pages
 * that need the user id read it from UserManager at call time.
 */
package com.veldania.souyue.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.veldania.souyue.R;
import com.veldania.souyue.activity.LoginActivity;
import com.veldania.souyue.activity.WebSrcViewActivity;
import com.veldania.souyue.module.JSClick;
import com.veldania.souyue.module.SearchResultItem;
import com.veldania.souyue.payment.activity.MixPayActivity;

import http.ApiConfig;

import login.LoginState;

/** Sign-in and the app's common ways into other screens. */
public class LoginHelper {
	public static boolean isLogin() {
		return LoginState.isLoggedIn();
	}

	/** Opens the sign-in screen. */
	public static void toLogin(Context context) {
		start(context, new Intent(context, LoginActivity.class));
	}

	public static void gotoLogin(Context context) {
		toLogin(context);
	}

	public static void startLogin(Activity activity) {
		toLogin(activity);
	}

	public static void startLogin(Activity activity, boolean fromIm) {
		toLogin(activity);
	}

	public static void startRegister(Activity activity) {
		activity.startActivity(new Intent(activity, LoginActivity.class).putExtra(LoginActivity.EXTRA_REGISTER, true));
	}

	/** Back from the sign-in screen: a screen that only asked for it closes once signed in. */
	public static void checkLoginResult(Activity activity, int[] codes) {
		if (isLogin()) {
			activity.finish();
		}
	}

	public static void openActivity(Context context, String title, Class<?> cls) {
		start(context, new Intent(context, cls).putExtra("title", title));
	}

	/** Shows a web page in the app. */
	public static void openWeb(Context context, String title, String url, String pageType, int flag) {
		// The extras use the keys source_url, page_type and web_title; UrlOpener uses the same
		// source_url and web_title keys for the same screen.
		Intent intent = new Intent(context, WebSrcViewActivity.class);
		intent.putExtra("source_url", url);
		intent.putExtra("page_type", pageType);
		intent.putExtra("web_title", title);
		start(context, intent);
	}

	/**
	 * The variants below differ only in name, and in passing "" as the title when they take none.
	 */
	public static void openWeb(Context context, String url, String pageType, int flag) {
		openWeb(context, "", url, pageType, flag);
	}

	public static void openWebUrl(Context context, String url, String pageType, int flag) {
		openWeb(context, "", url, pageType, flag);
	}

	public static void openTitledWeb(Context context, String title, String url, String pageType, int flag) {
		openWeb(context, title, url, pageType, flag);
	}

	public static void openUrl(Context context, String title, String url, String pageType, int flag) {
		openWeb(context, title, url, pageType, flag);
	}

	public static void openUrlInApp(Context context, String title, String url, String pageType, int flag) {
		openWeb(context, title, url, pageType, flag);
	}

	/** A page without the title bar. */
	public static void openNoHeadWeb(Context context, String url, SearchResultItem item) {
		// Only the url and the no_head flag go into the intent.
		start(context, new Intent(context, WebSrcViewActivity.class).putExtra("source_url", url).putExtra("no_head", true));
	}

	/** Opens the payment screen for a wallet charge of amount yuan; the screen asks the server which pay ways are open. */
	public static void startPay(Context context, String amount, boolean aliPay, boolean wxPay) {
		// total_fee carries the amount text unchanged, e.g. "50", and subject carries a fixed
		// charge label.
		Intent intent = new Intent(context, MixPayActivity.class);
		intent.putExtra("total_fee", amount);
		intent.putExtra("subject", "充值");
		start(context, intent);
	}

	/** Opens the payment screen for the mall order a page's click carries (its fields become the screen's extras). */
	public static void toMallPay(Context context, JSClick jsc, boolean forResult, boolean withAnim) {
		Intent intent = new Intent(context, MixPayActivity.class);
		// Each key is copied from the click's JSON under the same name; a key the page left out,
		// or set to null, becomes a null extra.
		for (String key : new String[] {"mall_name", "subject", "body", "image", "total_fee", "PayMoney", "max_integrate",
				"out_trade_no", "callback_url", "mall_key", "mall_type"}) {
			intent.putExtra(key, jsc.get(key));
		}
		// A result is asked for only when the caller wants one and context is an activity;
		// otherwise the screen starts plainly and no result comes back.
		if (forResult && context instanceof Activity) {
			((Activity) context).startActivityForResult(intent, MixPayActivity.RESULT_CODE_PAY);
		} else {
			start(context, intent);
		}
		// The slide animation applies to the transition just started, so it must follow the start
		// call; like the result request, it needs an activity.
		if (withAnim && context instanceof Activity) {
			((Activity) context).overridePendingTransition(R.anim.left_in, R.anim.left_out);
		}
	}

	/** Starts the screen, in a new task when context is not an activity. */
	public static void start(Context context, Intent intent) {
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/** The reading page (原创、收藏) of the Me menu's "reader" item. */
	public static void openReader(Context context) {
		// READER_ID is read from MallConfig on every call, so a newly stored id takes effect on
		// the next open.
		openWeb(context, "阅读", ApiConfig.getBaseUrl() + "web/reader.html?id=" + MallConfig.getString("READER_ID", ""), "interactWeb", 1);
	}

	/** Shares a word about the app through the system's share chooser. */
	public static void recommendToFriends(Context context) {
		Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
				.putExtra(Intent.EXTRA_TEXT, "推荐你使用" + context.getString(R.string.app_name));
		// The chooser also goes through start, so from a non-activity context it gets the new-task
		// flag like any other screen.
		start(context, Intent.createChooser(send, "推荐给好友"));
	}

	/** The signed-in user's daily sign-in page. */
	public static void openSignIn(Context context, String title) {
		// The user id is read at call time, e.g. user 42 gives ...signin.html?userid=42.
		openWeb(context, title, ApiConfig.getBaseUrl() + "web/signin.html?userid=" + UserManager.getInstance().getUserId(), "interactWeb", 1);
	}

	/** The signed-in user's posts of one type. */
	public static void openMyPosts(Activity activity, int type) {
		// e.g. user 42 and type 3 give ...myposts.html?userid=42&type=3.
		openWeb(activity, "我的帖子", ApiConfig.getBaseUrl() + "web/myposts.html?userid=" + UserManager.getInstance().getUserId()
				+ "&type=" + type, "interactWeb", 1);
	}
}
