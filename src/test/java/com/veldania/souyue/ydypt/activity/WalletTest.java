/*
 * Tests the wallet list and the charge-amount screen against the local ApiServer. They check which
 * rows appear for the account's pay flags and channel, where each row and header block leads, and
 * how amount choices and server refusals reach the user. setUp does not sign in, so each test that
 * needs a user calls TestEnv.signIn itself, and the signed-out test relies on that. Account flags
 * are edited in the server store before the screen queries them.
 */
package com.veldania.souyue.ydypt.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.veldania.souyue.R;
import com.veldania.souyue.TestEnv;
import com.veldania.souyue.activity.LoginActivity;
import com.veldania.souyue.activity.WebSrcViewActivity;
import com.veldania.souyue.payment.activity.MixPayActivity;
import com.veldania.souyue.server.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The wallet (My_PurseActivity) and the charge amount screen (My_PaySelectActivity). */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {
	private ApiServer server;

	@Before
	public void setUp() throws Exception {
		server = TestEnv.startServer();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * The store object the server answers for user 1001's pay ways; flags set on it count from the
	 * screen's next query.
	 */
	private JsonObject account() {
		return server.store().getAsJsonObject("pay").getAsJsonObject("accounts").getAsJsonObject("1001");
	}

	private My_PurseActivity openWallet() {
		return Robolectric.buildActivity(My_PurseActivity.class, new Intent().putExtra("title", "钱包")).setup().get();
	}

	/**
	 * Takes the next started intent off Robolectric's queue, so each call returns a later start,
	 * or null when none is left.
	 */
	private static Intent next(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void walletShowsBalanceAndPointsAndOpensTheChargeScreen() {
		TestEnv.signIn();
		My_PurseActivity wallet = openWallet();
		ListView list = wallet.findViewById(R.id.discover_list);
		// Position 0 is the header. The test awaits text on the view getView returned, so it
		// relies on the adapter keeping one header view that the server answer fills.
		View head = list.getAdapter().getView(0, null, list);
		TextView balance = head.findViewById(R.id.mine_purse_head_txtYyb);
		// A count of 2 is the header plus one charge row, shown while the account has a pay way
		// on.
		TestEnv.await(() -> balance.getText().length() > 0 && list.getAdapter().getCount() == 2);
		assertEquals("128.50", balance.getText().toString());
		assertEquals("360", ((TextView) head.findViewById(R.id.mine_purse_head_txtJf)).getText().toString());

		shadowOf(list).performItemClick(1);
		assertEquals(My_PaySelectActivity.class.getName(), next(wallet).getComponent().getClassName());
	}

	@Test
	public void chargeRowsNeedAPayWayAndTheSpecialChannelAddsWithdraw() {
		TestEnv.signIn();
		account().addProperty("aliPay", false);
		account().addProperty("wxPay", false);
		// Only created, so the observer can be registered before start and resume send the query;
		// otherwise the answer could land before anything listens.
		ActivityController<My_PurseActivity> wallet = Robolectric.buildActivity(My_PurseActivity.class).create();
		ListView list = wallet.get().findViewById(R.id.discover_list);
		boolean[] answered = {false};
		list.getAdapter().registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				answered[0] = true;
			}
		});
		wallet.start().resume().visible();
		// For a list that stays at the header, onChanged is the only sign that the answer has been
		// applied.
		TestEnv.await(() -> answered[0]);
		assertEquals("header only", 1, list.getAdapter().getCount());

		account().addProperty("wxPay", true);
		RuntimeEnvironment.getApplication().getSharedPreferences("settings", Context.MODE_PRIVATE).edit()
				.putString("channel", "special").commit();
		My_PurseActivity special = openWallet();
		ListView rows = special.findViewById(R.id.discover_list);
		// With wxPay back on and the special channel there are three rows: header, charge, and a
		// withdraw row at position 2 that opens the withdraw page for user 1001.
		TestEnv.await(() -> rows.getAdapter().getCount() == 3);
		shadowOf(rows).performItemClick(2);
		Intent withdraw = next(special);
		assertEquals(WebSrcViewActivity.class.getName(), withdraw.getComponent().getClassName());
		assertTrue(withdraw.getStringExtra("source_url").contains("/withdrawalsapi/withdrawIndex?userid=1001&pfAppName="));
	}

	@Test
	public void signedOutTheWalletAsksToSignIn() {
		// Signed out, the wallet starts LoginActivity during setup, so the intent is queued before
		// any await.
		My_PurseActivity wallet = openWallet();
		assertEquals(LoginActivity.class.getName(), next(wallet).getComponent().getClassName());
		// Back without signing in, the points block opens its page for no user.
		ListView list = wallet.findViewById(R.id.discover_list);
		list.getAdapter().getView(0, null, list).findViewById(R.id.mine_purse_head_layoutJf).performClick();
		assertTrue(next(wallet).getStringExtra("source_url").endsWith("&user_name="));
	}

	@Test
	public void headerBlocksOpenTheirPagesOrSayThereIsNoNetwork() {
		TestEnv.signIn();
		My_PurseActivity wallet = openWallet();
		ListView list = wallet.findViewById(R.id.discover_list);
		View head = list.getAdapter().getView(0, null, list);

		head.findViewById(R.id.mine_purse_head_layoutJf).performClick();
		String url = next(wallet).getStringExtra("source_url");
		// The points page URL ends with the signed-in user's name.
		assertTrue(url, url.contains("web/jf?pfAppName=") && url.endsWith("&user_name=tester"));

		ConnectivityManager cm = (ConnectivityManager) wallet.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the balance block starts nothing and shows the no-network alert
		// instead.
		shadowOf(cm).setActiveNetworkInfo(null);
		head.findViewById(R.id.mine_purse_head_layoutYyb).performClick();
		assertNull(next(wallet));
		assertEquals(wallet.getString(R.string.nonetworkerror), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	private My_PaySelectActivity openCharge() {
		return Robolectric.buildActivity(My_PaySelectActivity.class).setup().get();
	}

	@Test
	public void presetAmountStartsPaymentAfterCheckPay() {
		TestEnv.signIn();
		My_PaySelectActivity charge = openCharge();
		charge.findViewById(R.id.pay_next).performClick();
		// peek inside the wait keeps the intent queued until next() takes it.
		TestEnv.await(() -> shadowOf(charge).peekNextStartedActivity() != null);
		Intent pay = next(charge);
		assertEquals(MixPayActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals("10", pay.getStringExtra("total_fee"));
		// Back from the pay screen, next again pays the same amount.
		charge.findViewById(R.id.pay_next).performClick();
		TestEnv.await(() -> shadowOf(charge).peekNextStartedActivity() != null);
		assertEquals("10", next(charge).getStringExtra("total_fee"));
	}

	@Test
	public void oneAmountIsCheckedAcrossBothGroupsAndCustomClearsThem() {
		TestEnv.signIn();
		My_PaySelectActivity charge = openCharge();
		RadioButton r10 = charge.findViewById(R.id.radio_count_10);
		RadioButton r200 = charge.findViewById(R.id.radio_count_200);
		assertTrue(r10.isChecked());
		// Buttons from two radio groups act as one: checking 200 clears 10.
		r200.setChecked(true);
		assertFalse(r10.isChecked());

		EditText custom = charge.findViewById(R.id.custom_count);
		// Tapping the custom field clears the radios; its text is then sent as total_fee exactly
		// as typed, 33.5 here.
		custom.performClick();
		assertFalse(r200.isChecked());
		custom.setText("33.5");
		charge.findViewById(R.id.pay_next).performClick();
		TestEnv.await(() -> shadowOf(charge).peekNextStartedActivity() != null);
		assertEquals("33.5", next(charge).getStringExtra("total_fee"));
	}

	@Test
	public void refusalsReachTheUser() {
		TestEnv.signIn();
		My_PaySelectActivity charge = openCharge();
		charge.findViewById(R.id.custom_count).performClick();
		// An empty custom amount gives an alert and starts nothing.
		charge.findViewById(R.id.pay_next).performClick();
		TestEnv.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertNull("no amount, no payment", next(charge));

		// Both pay flags off gives the unsupported toast.
		account().addProperty("aliPay", false);
		account().addProperty("wxPay", false);
		charge.findViewById(R.id.pay_next).performClick();
		TestEnv.await(() -> "暂不支持支付".equals(ShadowToast.getTextOfLatestToast()));

		// Removing the whole account entry, not just its flags, is what the test expects to give
		// the wallet-not-opened toast.
		server.store().getAsJsonObject("pay").getAsJsonObject("accounts").remove("1001");
		charge.findViewById(R.id.pay_next).performClick();
		TestEnv.await(() -> "您的钱包尚未开通".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(next(charge));
	}
}
