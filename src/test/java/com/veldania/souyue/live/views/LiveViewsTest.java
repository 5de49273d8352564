/*
 * Drives the live-streaming widgets under Robolectric on a bare Activity: the join-group dialog,
 * the loading helper, the shop popup's paged goods and the shop item view. Tests that need data
 * start a local ApiServer and sign in, so the dialog's group list and the goods come from the
 * server's JSON store. Outcomes are read from the shadow application's queue of started
 * activities, from the drawable resource IDs of image views, and from the server's store after a
 * join or quit.
 */
package com.veldania.souyue.live.views;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.veldania.souyue.TestEnv;
import com.veldania.souyue.activity.WebSrcViewActivity;
import com.veldania.souyue.im.ac.NewGroupDetailsActivity;
import com.veldania.souyue.live.R;
import com.veldania.souyue.live.model.HostShopInfo;
import com.veldania.souyue.server.ApiServer;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LiveViewsTest {
	private ApiServer server;
	private Activity activity;
	private Application app;

	@Before
	public void setUp() throws Exception {
		server = TestEnv.startServer();
		TestEnv.signIn();
		app = RuntimeEnvironment.getApplication();
		// A plain Activity is enough as host; the widgets under test bring their own layouts,
		// apart from LoadingHelper, which needs live_loading set.
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private Intent awaitStarted() {
		final Intent[] started = new Intent[1];
		// Polls the application's queue of started activities, because some clicks start their
		// screen only after a server call returns.
		TestEnv.await(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
		return started[0];
	}

	private int drawableRes(ImageView view) {
		// Identifies an image by the resource it was created from, since the drawable objects
		// themselves cannot be compared.
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void joinGroupDialogListsTheLiveGroupsAndJumpsByJoinType() {
		JoinGroupDialog dialog = new JoinGroupDialog(activity, "1");
		dialog.show();
		TestEnv.await(() -> dialog.groupList.size() == 4);
		ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.group_list_view);
		// Row 2 is a group the user has not joined and shows the add icon, while row 3 is already
		// joined and shows the added icon.
		View row = dialog.adapter.getView(2, null, list);
		assertEquals("同事群", ((TextView) row.findViewById(R.id.tv_group_name)).getText().toString());
		assertEquals(R.drawable.icon_add_group, drawableRes((ImageView) row.findViewById(R.id.iv_group_opt)));
		row = dialog.adapter.getView(3, null, list);
		assertEquals(R.drawable.icon_added_group, drawableRes((ImageView) row.findViewById(R.id.iv_group_opt)));

		// types 1 and 2 open their pages in the app's web screen
		shadowOf(app).checkActivities(true);
		list.performItemClick(null, 0, 0);
		// Tapping a row closes the dialog before anything is started.
		assertFalse(dialog.isShowing());
		Intent intent = awaitStarted();
		assertEquals(WebSrcViewActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(server.baseUrl() + "web/interest.groovy?id=g1", intent.getStringExtra("source_url"));
		assertEquals("美食兴趣圈", intent.getStringExtra("web_title"));

		list.performItemClick(null, 1, 1);
		assertEquals(server.baseUrl() + "web/communication.groovy?id=g2", awaitStarted().getStringExtra("source_url"));

		// joined type 3: straight to the chat; not joined: joined on the server first
		list.performItemClick(null, 3, 3);
		Intent chat = awaitStarted();
		assertEquals("2001", chat.getStringExtra("group_id"));
		// The chat intent is checked through resolveActivity, so it reaches
		// NewGroupDetailsActivity however the intent names its target.
		assertEquals(NewGroupDetailsActivity.class.getName(), chat.resolveActivity(app.getPackageManager()).getClassName());
		list.performItemClick(null, 2, 2);
		assertEquals("2002", awaitStarted().getStringExtra("group_id"));
		// After the join, user 1001 is in the members of the server-side group at index 2.
		JsonArray members = server.store().getAsJsonObject("live").getAsJsonObject("groups").getAsJsonArray("1")
				.get(2).getAsJsonObject().getAsJsonArray("members");
		assertTrue(members.toString().contains("1001"));
	}

	@Test
	public void joinGroupDialogClosesWhenTheListFailsAndQuitLeavesTheGroup() {
		// Live "99" has no group list, so the dialog closes once the request fails.
		JoinGroupDialog dialog = new JoinGroupDialog(activity, "99");
		dialog.show();
		assertTrue(dialog.isShowing());
		TestEnv.await(() -> !dialog.isShowing());

		final boolean[] quit = new boolean[1];
		// Type 3 here is a quit, and the server removes user 1001 from the group at index 3.
		dialog.requestGroupAction("", "", "2001", 3, new com.veldania.souyue.live.net.HttpResponseListener() {
			@Override
			public void onHttpResponse(com.veldania.souyue.live.net.HttpRequest request) {
				quit[0] = true;
			}

			@Override
			public void onHttpError(com.veldania.souyue.live.net.HttpRequest request) {
			}
		});
		TestEnv.await(() -> quit[0]);
		assertFalse(server.store().getAsJsonObject("live").getAsJsonObject("groups").getAsJsonArray("1")
				.get(3).getAsJsonObject().getAsJsonArray("members").toString().contains("1001"));
	}

	@Test
	public void loadingHelperSwitchesStatesAndRefreshesOnTap() {
		activity.setContentView(R.layout.live_loading);
		LoadingHelper helper = new LoadingHelper(activity, null);
		View root = activity.findViewById(R.id.ll_data_loading);
		ImageView image = activity.findViewById(R.id.loading_image);
		assertTrue(image.getDrawable() instanceof AnimationDrawable);
		// The loading view is disabled while loading, so taps cannot start a second refresh.
		assertFalse(root.isEnabled());

		final int[] refreshes = new int[1];
		helper.setRefreshListener(() -> refreshes[0]++);
		helper.showNoData();
		assertEquals(R.drawable.loading_no_data_tip, drawableRes(image));
		// A tap in the no-data state refreshes once and goes back to loading, which disables the
		// view again.
		root.performClick();
		assertEquals(1, refreshes[0]);
		assertTrue(helper.loading);
		assertFalse(root.isEnabled());

		// without a network: no data waits for it, a net error (not refreshable) does not
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		helper.showNoData();
		root.performClick();
		// With no network the no-data tap does not refresh, so the count stays at 1.
		assertEquals(1, refreshes[0]);
		final int[] told = new int[2]; // success, error
		helper.successCallback = () -> told[0]++;
		helper.errorCallback = () -> told[1]++;
		helper.showNetError();
		assertEquals(R.drawable.loading_net_error_tip, drawableRes(image));
		// showNetError runs only the error callback, giving {0, 1} for success and error.
		assertArrayEquals(new int[] {0, 1}, told);
		root.performClick();
		// The tap after a net error refreshes even with no network, bringing the count to 2.
		assertEquals(2, refreshes[0]);

		helper.hideLoading();
		assertEquals(View.GONE, root.getVisibility());
	}

	private ArrayList<HostShopInfo> goods(int count) {
		// The goods are read from the server's store for host 1001 and cut to the first count
		// items.
		HostShopInfo[] all = new Gson().fromJson(
				server.store().getAsJsonObject("live").getAsJsonObject("goods").get("1001"), HostShopInfo[].class);
		ArrayList<HostShopInfo> list = new ArrayList<>();
		for (int i = 0; i < count; i++) {
			list.add(all[i]);
		}
		return list;
	}

	@Test
	public void shopPopupPagesGoodsInTwosWithDotsFromTwoPages() {
		ShopInfoPopupWindow popup = new ShopInfoPopupWindow(activity, "1001", 600, 400);
		LinearLayout dots = popup.getContentView().findViewById(R.id.ll_indicator);
		popup.setGoodList(goods(3));
		// Three goods at two per page make two pages and so two dots. The dot for the selected
		// page uses icon_point and the other uses icon_point_pre.
		assertEquals(2, dots.getChildCount());
		assertEquals(R.drawable.icon_point, shadowOf(dots.getChildAt(0).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.icon_point_pre, shadowOf(dots.getChildAt(1).getBackground()).getCreatedFromResId());
		popup.onPageSelected(1);
		assertEquals(R.drawable.icon_point, shadowOf(dots.getChildAt(1).getBackground()).getCreatedFromResId());

		popup.setGoodList(goods(2));
		// Two goods fit on one page, so no indicator dots are made.
		assertEquals(0, dots.getChildCount());
		popup.showAtAnchor(activity.getWindow().getDecorView(), 0, 800);
		assertTrue(popup.isShowing());
	}

	@Test
	public void shopViewShowsPricesAndOpensOnlyNonEmptyUrls() {
		ArrayList<HostShopInfo> list = goods(3);
		ShopInfoView view = new ShopInfoView(activity);
		view.setFirstShop(list.get(0));
		view.setSecondShop(null);
		TextView price = view.findViewById(R.id.goodPrice);
		assertEquals("￥39.9", price.getText().toString());
		assertEquals(activity.getResources().getColor(R.color.live_theme_color), price.getCurrentTextColor());
		// A null second shop hides its slot as INVISIBLE, which keeps the layout's space, and
		// tapping it starts nothing.
		assertEquals(View.INVISIBLE, view.findViewById(R.id.secondview).getVisibility());
		view.findViewById(R.id.secondview).performClick();
		assertNull(shadowOf(app).getNextStartedActivity());

		view.findViewById(R.id.firstView).performClick();
		assertEquals("https://example.com/goods/s1", shadowOf(app).getNextStartedActivity().getStringExtra("source_url"));

		view.setSecondShop(list.get(1));
		assertEquals(View.VISIBLE, view.findViewById(R.id.secondview).getVisibility());
		// The second stored good starts nothing when tapped, which by this test's name means its
		// URL is empty.
		view.findViewById(R.id.secondview).performClick();
		assertNull(shadowOf(app).getNextStartedActivity());
	}
}
