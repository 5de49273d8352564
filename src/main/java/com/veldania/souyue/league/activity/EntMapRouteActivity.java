/*
 * Shows bus, driving or walking routes between the position passed in the starting intent and a
 * destination LocationBean, using the AMap route search service. onCreate first reverse-geocodes
 * the destination, and that reply records the destination's city and clicks the bus tab, so the
 * first route search starts only after the reply arrives. Each tab click or start/end swap sets
 * routeType or isForward and calls searchRouteResult. Its asynchronous reply lands in the matching
 * on...RouteSearched callback, which keeps the whole result and rebuilds routeDescriptions with
 * one text per path in path order. The adapter renders that list, and tapping row N opens
 * PathDetailActivity with path N of the stored result.
 */
package com.veldania.souyue.league.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.BusStep;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.DriveStep;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteBusLineItem;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.amap.api.services.route.WalkStep;
import com.veldania.souyue.R;
import com.veldania.souyue.league.modle.LocationBean;
import com.veldania.souyue.league.util.MapUtils;
import com.veldania.souyue.utils.NetworkUtils;
import com.veldania.souyue.utils.StringUtils;
import com.veldania.souyue.utils.ToastUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 地图界面
 */
public class EntMapRouteActivity extends FragmentActivity implements GeocodeSearch.OnGeocodeSearchListener,
		RouteSearch.OnRouteSearchListener {

	/**
	 * Used for a single reverse-geocode query on the destination, made in onCreate.
	 */
	private GeocodeSearch geocodeSearch;

	private Button goBackButton, exchangeButton;
	LinearLayout walkLayout, busLayout, carLayout;

	private LinearLayout loadingLayout, mapInfoLayout;

	private TextView beginAddressView, endAddressView, taxiAmountView;
	RadioButton busButton, walkButton, carButton;

	/**
	 * city comes from the intent extra "myCity"; currentCity is the destination's city, or its
	 * province when the city is empty, filled in by onRegeocodeSearched. The empty-result handlers
	 * compare the two to pick which dialog to show.
	 */
	private String city, currentCity;
	LocationBean location;
	private ListView infoListView;
	/**
	 * Holds one text per path of the last non-empty result, in the same order as that result's
	 * getPaths(), so a list position is also a path index. The callbacks replace this reference,
	 * and the adapter reads the field on every call, so it always sees the current list.
	 */
	List<String> routeDescriptions;
	private RouteListAdapter routeAdapter;
	/**
	 * Each field keeps the last non-empty result for its mode; a later empty or failed reply does
	 * not overwrite it.
	 */
	WalkRouteResult walkRouteResult;
	BusRouteResult busResult;
	DriveRouteResult driveResult;

	private RouteSearch routeSearch;// 路径搜索
	private LatLonPoint startPoint;// 起点
	private LatLonPoint destPoint;// 终点
	private LatLng startLatLng, destLatLng;
	/**
	 * True searches from the start point to the destination; the exchange button flips it.
	 */
	boolean isForward = true;
	/**
	 * Set by the tab clicks before each search, and read again on item clicks to pick which stored
	 * result to open.
	 */
	int routeType = ROUTE_TYPE_BUS;
	public static final int ROUTE_TYPE_BUS = 1, ROUTE_TYPE_CAR = 2, ROUTE_TYPE_WALK = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.ydy_league_ent_map_route);

		Intent intent = getIntent();
		city = intent.getStringExtra("myCity");
		location = (LocationBean) intent.getSerializableExtra("location");
		// If either extra is missing, the start coordinate falls back to 0.0.
		double latitude = intent.getDoubleExtra("LAT", 0.0);
		double longitude = intent.getDoubleExtra("LNG", 0.0);
		startLatLng = new LatLng(latitude, longitude);
		destLatLng = new LatLng(location.getLat(), location.getLng());

		startPoint = MapUtils.convertToLatLonPoint(startLatLng);
		destPoint = MapUtils.convertToLatLonPoint(destLatLng);

		routeSearch = new RouteSearch(this);
		routeSearch.setRouteSearchListener(this);

		geocodeSearch = new GeocodeSearch(this);
		geocodeSearch.setOnGeocodeSearchListener(this);
		// Looks up the destination within 200 m. The reply in onRegeocodeSearched sets currentCity
		// and triggers the first bus search.
		RegeocodeQuery query = new RegeocodeQuery(MapUtils.convertToLatLonPoint(destLatLng), 200,
				GeocodeSearch.AMAP);
		geocodeSearch.getFromLocationAsyn(query);

		routeDescriptions = new ArrayList<String>();
		routeAdapter = new RouteListAdapter(this);
		infoListView = (ListView) findViewById(R.id.lv_map_info);
		infoListView.setAdapter(routeAdapter);
		infoListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				Intent intent = new Intent(EntMapRouteActivity.this, PathDetailActivity.class);
				// Maps routeType to a tab id. For example, ROUTE_TYPE_WALK gives btn_walk, so the
				// walk path and walk result are sent. Any value other than car or walk falls to
				// bus.
				int type = routeType == ROUTE_TYPE_CAR ? R.id.btn_car : routeType == ROUTE_TYPE_WALK ? R.id.btn_walk : R.id.btn_bus;
				if (type == R.id.btn_bus) {
					// position indexes getPaths() directly, because the row texts were built from
					// these paths in the same order.
					intent.putExtra("bus_path", busResult.getPaths().get(position));
					intent.putExtra("bus_result", busResult);
				} else if (type == R.id.btn_car) {
					intent.putExtra("drive_path", driveResult.getPaths().get(position));
					intent.putExtra("drive_result", driveResult);
				} else if (type == R.id.btn_walk) {
					intent.putExtra("walk_path", walkRouteResult.getPaths().get(position));
					intent.putExtra("walk_result", walkRouteResult);
				}
				intent.putExtra("start_point", startPoint);
				intent.putExtra("dest_point", destPoint);

				startActivity(intent);
			}
		});

		goBackButton = (Button) findViewById(R.id.btn_goback);
		exchangeButton = (Button) findViewById(R.id.btn_address_exchange);
		beginAddressView = (TextView) findViewById(R.id.begin_address);
		// The start label is fixed text and the end label is the destination address; the exchange
		// button swaps the two texts.
		beginAddressView.setText("我的位置");
		endAddressView = (TextView) findViewById(R.id.end_address);
		endAddressView.setText(location.getAddress());
		taxiAmountView = (TextView) findViewById(R.id.taxi_amount);

		busLayout = (LinearLayout) findViewById(R.id.layout_bus);
		carLayout = (LinearLayout) findViewById(R.id.layout_car);
		walkLayout = (LinearLayout) findViewById(R.id.layout_walk);
		loadingLayout = (LinearLayout) findViewById(R.id.layout_loading);
		mapInfoLayout = (LinearLayout) findViewById(R.id.layout_map_info);
		busButton = (RadioButton) findViewById(R.id.btn_bus);
		carButton = (RadioButton) findViewById(R.id.btn_car);
		walkButton = (RadioButton) findViewById(R.id.btn_walk);

		goBackButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// 切换起终点
		exchangeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The flag is flipped before searchRouteResult reads it, so the new query uses the
				// new direction. The labels are swapped afterwards, while the asynchronous search
				// is still running.
				isForward = !isForward;
				searchRouteResult();
				String start = (String) beginAddressView.getText();
				beginAddressView.setText(endAddressView.getText());
				endAddressView.setText(start);
			}
		});
		busLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// routeType must be set before searchRouteResult, which reads it to choose the
				// query type. The three radio buttons are checked and unchecked by hand to act as
				// a single choice.
				routeType = ROUTE_TYPE_BUS;
				busButton.setChecked(true);
				carButton.setChecked(false);
				walkButton.setChecked(false);
				searchRouteResult();
			}
		});
		carLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				routeType = ROUTE_TYPE_CAR;
				busButton.setChecked(false);
				carButton.setChecked(true);
				walkButton.setChecked(false);
				searchRouteResult();
			}
		});
		walkLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				routeType = ROUTE_TYPE_WALK;
				busButton.setChecked(false);
				carButton.setChecked(false);
				walkButton.setChecked(true);
				searchRouteResult();
			}
		});
	}

	/**
	 * Hides the list and shows the loading view until a route callback calls showResultList. If
	 * routeType matches none of the three types, no query is sent and the loading view stays up.
	 */
	public void searchRouteResult() {
		mapInfoLayout.setVisibility(View.VISIBLE);
		infoListView.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.VISIBLE);

		final RouteSearch.FromAndTo fromAndTo;
		if (isForward) {
			fromAndTo = new RouteSearch.FromAndTo(startPoint, destPoint);
		} else {
			fromAndTo = new RouteSearch.FromAndTo(destPoint, startPoint);
		}
		if (routeType == ROUTE_TYPE_BUS) {// 公交路径规划
			RouteSearch.BusRouteQuery query = new RouteSearch.BusRouteQuery(fromAndTo, 0, city, 0);// 第一个参数表示路径规划的起点和终点，第二个参数表示公交查询模式，第三个参数表示公交查询城市区号，第四个参数表示是否计算夜班车，0表示不计算
			routeSearch.calculateBusRouteAsyn(query);// 异步路径规划公交模式查询
		} else if (routeType == ROUTE_TYPE_CAR) {// 驾车路径规划
			RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, RouteSearch.DrivingDefault,
					null, null, "");// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
			routeSearch.calculateDriveRouteAsyn(query);// 异步路径规划驾车模式查询
		} else if (routeType == ROUTE_TYPE_WALK) {// 步行路径规划
			RouteSearch.WalkRouteQuery query = new RouteSearch.WalkRouteQuery(fromAndTo, RouteSearch.WalkDefault);// 第一个参数表示路径规划的起点和终点，第二个参数表示步行模式
			routeSearch.calculateWalkRouteAsyn(query);// 异步路径规划步行模式查询
		}
	}

	@Override
	public void onBusRouteSearched(BusRouteResult result, int rCode) {
		showResultList();
		// Both 0 and 1000 are treated as success codes.
		if (rCode == 0 || rCode == 1000) {
			if (result != null && result.getPaths() != null && result.getPaths().size() > 0) {
				busResult = result;
				// Rounds the taxi cost to one decimal, half up. For example, 23.46 becomes
				// BigDecimal "23.46", which is divided by 1 at scale 1 to give 23.5 and shown as
				// "打车预计：23.5元". Going through Double.toString avoids the long binary expansion
				// that new BigDecimal(double) would give.
				taxiAmountView.setText("打车预计："
						+ new BigDecimal(Double.toString(busResult.getTaxiCost())).divide(new BigDecimal("1"), 1,
								BigDecimal.ROUND_HALF_UP).doubleValue() + "元");
				taxiAmountView.setVisibility(View.VISIBLE);
				List<BusPath> busPaths = busResult.getPaths();
				routeDescriptions = new ArrayList<String>(busPaths.size());
				for (BusPath busPath : busPaths) {

					String nameStr = "";
					List<BusStep> steps = busPath.getSteps();
					for (BusStep step : steps) {
						// Steps without a bus line add nothing to the text.
						RouteBusLineItem lineItem = step.getBusLine();
						if (lineItem != null) {
							String lineName = lineItem.getBusLineName();
							// Keeps the part of the name before the first "(". For example,
							// "K5(East--West)" gives "K5", and a path using K5 and then K7 reads
							// "K5-K7".
							String[] lineNames = lineName.split("\\(");
							if (lineNames != null && lineNames.length > 0)
								lineName = lineNames[0];
							if (nameStr.length() > 0)
								nameStr += "-" + lineName;
							else
								nameStr += lineName;
						}
					}
					routeDescriptions.add(nameStr);
					routeAdapter.notifyDataSetChanged();
				}
			} else {
				// On an empty result the list is cleared. If the destination city equals city,
				// dialog type 1 is shown and its OK button switches to walking. Otherwise dialog
				// type 0 only closes, and that includes the case where currentCity stayed null.
				routeDescriptions.clear();
				routeAdapter.notifyDataSetChanged();
				if (city.equals(currentCity))
					showDialog("距离太近", "距离太近，建议步行", 1);
				else if (!city.equals(currentCity))
					showDialog("查询失败", "非常抱歉，公交目前只支持同城查询", 0);
				mapInfoLayout.setVisibility(View.GONE);
				taxiAmountView.setVisibility(View.GONE);
			}
		} else {
			// On a failure code the list is left as it was, so the earlier rows stay visible; a
			// toast appears only when the network is down.
			if (!NetworkUtils.isNetworkAvailable())
				ToastUtil.showToast(this, R.string.error_network);
		}
	}

	@Override
	public void onDriveRouteSearched(DriveRouteResult result, int rCode) {
		showResultList();
		if (rCode == 0 || rCode == 1000) {
			if (result != null && result.getPaths() != null && result.getPaths().size() > 0) {
				driveResult = result;

				List<DrivePath> drivePaths = driveResult.getPaths();
				routeDescriptions = new ArrayList<String>(drivePaths.size());
				for (DrivePath drivePath : drivePaths) {

					String descriptionStr = "";
					List<DriveStep> steps = drivePath.getSteps();
					for (DriveStep step : steps) {
						String road = step.getRoad();
						// Road names are joined with "-"; for example, roads A, B and C read
						// "A-B-C".
						if (descriptionStr.length() > 0)
							descriptionStr += "-" + road;
						else
							descriptionStr += road;
					}
					routeDescriptions.add(descriptionStr);
				}

				routeAdapter.notifyDataSetChanged();
			} else {
				routeDescriptions.clear();
				routeAdapter.notifyDataSetChanged();
				// Unlike the bus and walk cases, the info panel stays visible here and only a
				// toast is shown.
				ToastUtil.showToast(this, R.string.no_result);
			}
		} else {
			if (!NetworkUtils.isNetworkAvailable())
				ToastUtil.showToast(this, R.string.error_network);
		}
	}

	@Override
	public void onRideRouteSearched(RideRouteResult rideRouteResult, int rCode) {
	}

	@Override
	public void onWalkRouteSearched(WalkRouteResult result, int rCode) {
		showResultList();
		if (rCode == 0 || rCode == 1000) {
			if (result != null && result.getPaths() != null && result.getPaths().size() > 0) {
				walkRouteResult = result;
				List<WalkPath> walkPaths = walkRouteResult.getPaths();
				routeDescriptions = new ArrayList<String>(walkPaths.size());
				for (WalkPath walkPath : walkPaths) {

					String descriptionStr = "";
					List<WalkStep> steps = walkPath.getSteps();
					for (WalkStep step : steps) {
						String road = step.getRoad();
						if (descriptionStr.length() > 0)
							descriptionStr += "-" + road;
						else
							descriptionStr += road;
					}
					routeDescriptions.add(descriptionStr);
				}

				routeAdapter.notifyDataSetChanged();
			} else {
				routeDescriptions.clear();
				routeAdapter.notifyDataSetChanged();
				 // The dialog appears only when the cities differ. In the same-city case, which is
				 // how the "too close" dialog leads here, the panel is simply hidden.
				 if(!city.equals(currentCity)){
					 showDialog("查询失败", "暂时无法提供导航服务，请稍候再试", 0);
				 }
				mapInfoLayout.setVisibility(View.GONE);
				taxiAmountView.setVisibility(View.GONE);
			}
		} else {
			if (!NetworkUtils.isNetworkAvailable())
				ToastUtil.showToast(this, R.string.error_network);
		}
	}

	/**
	 * Every route callback calls this first, so the loading view goes away on success, on an empty
	 * result and on failure alike.
	 */
	private void showResultList() {

		loadingLayout.setVisibility(View.GONE);
		infoListView.setVisibility(View.VISIBLE);
	}

	// 地理编码回调
	@Override
	public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
	}

	// 逆地理编码回调
	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		if (rCode == 0 || rCode == 1000) {
			if (result != null && result.getRegeocodeAddress() != null
					&& result.getRegeocodeAddress().getFormatAddress() != null) {
				currentCity = result.getRegeocodeAddress().getCity();
				if (StringUtils.isEmpty(currentCity))
					currentCity = result.getRegeocodeAddress().getProvince();
			} else {
				ToastUtil.showToast(this, R.string.no_result);
			}
		} else if (rCode == 27) {
			if (!NetworkUtils.isNetworkAvailable())
				ToastUtil.showToast(this, R.string.error_network);
		}
		// Runs for every rCode, so the first bus search always starts, even when currentCity could
		// not be set.
		busLayout.performClick();
	}

	/**
	 * Type 1 makes the OK button click the walk tab and start a walking search; any other type
	 * only dismisses the dialog.
	 */
	private void showDialog(String title, String msg, final int type) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);
		builder.setMessage(msg);
		builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (type == 1) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							walkLayout.performClick();
						}
					});
				}
				dialog.dismiss();
			}
		});
		builder.show();
	}

	/**
	 * Caches a recycled row's two TextViews in its tag, so findViewById runs once per row view.
	 */
	static final class RouteItemHolder {
		TextView wayNumberView, nameView;
	}

	final class RouteListAdapter extends BaseAdapter {
		private Context context;
		/**
		 * Three badge backgrounds that rows cycle through.
		 */
		private List<Integer> drawableIds;

		public RouteListAdapter(Context context) {
			this.context = context;
			drawableIds = new ArrayList<Integer>(3);
			drawableIds.add(R.drawable.ydy_league_ent_map_way_item_bg1);
			drawableIds.add(R.drawable.ydy_league_ent_map_way_item_bg2);
			drawableIds.add(R.drawable.ydy_league_ent_map_way_item_bg3);
		}

		@Override
		public int getCount() {
			return routeDescriptions == null ? 0 : routeDescriptions.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			RouteItemHolder holder = null;
			if (convertView == null) {
				holder = new RouteItemHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.ydy_league_ent_map_route_item, null);
				holder.wayNumberView = (TextView) convertView.findViewById(R.id.way_number);
				holder.nameView = (TextView) convertView.findViewById(R.id.cate_item_name);
				convertView.setTag(holder);
			} else {
				holder = (RouteItemHolder) convertView.getTag();
			}

			String name = routeDescriptions.get(position);
			// The badge background cycles with the row. For example, position 4 gives index 1, so
			// the second drawable is used with the text "5".
			int index = position % 3;
			holder.wayNumberView.setBackgroundResource(drawableIds.get(index));
			holder.wayNumberView.setText(String.valueOf(position + 1));
			holder.nameView.setText(name);
			return convertView;
		}
	}

}
