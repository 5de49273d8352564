/*
 * Runs the place-picking map screen under Robolectric. It checks that the screen names the
 * device's GPS fix or a long-pressed point through the shadow geocoder, and that it hands that
 * place back as its result. A @Before method gives the device a fixed GPS position. Each test then
 * sets the geocoder's answers, starts the screen and polls with TestEnv.await until the address
 * label shows the expected text. Back navigation, by key or by button, ends with result code 10
 * and an intent holding address, latitude and longitude.
 */
package com.veldania.souyue.league.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.amap.api.services.core.Lookup;
import com.veldania.souyue.R;
import com.veldania.souyue.TestEnv;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SocialMapActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void giveTheDeviceAFix() {
		// Both the provider and a last known location are set, so the location client can get a
		// fix as soon as it asks.
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(39.9087);
		fix.setLongitude(116.3975);
		fix.setTime(System.currentTimeMillis());
		LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
	}

	/**
	 * Each line becomes one Address in the answer list. With no lines the geocoder finds nothing,
	 * which the last test uses to produce the no-data toast.
	 */
	private void geocoderAnswers(String... lines) {
		ArrayList<Address> found = new ArrayList<Address>();
		for (String line : lines) {
			Address address = new Address(Locale.CHINA);
			address.setAddressLine(0, line);
			found.add(address);
		}
		shadowOf(Lookup.geocoder(app)).setFromLocation(found);
	}

	private static TextView addressView(SocialMapActivity activity) {
		return activity.findViewById(R.id.tv_map_address);
	}

	@Test
	public void fixAndLongPressNameThePlaceAndBackReturnsIt() {
		geocoderAnswers("北京市东城区东长安街");
		SocialMapActivity activity = Robolectric.buildActivity(SocialMapActivity.class).setup().get();
		TestEnv.await(() -> "北京市东城区东长安街".equals(addressView(activity).getText().toString()));
		assertEquals(View.VISIBLE, addressView(activity).getVisibility());

		// A long press up and left of the centre (the fix) picks a point north-west of it.
		geocoderAnswers("北京市西城区金融大街");
		View map = activity.findViewById(R.id.mapview_reconnaissance);
		long now = SystemClock.uptimeMillis();
		// The ACTION_DOWN at (10, 10) records where the finger is. The long click that follows
		// picks the map point under that spot, up and to the left of the centred fix.
		map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		map.performLongClick();
		TestEnv.await(() -> "北京市西城区金融大街".equals(addressView(activity).getText().toString()));
		// The picked point outlasts the location client's 90 s interval.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(95));

		// Back is sent as a down/up pair, the way a real key press arrives.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertEquals(10, shadowOf(activity).getResultCode());
		Intent result = shadowOf(activity).getResultIntent();
		assertEquals("北京市西城区金融大街", result.getStringExtra("address"));
		// North-west of the fix means a larger latitude and a smaller longitude than 39.9087 /
		// 116.3975.
		assertTrue(result.getDoubleExtra("latitude", 0) > 39.9087);
		assertTrue(result.getDoubleExtra("longitude", 0) < 116.3975);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void failedFixesAreSkippedUntilTheDeviceHasOne() {
		LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		// With GPS off the first fix attempt fails, and the address label stays GONE instead of
		// showing stale text.
		shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		geocoderAnswers("北京市东城区东长安街");
		SocialMapActivity activity = Robolectric.buildActivity(SocialMapActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, addressView(activity).getVisibility());

		// The device gets its fix: the screen takes it at its next try.
		shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		// Advancing past the 90 s interval lets the location client try again, now with the
		// provider enabled.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(95));
		TestEnv.await(() -> "北京市东城区东长安街".equals(addressView(activity).getText().toString()));
		activity.findViewById(R.id.btn_goback).performClick();
		// The returned latitude is the fix itself, compared within 1e-9.
		assertEquals(39.9087, shadowOf(activity).getResultIntent().getDoubleExtra("latitude", 0), 1e-9);
	}

	@Test
	public void backButtonReturnsTheFixWhenItsAddressIsUnknown() {
		// An empty geocoder answer leaves the label hidden and shows the no-data toast.
		geocoderAnswers();
		SocialMapActivity activity = Robolectric.buildActivity(SocialMapActivity.class).setup().get();
		TestEnv.await(() -> ShadowToast.getLatestToast() != null);
		assertEquals("没有搜索到数据", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, addressView(activity).getVisibility());

		activity.findViewById(R.id.btn_goback).performClick();
		assertEquals(10, shadowOf(activity).getResultCode());
		Intent result = shadowOf(activity).getResultIntent();
		// An unknown address comes back as an empty string rather than a missing extra, and the
		// coordinates are still those of the fix.
		assertEquals("", result.getStringExtra("address"));
		assertEquals(39.9087, result.getDoubleExtra("latitude", 0), 1e-9);
		assertEquals(116.3975, result.getDoubleExtra("longitude", 0), 1e-9);
		assertTrue(activity.isFinishing());
	}
}
