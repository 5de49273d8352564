/*
 * Drives MixPayActivity under Robolectric against the local ApiServer that TestEnv starts, and
 * signs in before each test. The tests check the pay-way rows, what order each pay type submits,
 * how unpaid orders are cancelled, the back-key cancel rule and the callback URL builder. Each
 * test reads the server's JSON store under "pay" to see which orders the activity created and
 * their state, after TestEnv.await lets the background calls finish. Some tests set static fields
 * of MixPayActivity and CheckPayActivity directly; that is how the activity's shared order state
 * is arranged and read.
 */
package com.veldania.souyue.payment.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.veldania.souyue.R;
import com.veldania.souyue.TestEnv;
import com.veldania.souyue.net.UrlConfig;
import com.veldania.souyue.server.ApiServer;
import com.veldania.souyue.ydypt.activity.CheckPayActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MixPayActivityTest {
	/**
	 * Started in setUp and stopped in tearDown. Its store() is the live JSON the server answers
	 * from and writes to, so edits made here change its next response, and its own writes show up
	 * in objects the test holds.
	 */
	private ApiServer server;

	@Before
	public void setUp() throws Exception {
		server = TestEnv.startServer();
		// The tests assume the signed-in user is 1001, the key they edit under accounts, users and
		// orders.
		TestEnv.signIn();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private JsonObject pay() {
		return server.store().getAsJsonObject("pay");
	}

	/**
	 * Gives null until an order with that number exists, which is why every await condition checks
	 * for null before reading state.
	 */
	private JsonObject order(String no) {
		return pay().getAsJsonObject("orders").getAsJsonObject(no);
	}

	/** Opened as LoginHelper.startPay opens it, then waits for the coin rows (250010). */
	private MixPayActivity open(Intent intent) {
		// setup() runs create, start, resume and visible, and every test's intent also gets the
		// subject extra.
		MixPayActivity activity = Robolectric.buildActivity(MixPayActivity.class,
				intent.putExtra("subject", "充值")).setup().get();
		// Waiting here keeps clicks from landing before the rows show. Tests that need another row
		// to settle, such as the hidden WeChat row, still await it separately.
		TestEnv.await(() -> activity.findViewById(R.id.rl_mode_benbi).getVisibility() == View.VISIBLE);
		return activity;
	}

	/**
	 * Gives the drawable resource a view's background was loaded from, so a test can tell the
	 * selected radio icon from the normal one.
	 */
	private static int drawn(MixPayActivity activity, int id) {
		return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
	}

	@Test
	public void alipayOrderIsSubmittedOnceAndCancelledWhenUnpaid() {
		// With wxPay off for account 1001 before opening, only the WeChat row should hide; the
		// other ways stay on.
		pay().getAsJsonObject("accounts").getAsJsonObject("1001").addProperty("wxPay", false);
		// total_fee 12 drives the shown price, while the padded PayMoney is what the order is sent
		// with, trimmed to 8.5, as the total_fee assertion below checks.
		MixPayActivity activity = open(new Intent().putExtra("total_fee", "12").putExtra("PayMoney", " 8.5 "));
		assertEquals("12.00元", ((TextView) activity.findViewById(R.id.tv_order_price)).getText().toString());
		assertEquals("支付 ¥12.00", ((TextView) activity.findViewById(R.id.confirm_pay_btn)).getText().toString());
		// Awaited rather than read at once, because the row may hide after the coin row has
		// already shown.
		TestEnv.await(() -> activity.findViewById(R.id.rl_mode_wx).getVisibility() == View.GONE);
		assertEquals("悦币支付", ((TextView) activity.findViewById(R.id.benbi_pay_btn)).getText().toString());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_mode_lianmengbi).getVisibility());

		activity.findViewById(R.id.rl_mode_zfb).performClick();
		assertEquals(R.drawable.ydypt_checkpay_selected_icon, drawn(activity, R.id.checkpay_rb_zfb));
		assertEquals(R.drawable.ydypt_checkpay_normal_icon, drawn(activity, R.id.checkpay_rb_wx));
		// Clicked twice on purpose: the orders map must still hold one order afterwards, so the
		// second click must not submit again.
		activity.findViewById(R.id.confirm_pay_btn).performClick();
		activity.findViewById(R.id.confirm_pay_btn).performClick();
		// The PayTask stub always answers user-cancelled, so the activity is expected to cancel
		// SY100001 on the server and clear CheckPayActivity.out_trade_no.
		TestEnv.await(() -> order("SY100001") != null && "cancelled".equals(order("SY100001").get("state").getAsString())
				&& "".equals(CheckPayActivity.out_trade_no));
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		assertEquals("submitted once", 1, pay().getAsJsonObject("orders").size());
		assertEquals("PayMoney overrides total_fee", "8.5", order("SY100001").get("total_fee").getAsString());
		// Alipay orders carry pay_type 1; the WeChat test below gets 2.
		assertEquals("1", order("SY100001").get("pay_type").getAsString());
	}

	@Test
	public void wechatIsNotInstalledSoItsOrderIsCancelled() {
		// With no account edits the WeChat row is the default choice, as the icon check confirms.
		MixPayActivity activity = open(new Intent().putExtra("total_fee", "12"));
		assertEquals(R.drawable.ydypt_checkpay_selected_icon, drawn(activity, R.id.checkpay_rb_wx));
		activity.findViewById(R.id.confirm_pay_btn).performClick();
		TestEnv.await(() -> order("SY100001") != null && "cancelled".equals(order("SY100001").get("state").getAsString()));
		assertEquals("2", order("SY100001").get("pay_type").getAsString());
		// 12.0 rather than 12 shows the amount goes through a float before it is sent.
		assertEquals("12.0", order("SY100001").get("total_fee").getAsString());
		// Robolectric has no WeChat app installed, so the order just made is cancelled and this
		// alert is shown.
		assertEquals("支付失败，您还没有安装微信！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void coinOrderOpensItsPayconfPage() {
		MixPayActivity activity = open(new Intent().putExtra("total_fee", "5"));
		activity.findViewById(R.id.rl_mode_benbi).performClick();
		activity.findViewById(R.id.confirm_pay_btn).performClick();
		// peekNextStartedActivity leaves the intent queued while waiting; getNextStartedActivity
		// then takes it.
		TestEnv.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent page = shadowOf(activity).getNextStartedActivity();
		assertEquals(server.baseUrl() + "StbApi/payconf?stream_id=SY100001", page.getStringExtra("source_url"));
		assertEquals("coin1", order("SY100001").get("pay_type").getAsString());
		// A coin order is not cancelled: it stays pending and the payconf page opens with the new
		// order number as stream_id.
		assertEquals("pending", order("SY100001").get("state").getAsString());
	}

	@Test
	public void serverErrorOnACoinOrderReachesTheUser() {
		MixPayActivity activity = open(new Intent().putExtra("total_fee", "5"));
		// Changing the stored token makes the server refuse the client's token, so the coin order
		// call fails with the sign-in-expired message.
		server.store().getAsJsonObject("users").getAsJsonObject("1001").addProperty("token", "tk-other");
		activity.findViewById(R.id.rl_mode_lianmengbi).performClick();
		activity.findViewById(R.id.confirm_pay_btn).performClick();
		TestEnv.await(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void backCancelsOnlyAPendingUnfinishedOrder() {
		MixPayActivity activity = open(new Intent().putExtra("total_fee", "5"));
		JsonObject pending = new JsonObject();
		pending.addProperty("out_trade_no", "SY7");
		pending.addProperty("user", "1001");
		pending.addProperty("state", "pending");
		// Planted straight into the store as a pending order of user 1001, so the back key has a
		// server order to act on without any click.
		pay().getAsJsonObject("orders").add("SY7", pending);
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);

		CheckPayActivity.out_trade_no = "SY7";
		MixPayActivity.ifOrderFinish = true;
		activity.onKeyUp(KeyEvent.KEYCODE_BACK, back);
		// With ifOrderFinish true nothing changes, so there is no condition to await; the test
		// lets half a second pass before it checks the order.
		long sent = System.currentTimeMillis();
		TestEnv.await(() -> System.currentTimeMillis() - sent > 500);
		assertEquals("a finished order stays", "pending", pending.get("state").getAsString());

		MixPayActivity.ifOrderFinish = false;
		// With ifOrderFinish false the same key cancels SY7 and clears out_trade_no, which is what
		// the await watches.
		activity.onKeyUp(KeyEvent.KEYCODE_BACK, back);
		TestEnv.await(() -> "".equals(CheckPayActivity.out_trade_no));
		assertEquals("cancelled", pending.get("state").getAsString());
	}

	@Test
	public void callbackUrlIsUsedOnceThenTheOrderDetail() {
		// getPayCallBackUrl is static and reads the static fields set here.
		MixPayActivity.callback_url = "http://shop/cb?a=1";
		MixPayActivity.total = "12";
		MixPayActivity.total_fee = 8.5f;
		MixPayActivity.recharge_flower_id = null;
		MixPayActivity.uuid = "u1";
		MixPayActivity.order_id = "SY1";
		CheckPayActivity.out_trade_no = "SY1";
		// The URL already has a "?", so the parameters join with "&". Pay type 2 becomes
		// recharge_type 2, a null flower id is written as the text null, and userphone is empty.
		assertEquals("http://shop/cb?a=1&userphone=&total=12&total_fee=8.5&recharge_type=2&recharge_os=1"
				+ "&recharge_flower_id=null&order_id=SY1&app_jfb_uuid=u1&out_trade_no=SY1", MixPayActivity.getPayCallBackUrl("2"));
		// The same call again gives the order detail URL, so callback_url serves only one call.
		assertEquals(UrlConfig.orderDetail + "?flag=1&out_trade_no=SY1", MixPayActivity.getPayCallBackUrl("2"));

		RuntimeEnvironment.getApplication().getSharedPreferences("settings", Context.MODE_PRIVATE).edit()
				.putString("channel", "superchain").commit();
		MixPayActivity.callback_url = "http://shop/cb";
		String url = MixPayActivity.getPayCallBackUrl("4");
		// With channel superchain and a callback URL without a query, the parameters start after
		// "?", and pay type 4 gives recharge_type 1.
		assertTrue(url, url.startsWith("http://shop/cb?userphone=&") && url.contains("&recharge_type=1&"));
	}
}
