/*
 * Drives the route-planning screen through Robolectric and checks the bus, car and walk route
 * lists, the taxi fare label, the failure dialogs and the toasts. Each test first fixes what the
 * shadow geocoder answers, then starts the screen with the same intent a caller would send. The
 * start point is always (39.90, 116.40). Because the searches finish asynchronously, the tests
 * poll with TestEnv.await until busResult, driveResult or walkRouteResult is set or a dialog
 * appears, and only then read the list rows through the adapter.
 */
package com.veldania.souyue.league.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.services.core.Lookup;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.BusStep;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.DriveStep;
import com.amap.api.services.route.RouteBusLineItem;
import com.veldania.souyue.R;
import com.veldania.souyue.TestEnv;
import com.veldania.souyue.league.modle.LocationBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowGeocoder;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EntMapRouteActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/** Every point the geocoder is asked about lies on this road of this city. */
	private void geocoderAnswers(String city, String road) {
		// One Address serves every reverse-geocode lookup, so the start and the destination both
		// resolve to the same city; the city comparison in the tests relies on this.
		Address address = new Address(Locale.CHINA);
		address.setLocality(city);
		address.setThoroughfare(road);
		address.setAddressLine(0, city + road + "1号");
		shadowOf(Lookup.geocoder(app)).setFromLocation(Arrays.asList(address));
	}

	/** Plans from (39.90, 116.40) to the given destination, as the caller starts the screen. */
	private EntMapRouteActivity start(String myCity, double lat, double lng) {
		// The destination travels as a LocationBean named by its label, and the start point as the
		// separate LAT and LNG doubles.
		Intent intent = new Intent(app, EntMapRouteActivity.class).putExtra("myCity", myCity)
				.putExtra("location", new LocationBean(lat, lng, "天安门")).putExtra("LAT", 39.90).putExtra("LNG", 116.40);
		// setup() runs create, start and resume, so the first bus search is already under way when
		// this returns.
		return Robolectric.buildActivity(EntMapRouteActivity.class, intent).setup().get();
	}

	private static String text(EntMapRouteActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static String row(EntMapRouteActivity activity, int position) {
		ListView list = activity.findViewById(R.id.lv_map_info);
		// Builds the row directly through the adapter with no recycled view, so the text comes
		// from the adapter's current data even if the ListView has not laid out.
		View item = list.getAdapter().getView(position, null, list);
		return ((TextView) item.findViewById(R.id.cate_item_name)).getText().toString();
	}

	/** Taps the first route and returns what opens. */
	private static Intent tapFirstRoute(EntMapRouteActivity activity) {
		ListView list = activity.findViewById(R.id.lv_map_info);
		// A null view and position 0 are enough to reach the list's item-click listener.
		list.performItemClick(null, 0, 0);
		return shadowOf(activity).getNextStartedActivity();
	}

	private static AlertDialog awaitDialog() {
		// The dialog is shown only after the asynchronous route check, so it has to be polled for
		// rather than read at once.
		TestEnv.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void plansBusCarAndWalkRoutesAndOpensTheTappedOne() {
		geocoderAnswers("北京市", "长安街");
		EntMapRouteActivity activity = start("北京市", 39.95, 116.45);
		TestEnv.await(() -> activity.busResult != null);
		assertEquals("长安街", row(activity, 0));
		// Only the shape of the fare is fixed here, one decimal place; the exact rounding is
		// checked in joinsStepNamesAndRoundsTheTaxiFareHalfUp.
		assertTrue(text(activity, R.id.taxi_amount).matches("打车预计：\\d+\\.\\d元"));
		assertNotNull(tapFirstRoute(activity).getSerializableExtra("bus_path"));

		activity.findViewById(R.id.layout_car).performClick();
		TestEnv.await(() -> activity.driveResult != null);
		assertEquals("长安街", row(activity, 0));
		Intent drive = tapFirstRoute(activity);
		assertNotNull(drive.getSerializableExtra("drive_path"));
		// A drive route's intent carries only drive_path, so the detail screen cannot mistake it
		// for a bus route.
		assertNull(drive.getSerializableExtra("bus_path"));

		activity.findViewById(R.id.layout_walk).performClick();
		TestEnv.await(() -> activity.walkRouteResult != null);
		Intent walk = tapFirstRoute(activity);
		assertEquals(PathDetailActivity.class.getName(), walk.getComponent().getClassName());
		PathDetailActivity detail = Robolectric.buildActivity(PathDetailActivity.class, walk).setup().get();
		// The detail screen's step text is the first child of the first view under the content
		// root.
		ViewGroup scroll = (ViewGroup) ((ViewGroup) detail.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(((TextView) scroll.getChildAt(0)).getText().toString().contains("1. 长安街"));

		// The exchange button swaps the two address labels, so the destination label moves to the
		// start and "我的位置" becomes the end.
		activity.findViewById(R.id.btn_address_exchange).performClick();
		assertEquals("天安门", text(activity, R.id.begin_address));
		assertEquals("我的位置", text(activity, R.id.end_address));
	}

	@Test
	public void joinsStepNamesAndRoundsTheTaxiFareHalfUp() {
		geocoderAnswers("北京市", "长安街");
		EntMapRouteActivity activity = start("北京市", 39.95, 116.45);
		TestEnv.await(() -> activity.busResult != null);

		// The middle step has no bus line and is left out of the row. The first line's name is cut
		// at its bracket, so the three steps read "1路-52路".
		BusPath bus = new BusPath(Arrays.asList(new BusStep(new RouteBusLineItem("1路(西站-东站)")), new BusStep(null),
				new BusStep(new RouteBusLineItem("52路"))), 5000);
		// Feeding a result straight into the callback replaces what the real search produced. The
		// taxi cost 12.25 is shown as 12.3, which is half-up rounding.
		activity.onBusRouteSearched(new BusRouteResult(Arrays.asList(bus), 12.25f), 1000);
		assertEquals("1路-52路", row(activity, 0));
		assertEquals("打车预计：12.3元", text(activity, R.id.taxi_amount));

		DrivePath drive = new DrivePath(Arrays.asList(new DriveStep("长安街"), new DriveStep("东三环")), 5000);
		activity.onDriveRouteSearched(new DriveRouteResult(Arrays.asList(drive)), 1000);
		assertEquals("长安街-东三环", row(activity, 0));

		// An empty drive result clears the list rather than leaving the previous rows, and it
		// raises the no_result toast.
		activity.onDriveRouteSearched(new DriveRouteResult(new ArrayList<DrivePath>()), 1000);
		assertEquals(0, ((ListView) activity.findViewById(R.id.lv_map_info)).getAdapter().getCount());
		assertEquals(app.getString(R.string.no_result), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void busTooCloseInTheSameCitySwitchesToWalking() {
		geocoderAnswers("北京市", "长安街");
		// The destination is only 0.001° of latitude north of the start, roughly 110 m, and in the
		// same city, so the bus search gives way to the too-close dialog and the taxi label is
		// hidden.
		EntMapRouteActivity activity = start("北京市", 39.901, 116.40);
		AlertDialog dialog = awaitDialog();
		assertEquals("距离太近，建议步行", shadowOf(dialog).getMessage().toString());
		assertEquals(View.GONE, activity.findViewById(R.id.taxi_amount).getVisibility());

		// The negative button accepts walking: it checks the walk tab and starts a walk search.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		TestEnv.await(() -> activity.walkRouteResult != null);
		assertTrue(activity.walkButton.isChecked());
		assertFalse(activity.busButton.isChecked());
		assertEquals("长安街", row(activity, 0));
	}

	@Test
	public void busAndWalkOutOfTheCityShowFailureDialogs() {
		geocoderAnswers("北京市", "长安街");
		// The caller's city differs from the geocoded one, so the bus search is refused as out of
		// city and the info panel stays hidden.
		EntMapRouteActivity activity = start("上海市", 31.23, 121.47);
		assertEquals("非常抱歉，公交目前只支持同城查询", shadowOf(awaitDialog()).getMessage().toString());
		assertEquals(View.GONE, activity.findViewById(R.id.layout_map_info).getVisibility());
		ShadowAlertDialog.reset();

		activity.findViewById(R.id.layout_walk).performClick();
		assertEquals("暂时无法提供导航服务，请稍候再试", shadowOf(awaitDialog()).getMessage().toString());
		assertEquals(0, ((ListView) activity.findViewById(R.id.lv_map_info)).getAdapter().getCount());
	}

	@Test
	public void failedSearchesToastOnlyWhenTheNetworkIsDown() {
		// With no geocoder the searches fail. While the network is up the failure is silent, so no
		// toast has been shown once loading ends.
		ShadowGeocoder.setIsPresent(false);
		EntMapRouteActivity activity = start("北京市", 39.95, 116.45);
		View loading = activity.findViewById(R.id.layout_loading);
		TestEnv.await(() -> activity.busButton.isChecked() && loading.getVisibility() == View.GONE);
		assertNull(ShadowToast.getLatestToast());

		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the same failure after the exchange-triggered search shows the
		// error_network toast.
		shadowOf(cm).setActiveNetworkInfo(null);
		activity.findViewById(R.id.btn_address_exchange).performClick();
		TestEnv.await(() -> loading.getVisibility() == View.GONE);
		assertEquals(app.getString(R.string.error_network), ShadowToast.getTextOfLatestToast());
	}
}
