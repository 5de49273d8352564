/*
 * Lets the user pick a point on a 2D AMap map and returns it to the caller. The map's location
 * layer and onResume both call activate, which starts a location client; the first successful fix
 * marks that position, forwards it to the map's location display, reverse-geocodes it and stops
 * the client. A long press instead clears the map, drops a marker there and reverse-geocodes that
 * point. The reverse-geocode reply stores the formatted address and shows it, and both the back
 * button and the back key return result code 10 with address, latitude and longitude, which
 * default to "" and 0.0.
 */
package com.veldania.souyue.league.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.veldania.souyue.R;
import com.veldania.souyue.bases.BaseActivity;
import com.veldania.souyue.league.util.MapUtils;

/**
 * 地图界面
 */
public class SocialMapActivity extends BaseActivity implements AMapLocationListener, AMap.OnMapLongClickListener,
		LocationSource, GeocodeSearch.OnGeocodeSearchListener, Runnable {

	private MapView mapView;
	private AMap aMap;
	/**
	 * One options object is shared by long presses and location fixes. Each addMarker call adds a
	 * new marker at whatever position was last set on it.
	 */
	private MarkerOptions markerOptions;
	private LatLng selectedLatLng;
	/**
	 * Supplied by the map through activate; passing fixes to it lets the map draw the current
	 * position.
	 */
	private OnLocationChangedListener locationListener;
	private Button backButton;
	private TextView titleView;
	private TextView addressView;
	private GeocodeSearch geocodeSearch;

	private Handler handler = new Handler();
	private boolean initialized = false;

	/**
	 * These three values are what the screen returns. They are updated by long presses, location
	 * fixes and the geocode replies.
	 */
	double latitude;
	double longitude;
	String address = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ydy_league_ent_social_map_layout);
		mapView = (MapView) findViewById(R.id.mapview_reconnaissance);
		mapView.onCreate(savedInstanceState);

		backButton = (Button) findViewById(R.id.btn_goback);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent in = new Intent();
				in.putExtra("address", address);
				in.putExtra("latitude", latitude);
				in.putExtra("longitude", longitude);
				// Uses the same result code and extras as the back-key path in onKeyDown.
				setResult(10, in);
				finish();
			}
		});

		titleView = (TextView) findViewById(R.id.main_head_title);
		titleView.setText(R.string.tip_map_title);

		addressView = (TextView) findViewById(R.id.tv_map_address);

		if (aMap == null) {
			aMap = mapView.getMap();

			aMap.setOnMapLongClickListener(this);
			markerOptions = new MarkerOptions();

			// 我的位置
			aMap.setLocationSource(this);
			aMap.getUiSettings().setMyLocationButtonEnabled(false);
			// Enabling the location layer makes the map call activate, which starts the location
			// client.
			aMap.setMyLocationEnabled(true); // 可触发定位并显示当前位置
			aMap.moveCamera(CameraUpdateFactory.zoomTo(17f));// 17级缩放
			
			geocodeSearch = new GeocodeSearch(this);
			geocodeSearch.setOnGeocodeSearchListener(this);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
		// Starts a new location client on every resume (activate stops the earlier one), using the
		// listener the map supplied earlier.
		activate(locationListener);
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
		stopLocating();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The result is set before super handles the back key and finishes.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			Intent in = new Intent();
			in.putExtra("address", address);
			in.putExtra("latitude", latitude);
			in.putExtra("longitude", longitude);
			setResult(10, in);
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 地图长按回调
	 */
	@Override
	public void onMapLongClick(LatLng latLng) {

		// clear removes every marker, including the one placed by a location fix, so only the
		// newly chosen point stays on the map.
		aMap.clear();
		Log.e("test", "  地图长按回调：" + latLng);
		markerOptions.position(latLng);
		markerOptions.icon(BitmapDescriptorFactory.defaultMarker(210)).draggable(true);
		aMap.addMarker(markerOptions);

		// The coordinates change at once, but address keeps its old text until the reverse-geocode
		// reply arrives. Leaving before then returns the new coordinates with the previous
		// address.
		latitude = latLng.latitude;
		longitude = latLng.longitude;
		this.selectedLatLng = new LatLng(latLng.latitude, latLng.longitude);
		getAddress(MapUtils.convertToLatLonPoint(selectedLatLng));
	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		// A failed fix (nonzero error code) has no position; the client keeps trying.
		if (location != null && location.getErrorCode() == 0) {
			markerOptions.position(new LatLng(location.getLatitude(), location.getLongitude()));
			markerOptions.icon(BitmapDescriptorFactory.defaultMarker(210)).draggable(true);
			aMap.addMarker(markerOptions);
			locationListener.onLocationChanged(location);

			latitude = location.getLatitude();
			longitude = location.getLongitude();
			Log.e("test", "-----  定位：" + "latitude:" + latitude + "longitude:" + longitude + "地址：" + address);

			this.selectedLatLng = new LatLng(location.getLatitude(), location.getLongitude());
			getAddress(MapUtils.convertToLatLonPoint(selectedLatLng));

			// Stopping after the first good fix means the 90 s interval never repeats, unless
			// activate runs again, for example on the next onResume.
			stopLocating();
		}
	}

	@Override
	public void run() {

	}

	/**
	 * Sets the field to null, so repeated calls do nothing. It is called from activate,
	 * deactivate, onDestroy and after the first fix.
	 */
	private void stopLocating() {
		if (locationClient != null) {
			locationClient.stopLocation();
			locationClient.onDestroy();
			locationClient = null;
		}
	}

	/**
	 * Null whenever no location client is running.
	 */
	private AMapLocationClient locationClient = null;

	/**
	 * 激活定位
	 */
	@Override
	public void activate(OnLocationChangedListener listener) {
		locationListener = listener;

		stopLocating(); // one client at a time: the map and onResume both activate
		locationClient = new AMapLocationClient(this.getApplicationContext());
		AMapLocationClientOption locationOption = new AMapLocationClientOption();
		locationClient.setLocationListener(this);
		// 设置定位模式为高精度模式
		locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		// 设置是否优先返回GPS定位结果
		locationOption.setGpsFirst(false);
		// 设置发送定位请求的时间间隔
		locationOption.setInterval(90 * 1000);
		// 设置是否返回逆地理地址信息
		locationOption.setNeedAddress(true);
		// 设置是否单次定位
		locationOption.setOnceLocation(false);
		// 设置是否等待wifi刷新
		locationOption.setOnceLocationLatest(false);
		// 设置网络请求超时时间
		locationOption.setHttpTimeOut(30000);
		// 设置定位请求协议
		AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);
		// 设置是否使用传感器
		locationOption.setSensorEnable(false);
		locationClient.setLocationOption(locationOption);
		// 启动定位
		locationClient.startLocation();
	}

	@Override
	public void deactivate() {
		stopLocating();
	}

	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {
		
		Log.e("test", "---------  地理编码 result:" + result);
		
		// Only 0 counts as success here, while the reverse-geocode callback also accepts 1000. On
		// success, address holds the coordinate text together with the formatted address.
		if (rCode == 0) {
			if (result != null && result.getGeocodeAddressList() != null && result.getGeocodeAddressList().size() > 0) {
				GeocodeAddress address = result.getGeocodeAddressList().get(0);
				LatLonPoint latLonPoint = address.getLatLonPoint();
				aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latLonPoint.getLatitude(),
						latLonPoint.getLongitude()), 15));
				this.address = "经纬度值:" + address.getLatLonPoint() + "\n" + "位置描述:" + address.getFormatAddress();

				showAddress(address.getFormatAddress());
			} else {
				Toast.makeText(context, "没有搜索到数据     地理编码", Toast.LENGTH_SHORT).show();
			}

		} 
		
	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		// On success, the formatted address replaces address and is shown under the map.
		if (rCode == 0 || rCode == 1000) {
			if (result != null && result.getRegeocodeAddress() != null
					&& result.getRegeocodeAddress().getFormatAddress() != null) {
				address = result.getRegeocodeAddress().getFormatAddress();
				showAddress(address);
			} else {
				Toast.makeText(context, "没有搜索到数据", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * The reply arrives in onRegeocodeSearched.
	 */
	public void getAddress(final LatLonPoint latLonPoint) {
		RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
		geocodeSearch.getFromLocationAsyn(query);// 设置异步逆地理编码请求
	}

	/**
	 * Forward-geocodes a place name with a fixed city argument. The reply goes to
	 * onGeocodeSearched, which moves the camera to the first match at zoom 15.
	 */
	public void getLatlon(final String name) {
		GeocodeQuery query = new GeocodeQuery(name, "010");// 第一个参数表示地址，第二个参数表示查询城市，中文或者中文全拼，citycode、adcode，
		geocodeSearch.getFromLocationNameAsyn(query);// 设置异步地理编码请求
	}

	private void showAddress(String address) {

		// The label is made visible here because it may still be hidden before the first address
		// arrives.
		addressView.setVisibility(View.VISIBLE);
		addressView.setText(address);
	}

}
