/*
 * Checks ThemeUtils against the fixed settings in the test resources, comparing colours as ARGB
 * ints and drawables by the resource they were loaded from. The head background depends on sign-in
 * state, so tests compare the signed-out drawable with the signed-in colour after TestEnv.signIn.
 * Only the first test starts the server; it builds a full MainActivity, while the others use a
 * bare Activity.
 */
package com.veldania.souyue.ydypt.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldania.souyue.R;
import com.veldania.souyue.TestEnv;
import com.veldania.souyue.activity.MainActivity;
import com.veldania.souyue.server.ApiServer;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Settings (res/values/web.xml): head background image on, tab bar colour, unsigned head image, signed head colour. */
@RunWith(RobolectricTestRunner.class)
public class ThemeUtilsTest {
	/**
	 * These constants mirror the setting values, so changing a setting means changing its constant
	 * here.
	 */
	private static final int TITLE_BACK = 0xFF3F51B5, TABBAR_BACK = 0xFF303F9F, TITLE_TEXT = 0xFFFFFFFF;
	private static final int HEAD_BG_PNG = 0xFFE53935, UNSIGNED_PNG = 0xFF8E24AA, SIGNED_COLOR = 0xFF26A69A;

	private static int resId(Drawable d) {
		return shadowOf(d).getCreatedFromResId();
	}

	@Test
	public void meTabHeaderGetsTheBackgroundOfTheSignInState() throws Exception {
		ApiServer server = TestEnv.startServer();
		try {
			MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
			// Idled 200 ms so that delayed main-thread work posted during setup runs before the
			// image is read.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			ImageView bg = activity.findViewById(R.id.img_mine_bg);
			// Signed out, the me-tab header shows the default top background drawable.
			assertEquals(R.drawable.circle_vcard_default_top_bg, resId(bg.getDrawable()));
		} finally {
			server.stop();
		}
	}

	@Test
	public void defaultBackgroundFollowsSignInState() {
		ImageView bg = new ImageView(Robolectric.buildActivity(Activity.class).setup().get());
		ThemeUtils.setDefaultBackground(bg);
		assertEquals(R.drawable.circle_vcard_default_top_bg, resId(bg.getDrawable()));
		assertEquals(R.drawable.circle_vcard_default_top_bg, resId(ThemeUtils.getDefaultBackground()));
		// Signed out, the head colour is the UNSIGNED_PNG value.
		assertEquals(UNSIGNED_PNG, ThemeUtils.getMineHeadBackColorByLogin());

		TestEnv.signIn();
		ThemeUtils.setDefaultBackground(bg);
		// Signed in, both the view and the getter give a plain ColorDrawable of SIGNED_COLOR.
		assertEquals(SIGNED_COLOR, ((ColorDrawable) bg.getDrawable()).getColor());
		assertEquals(SIGNED_COLOR, ((ColorDrawable) ThemeUtils.getDefaultBackground()).getColor());
		assertEquals(SIGNED_COLOR, ThemeUtils.getMineHeadBackColorByLogin());
	}

	@Test
	public void colourListsAndHeaderImageSetColoursBackgroundsAndHeight() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The raw field keeps the title setting even though getTitleBackColor reports another
		// colour.
		assertEquals(TITLE_BACK, ThemeUtils.titleBackColor);
		assertEquals(TITLE_TEXT, ThemeUtils.getTitleColor());
		// the head image is on, so its colour is the title background's
		assertEquals(HEAD_BG_PNG, ThemeUtils.getTitleBackColor());

		View tabbar = new View(activity);
		ThemeUtils.setBottomBackground(tabbar);
		assertEquals(TABBAR_BACK, ((ColorDrawable) tabbar.getBackground()).getColor());

		TextView title = new TextView(activity);
		ThemeUtils.applyTitleTextTheme(title);
		assertEquals(TITLE_TEXT, title.getCurrentTextColor());

		RelativeLayout parent = new RelativeLayout(activity);
		View head = new View(activity);
		// The head starts 10 px high inside a RelativeLayout.
		parent.addView(head, new RelativeLayout.LayoutParams(-1, 10));
		ThemeUtils.applyHeadBackground(head);
		assertEquals(R.drawable.home_head_bg, resId(head.getBackground()));
		// applyHeadBackground sets 48 dp rounded to pixels: 48 at density 1, and (int)(72 + 0.5) =
		// 72 at density 1.5. It keeps the RelativeLayout params type.
		assertEquals((int) (48 * activity.getResources().getDisplayMetrics().density + 0.5f), head.getLayoutParams().height);
		assertTrue(head.getLayoutParams() instanceof RelativeLayout.LayoutParams);
	}
}
