/*
 * Feeds JSON click messages to CGridWebView's page interface object and checks which activity each
 * category starts or which URL the view loads. The view is added to a MainActivity built fresh for
 * each test. Results are read from that activity's started-intent queues and from the WebView
 * shadow's last loaded URL. publishMsg calls the server and is awaited; the other categories have
 * taken effect once click() has idled the main looper.
 */
package com.veldania.souyue.ydypt.ui.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.gson.JsonPrimitive;
import com.veldania.souyue.GCTV.activity.GCTVHomeActivity;
import com.veldania.souyue.GCTV.activity.GCTVSearchActivity;
import com.veldania.souyue.R;
import com.veldania.souyue.TestEnv;
import com.veldania.souyue.activity.LoginActivity;
import com.veldania.souyue.activity.MainActivity;
import com.veldania.souyue.activity.WebSrcViewActivity;
import com.veldania.souyue.payment.activity.MixPayActivity;
import com.veldania.souyue.server.ApiServer;
import com.veldania.souyue.ui.webview.JavascriptInterface;
import com.veldania.souyue.utils.MallConfig;
import com.veldania.souyue.view.LoadingDialog;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** A page's JS clicks reach CGridWebView through the interface the view adds to the page. */
@RunWith(RobolectricTestRunner.class)
public class CGridWebViewTest {
	private ApiServer server;
	private MainActivity activity;
	private CGridWebView web;

