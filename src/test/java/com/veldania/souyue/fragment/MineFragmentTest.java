/*
 * Drives MineFragment inside MainActivity against the local API server, whose live store each test
 * may edit before or after start. The helpers build the activity, read the list rows and catch the
 * activity started by a row tap. They wait on MallConfig or the main looper until the server's
 * replies have been applied. The tests cover the menu and its cache, the per-channel layouts
 * selected through the channel preference, background handling, the mall row, and picking,
 * cropping and uploading a background picture.
 */
package com.veldania.souyue.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.veldania.souyue.R;
import com.veldania.souyue.TestEnv;
import com.veldania.souyue.activity.LoginActivity;
import com.veldania.souyue.activity.MainActivity;
import com.veldania.souyue.activity.Mine_ItemActivity;
import com.veldania.souyue.activity.WebSrcViewActivity;
import com.veldania.souyue.module.User;
import com.veldania.souyue.server.ApiServer;
import com.veldania.souyue.ui.webview.JavascriptInterface;
import com.veldania.souyue.utils.MallConfig;
import com.veldania.souyue.utils.UserManager;
import com.veldania.souyue.ydypt.module.MineBean;
import com.veldania.souyue.ydypt.ui.webview.CGridWebView;

import http.ApiConfig;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {
	/**
	 * A PNG from the app's own resources, used both as a background URL and as the picture to
	 * upload.
	 */
	private static final String PICTURE = "src/main/res/drawable/ydy_huiai_mine_bg.png";
	private ApiServer server;
	/**
	 * Guards stopServer so that a test which stopped the server itself is not stopped a second
	 * time in tearDown; calling setUp again sets it back to true.
	 */
	private boolean serverUp;
	private ActivityController<MainActivity> controller;
	private MineFragment fragment;
	private ListView list;

	@Before
	public void setUp() throws Exception {
		server = TestEnv.startServer();
		serverUp = true;
	}

	@After
	public void tearDown() {
		stopServer();
	}

	private void stopServer() {
		if (serverUp) {
			server.stop();
			serverUp = false;
		}
	}

	/**
	 * setup runs create, start and resume, so the fragment has already sent its first requests
	 * when this returns. The fragment is looked up in android.R.id.content and the list by its id.
	 */
	private void start() {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		fragment = (MineFragment) controller.get().getFragmentManager().findFragmentById(android.R.id.content);
		list = controller.get().findViewById(R.id.mine_listview);
	}

	/**
	 * Returns the live store object, so edits to it change what the server answers from then on.
	 */
	private JsonObject user1001() {
		return server.store().getAsJsonObject("users").getAsJsonObject("1001");
	}

	/**
	 * Position 0 is the list's header, so the menu's first item is position 1.
	 */
	private String title(int position) {
		return ((MineBean.MineInfo) list.getAdapter().getItem(position)).getTitle();
	}

	/**
	 * The menu reply is cached under MINE_JSON; once that is non-empty, the list has been filled
	 * from the server.
	 */
	private void awaitMenu() {
		TestEnv.await(() -> !MallConfig.getString("MINE_JSON", "").isEmpty());
	}

	/**
	 * Returns the activity the tap started, or null when it started none.
	 */
	private Intent click(int position) {
		list.performItemClick(null, position, position);
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	private ImageView background() {
		return controller.get().findViewById(R.id.img_mine_bg);
	}

	private String latestMessage() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/**
	 * Must run before start so that the fragment reads the channel when it builds its rows.
	 */
	private void channel(String name) {
		RuntimeEnvironment.getApplication().getSharedPreferences(ApiConfig.PREFS, Context.MODE_PRIVATE).edit()
				.putString("channel", name).commit();
	}

	@Test
	public void tabShowsTheServersMenuAndNextStartsFromItsCache() throws Exception {
		start();
		assertEquals("立即登录", ((TextView) controller.get().findViewById(R.id.mine_head_txt)).getText().toString());
		awaitMenu();
		// Header plus the seed menu's seven items.
		assertEquals(1 + 7, list.getAdapter().getCount());
		assertEquals("个人信息", title(1));
		assertEquals("设置", title(7));
		// The menu reply also stores the ids of the reader and setting rows, and the reader row's
		// link uses that id.
		assertEquals("4", MallConfig.getString("READER_ID", ""));
		assertEquals("7", MallConfig.getString("SETTING_ID", ""));

		// Next start with the server gone: the cached body still fills the list.
		controller.pause().stop().destroy();
		stopServer();
		start();
		assertEquals(1 + 7, list.getAdapter().getCount());
		assertEquals("阅读", title(4));
		// The server's answer then replaces the cached list.
		setUp();
		// Removing the first item shifts every row up, so after the refresh position 1 holds what
		// was the second item.
		server.store().getAsJsonObject("mine").getAsJsonArray("items").remove(0);
		fragment.refresh();
		TestEnv.await(() -> list.getAdapter().getCount() == 1 + 6);
		assertEquals("安全中心", title(1));
	}

	@Test
	public void huiaiDropsSettingRowsAndAddsTheDialFooter() {
		channel("huiai");
		start();
		awaitMenu();
		// Header, six menu rows and the footer.
		TestEnv.await(() -> list.getAdapter().getCount() == 1 + 6 + 1);
		assertEquals("推荐给好友", title(6));
		// 0 is View.VISIBLE.
		assertEquals(0, controller.get().findViewById(R.id.ydy_dp_set).getVisibility());
		assertEquals(1, list.getFooterViewsCount());
		// The footer is built with a null convertView and its dial view is tapped; the tap starts
		// a tel: intent.
		list.getAdapter().getView(7, null, list).findViewById(R.id.tv_huiai_dial).performClick();
		assertEquals("tel:400-000-0000", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
		// A tap on the footer row beside its number opens nothing.
		assertNull(click(7));
	}

	@Test
	public void rowClicksSkipTheHeaderAndSignInRefetchesUserInfo() {
		// Points the user's background at a local file before start, so the user-info reply after
		// sign-in loads a real picture.
		user1001().addProperty("bg_img", "file://" + new File(PICTURE).getAbsolutePath());
		start();
		awaitMenu();
		// A tap on the header opens nothing.
		assertNull(click(0));
		// Row 4 is the fourth item, "阅读", which needs no sign-in.
		Intent reader = click(4);
		assertEquals(WebSrcViewActivity.class.getName(), reader.getComponent().getClassName());
		assertTrue(reader.getStringExtra("source_url").endsWith("web/reader.html?id=4"));
		// "个人信息" asks for sign-in first.
		assertEquals(LoginActivity.class.getName(), click(1).getComponent().getClassName());

		TestEnv.signIn();
		// pause and resume make onResume redraw the header with the signed-in name and fetch the
		// user info.
		controller.pause().resume();
		assertEquals("测试用户", ((TextView) controller.get().findViewById(R.id.mine_head_txt)).getText().toString());
		// loginPending made onResume fetch the user info: its bg_img shows through UIL.
		TestEnv.await(() -> background().getDrawable() instanceof BitmapDrawable);
		// The same row now opens its page instead of the sign-in screen.
		assertEquals(Mine_ItemActivity.class.getName(), click(1).getComponent().getClassName());
	}

	@Test
	public void userInfoWithoutBackgroundBlursTheThemeDefault() {
		TestEnv.signIn();
		user1001().addProperty("bg_img", "");
		// The server answers only while it holds the store's lock, so holding the lock here keeps
		// the user-info reply out until start and the first check have run.
		synchronized (server.store()) {
			start();
			assertFalse(controller.get().getWindow().getDecorView().getBackground() instanceof BitmapDrawable);
		}
		TestEnv.await(() -> controller.get().getWindow().getDecorView().getBackground() instanceof BitmapDrawable);
		assertTrue(background().getDrawable() instanceof ColorDrawable);
	}

	@Test
	public void leagueKeepsItsBackgroundWhateverUserInfoSays() {
		channel("league");
		TestEnv.signIn();
		user1001().addProperty("bg_img", "file://" + new File(PICTURE).getAbsolutePath());
		synchronized (server.store()) {
			start();
			assertTrue(background().getDrawable() instanceof ColorDrawable);
		}
		TestEnv.await(() -> shadowOf(background().getDrawable()).getCreatedFromResId() == R.drawable.ydy_league_user_info_bg);
	}

	@Test
	public void superChainWalletOpensItsPageWithTheBridgeAndTheDetailLink() {
		channel("superchain");
		TestEnv.signIn();
		// Turns the third menu item, list position 3 behind the header, into an h5 row whose URL
		// is on the local server.
		JsonObject row = server.store().getAsJsonObject("mine").getAsJsonArray("items").get(2).getAsJsonObject();
		row.addProperty("category", "h5");
		row.addProperty("url", server.baseUrl() + "web/wallet.html");
		start();
		// The edited row shows only after the server's menu reply replaces the earlier list.
		TestEnv.await(() -> "h5".equals(((MineBean.MineInfo) list.getAdapter().getItem(3)).getCategory()));
		Intent wallet = click(3);
		assertEquals(server.baseUrl() + "web/superchain/user/pinkbeansdetail", wallet.getStringExtra("right_desc_url"));

		// Builds the wallet page from the started intent to check what it loads and which bridge
		// it registers.
		WebSrcViewActivity page = Robolectric.buildActivity(WebSrcViewActivity.class, wallet).setup().get();
		ViewGroup content = page.findViewById(android.R.id.content);
		// Relies on the page layout: the web view is the second child of the content's first
		// child.
		CGridWebView web = (CGridWebView) ((ViewGroup) content.getChildAt(0)).getChildAt(1);
		assertEquals(server.baseUrl() + "web/wallet.html", shadowOf(web).getLastLoadedUrl());
		assertNotNull(shadowOf(web).getJavascriptInterface(JavascriptInterface.NAME));
		ArrayList<View> links = new ArrayList<>();
		// Taps the header link labelled 粉豆明细; it must load right_desc_url in the same web view.
		page.getWindow().getDecorView().findViewsWithText(links, "粉豆明细", View.FIND_VIEWS_WITH_TEXT);
		links.get(0).performClick();
		assertEquals(wallet.getStringExtra("right_desc_url"), shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void myOrderRowFollowsTheMallCheck() {
		TestEnv.signIn();
		start();
		awaitMenu();
		// mallEnabled is set from the server's answer, so the row tap is made only after that
		// answer.
		TestEnv.await(() -> fragment.mallEnabled);
		assertEquals("http://mall.shop.example/ptmall/sy01/m/user/allorders", click(5).getStringExtra("source_url"));

		// The mall closed: the next start's answer shuts the row.
		controller.pause().stop().destroy();
		server.store().getAsJsonObject("mine").addProperty("mall_key", "");
		synchronized (server.store()) { // the server answers once this block ends
			start();
			// Set to true before the reply lands, so the later wait shows that the reply itself
			// turned it off.
			fragment.mallEnabled = true;
		}
		TestEnv.await(() -> !fragment.mallEnabled);
		assertNull(click(5));
	}

	@Test
	public void pickedPictureIsCroppedUploadedAndSavedOnTheProfile() throws Exception {
		User user = TestEnv.signIn();
		start();
		File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "crop.png");
		Files.copy(new File(PICTURE).toPath(), picture.toPath());
		// The fragment reads the crop result from tempImageUri, so the copied PNG stands there as
		// the cropped picture.
		fragment.tempImageUri = Uri.fromFile(picture);

		background().performClick();
		// Item 1 of the source menu starts an ACTION_PICK intent; item 0 is the camera.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent gallery = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, gallery.getAction());
		// Answers the pick with result code 4 and a content URI, which starts a crop intent.
		fragment.onActivityResult(4, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		Intent crop = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());

		fragment.onActivityResult(3, Activity.RESULT_OK, new Intent());
		// First waits for the server to record bg_img, then for the success dialog.
		TestEnv.await(() -> user1001().has("bg_img"));
		TestEnv.await(() -> "上传图片成功".equals(latestMessage()));
		String url = user1001().get("bg_img").getAsString();
		// The uploaded picture is stored as a file whose path the returned URL names.
		assertTrue(new File(Uri.parse(url).getPath()).exists());
		assertEquals(url, UserManager.getInstance().getUser().bgUrl());
		// The profile update keeps the user's name.
		assertEquals(user.name(), user1001().get("name").getAsString());
		// The temporary crop file is deleted after a successful upload.
		assertFalse(picture.exists());
		// The saved background outlasts the next resume.
		controller.pause().resume();
		TestEnv.await(() -> background().getDrawable() instanceof BitmapDrawable);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // real decoding: a file that is no picture decodes to null
	public void uploadFailuresAreReported() throws Exception {
		TestEnv.signIn();
		start();
		background().performClick();
		// Item 0 asks for the camera; with no app to answer it, a message dialog is shown.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.dont_have_camera_app), latestMessage());

		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		android.net.NetworkInfo network = cm.getActiveNetworkInfo();
		// With no active network, the crop result is reported before any upload; the saved network
		// is restored afterwards for the next steps.
		shadowOf(cm).setActiveNetworkInfo(null);
		fragment.onActivityResult(3, Activity.RESULT_OK, new Intent());
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.nonetworkerror), latestMessage());
		shadowOf(cm).setActiveNetworkInfo(network);

		// The crop left no picture: nothing to upload.
		fragment.tempImageUri = Uri.fromFile(new File("/nonexistent/crop.jpg"));
		fragment.onActivityResult(3, Activity.RESULT_OK, new Intent());
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.upload_photo_fail), ShadowToast.getTextOfLatestToast());
		// ... nor one that is no picture.
		File junk = new File(RuntimeEnvironment.getApplication().getCacheDir(), "crop.txt");
		Files.write(junk.toPath(), "no picture".getBytes());
		fragment.tempImageUri = Uri.fromFile(junk);
		// Clears the earlier toast so that the next check cannot pass on it.
		ShadowToast.reset();
		fragment.onActivityResult(3, Activity.RESULT_OK, new Intent());
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.upload_photo_fail), ShadowToast.getTextOfLatestToast());

		File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "crop.png");
		fragment.tempImageUri = Uri.fromFile(picture);
		Files.copy(new File(PICTURE).toPath(), picture.toPath());
		// With no signed-in user, the upload stops with the token error.
		UserManager.getInstance().saveUser(null);
		fragment.onActivityResult(3, Activity.RESULT_OK, new Intent());
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.token_error), ShadowToast.getTextOfLatestToast());

		// A user the server does not know: the upload is refused.
		UserManager.getInstance().saveUser(new User(42, "x", "x", "tk-42"));
		// The same crop.png is still in place, so this upload reaches the server, which refuses
		// user 42.
		fragment.onActivityResult(3, Activity.RESULT_OK, new Intent());
		TestEnv.await(() -> "上传图片失败".equals(latestMessage()));
		// The refusal leaves user 1001's profile without a background.
		assertFalse(user1001().has("bg_img"));
	}
}