	@Before
	public void setUp() throws Exception {
		server = TestEnv.startServer();
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Built on the MainActivity, so the view sits in the main window, which PlayAnimation
		// checks.
		web = new CGridWebView(activity);
		activity.addContentView(web, new ViewGroup.LayoutParams(-1, -1));
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** What the page's JS does: JavascriptInterface.onJSClick('{...}'). */
	private static void click(CGridWebView view, String json) {
		((JavascriptInterface) shadowOf(view).getJavascriptInterface(JavascriptInterface.NAME)).onJSClick(json);
		// Idled so that work onJSClick posts to the main thread runs before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private Intent awaitStarted() {
		Intent[] started = new Intent[1];
		// getNextStartedActivity takes the intent off the queue, so the lambda must keep it in the
		// array on the same call that finds it.
		TestEnv.await(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return started[0];
	}

	@Test
	public void publishSubscribesThenOpensPublishingAndPublishesWhenAlreadySubscribed() {
		TestEnv.signIn();
		// The first publishMsg subscribes user 1001 to c-7 on the server and then opens the
		// publish page for the signed-in user.
		click(web, "{\"category\":\"publishMsg\",\"id\":\"c-7\",\"srp_id\":\"s-7\"}");
		Intent publish = awaitStarted();
		assertEquals(WebSrcViewActivity.class.getName(), publish.getComponent().getClassName());
		String url = publish.getStringExtra("source_url");
		// startsWith, since more parameters may follow the user name.
		assertTrue(url, url.startsWith(server.baseUrl() + "web/publish.groovy?id=c-7&srp_id=s-7&type=1&user_name=tester"));
		assertTrue(server.store().getAsJsonObject("web").getAsJsonObject("subscriptions").getAsJsonArray("1001")
				.contains(new JsonPrimitive("c-7")));

		// second time: the server answers 700 "此栏目已经订阅", and publishing opens all the same
		click(web, "{\"category\":\"publishMsg\",\"id\":\"c-7\",\"srp_id\":\"s-7\"}");
		assertEquals(url, awaitStarted().getStringExtra("source_url"));
	}

	@Test
	public void publishAndMallPayAskSignedOutUsersToSignIn() {
		// Signed out, publishMsg and mallPay both start LoginActivity instead.
		click(web, "{\"category\":\"publishMsg\",\"id\":\"c-8\"}");
		assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		click(web, "{\"category\":\"mallPay\",\"total_fee\":\"12\"}");
		assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// Searched over the whole subscriptions object, so c-8 must be absent for every user.
		assertFalse(server.store().getAsJsonObject("web").getAsJsonObject("subscriptions").toString().contains("c-8"));

		TestEnv.signIn();
		click(web, "{\"category\":\"mallPay\",\"total_fee\":\"12\",\"subject\":\"鞋\",\"out_trade_no\":\"T9\"}");
		// Signed in, mallPay starts MixPayActivity for a result with RESULT_CODE_PAY and passes
		// total_fee and out_trade_no through unchanged.
		ShadowActivity.IntentForResult pay = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(MixPayActivity.class.getName(), pay.intent.getComponent().getClassName());
		assertEquals(MixPayActivity.RESULT_CODE_PAY, pay.requestCode);
		assertEquals("12", pay.intent.getStringExtra("total_fee"));
		assertEquals("T9", pay.intent.getStringExtra("out_trade_no"));
	}

	@Test
	public void otherClicksOpenTheirScreensOrLoadTheirPages() {
		click(web, "{\"category\":\"afb_Refresh\",\"url\":\"http://127.0.0.1/a.html\"}");
		assertEquals("http://127.0.0.1/a.html", shadowOf(activity).getNextStartedActivity().getStringExtra("source_url"));
		// afb_Refresh both opens a web page for its url and loads the same url in this view.
		assertEquals("http://127.0.0.1/a.html", shadowOf(web).getLastLoadedUrl());

		click(web, "{\"category\":\"star\",\"star_id\":\"s1\",\"star_user_id\":\"u1\"}");
		ShadowActivity.IntentForResult star = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(GCTVHomeActivity.class.getName(), star.intent.getComponent().getClassName());
		// star starts GCTVHomeActivity for a result with request code 1001 and passes star_id.
		assertEquals(1001, star.requestCode);
		assertEquals("s1", star.intent.getStringExtra(GCTVHomeActivity.EXTRA_STAR_ID));
		// Cleared because the star intent, taken from the for-result queue, may also sit in the
		// plain started queue that the starSearch check reads.
		shadowOf(activity).clearNextStartedActivities();
		click(web, "{\"category\":\"starSearch\"}");
		assertEquals(GCTVSearchActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		MallConfig.putString("YDYPT_MALL", "http://127.0.0.1/orders");
		// The first returnMall loads the YDYPT_MALL value; once YDYPT_RETURN_MAIL is set,
		// returnMall loads that instead, while continuePay still loads YDYPT_MALL.
		click(web, "{\"category\":\"returnMall\"}");
		assertEquals("http://127.0.0.1/orders", shadowOf(web).getLastLoadedUrl());
		MallConfig.putString("YDYPT_RETURN_MAIL", "http://127.0.0.1/mall");
		click(web, "{\"category\":\"returnMall\"}");
		assertEquals("http://127.0.0.1/mall", shadowOf(web).getLastLoadedUrl());
		click(web, "{\"category\":\"continuePay\"}");
		assertEquals("http://127.0.0.1/orders", shadowOf(web).getLastLoadedUrl());

		click(web, "{\"category\":\"share\",\"url\":\"http://127.0.0.1/s\",\"title\":\"分享\"}");
		Intent other = shadowOf(activity).getNextStartedActivity();
		assertEquals("http://127.0.0.1/s", other.getStringExtra("source_url"));
		assertEquals("分享", other.getStringExtra("web_title"));
		// A share message without url or title starts nothing.
		click(web, "{\"category\":\"share\"}");
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void playAnimationShowsTheLoadingAnimationForTwoSecondsInTheMainWindowOnly() {
		Activity other = Robolectric.buildActivity(GCTVSearchActivity.class).setup().get();
		// A CGridWebView on any activity other than the main one ignores PlayAnimation, so no
		// LoadingDialog appears.
		click(new CGridWebView(other), "{\"category\":\"PlayAnimation\"}");
		assertFalse(ShadowDialog.getLatestDialog() instanceof LoadingDialog);

		click(web, "{\"category\":\"PlayAnimation\"}");
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof LoadingDialog);
		assertTrue(dialog.isShowing());
		ImageView spinner = dialog.findViewById(R.id.spinnerImageView);
		assertTrue(((AnimationDrawable) spinner.getDrawable()).isRunning());
		// The dialog still shows at 1.9 s and is gone by 2.1 s, which bounds its delay to between
		// those times.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
		assertTrue(dialog.isShowing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertFalse(dialog.isShowing());
	}
}
