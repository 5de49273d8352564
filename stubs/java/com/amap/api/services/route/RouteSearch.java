// Stand-in for the map SDK's route search. With no route server it computes one path from the
// start to the end: its length is the straight distance between the two points, its steps are
// named after the roads Android's Geocoder gives for them, and the taxi fare follows from the
// length. Buses take no trips under 1 km or out of the query's city; walks none over 100 km.
// Answers come on the main looper (code 1000, or 27 when the geocoder can't be reached).
package com.amap.api.services.route;

import android.content.Context;
import android.location.Address;
import android.location.Location;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.Lookup;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class RouteSearch {
	public static final int DrivingDefault = 0, WalkDefault = 0;
	static final float MIN_BUS_METRES = 1000, MAX_WALK_METRES = 100000;
	private final Context context;
	private OnRouteSearchListener listener;

	public interface OnRouteSearchListener {
		void onBusRouteSearched(BusRouteResult result, int rCode);

		void onDriveRouteSearched(DriveRouteResult result, int rCode);

		void onWalkRouteSearched(WalkRouteResult result, int rCode);

		void onRideRouteSearched(RideRouteResult result, int rCode);
	}

	public static class FromAndTo {
		final LatLonPoint from, to;

		public FromAndTo(LatLonPoint from, LatLonPoint to) {
			this.from = from;
			this.to = to;
		}
	}

	public static class BusRouteQuery {
		final FromAndTo fromAndTo;
		final String city;

		// Every trip is planned the same way here, by day or night.
		public BusRouteQuery(FromAndTo fromAndTo, int mode, String city, int nightFlag) {
			this.fromAndTo = fromAndTo;
			this.city = city;
		}
	}

	// The computed path passes no chosen points and avoids nothing.
	public static class DriveRouteQuery {
		final FromAndTo fromAndTo;

		public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedBy,
				List<List<LatLonPoint>> avoidPolygons, String avoidRoad) {
			this.fromAndTo = fromAndTo;
		}
	}

	public static class WalkRouteQuery {
		final FromAndTo fromAndTo;

		/**
		 * The mode is dropped, unlike the SDK's query, which keeps it; every walk here is planned
		 * the same way.
		 */
		public WalkRouteQuery(FromAndTo fromAndTo, int mode) {
			this.fromAndTo = fromAndTo;
		}
	}

	public RouteSearch(Context context) {
		this.context = context.getApplicationContext();
	}

	public void setRouteSearchListener(OnRouteSearchListener listener) {
		this.listener = listener;
	}

	/** Taxi fare in yuan: 13 for the first 3 km, then 2.3 a km. */
	static float taxiCost(float metres) {
		return 13 + Math.max(0, metres / 1000 - 3) * 2.3f;
	}

	/** Measures the trip and names its roads, start road first, then builds the answer. */
	private abstract class Trip extends Lookup {
		final FromAndTo ends;
		float distance;
		Address start, end;
		final List<String> roads = new ArrayList<String>();

		Trip(FromAndTo ends) {
			this.ends = ends;
		}

		@Override
		protected void work() throws IOException {
			float[] metres = new float[1];
			Location.distanceBetween(ends.from.getLatitude(), ends.from.getLongitude(), ends.to.getLatitude(),
					ends.to.getLongitude(), metres);
			distance = metres[0];
			start = address(context, ends.from);
			end = address(context, ends.to);
			addRoad(start, ends.from);
			addRoad(end, ends.to);
		}

		private void addRoad(Address address, LatLonPoint point) {
			String road = address == null ? null : address.getThoroughfare();
			if (road == null)
				road = address == null || line(address) == null ? point.toString() : line(address);
			if (!roads.contains(road))
				roads.add(road);
		}

		boolean inCity(Address address, String queryCity) {
			return address == null || queryCity == null || queryCity.equals(city(address));
		}
	}

	public void calculateBusRouteAsyn(final BusRouteQuery query) {
		new Trip(query.fromAndTo) {
			@Override
			protected void done(int code) {
				List<BusPath> paths = new ArrayList<BusPath>();
				if (code == OK && distance >= MIN_BUS_METRES && inCity(start, query.city) && inCity(end, query.city)) {
					List<BusStep> steps = new ArrayList<BusStep>();
					String terminals = "(" + roads.get(0) + "-" + roads.get(roads.size() - 1) + ")";
					for (String road : roads)
						steps.add(new BusStep(new RouteBusLineItem(road + terminals)));
					steps.add(new BusStep(null)); // on foot from the last stop
					paths.add(new BusPath(steps, distance));
				}
				if (listener != null)
					listener.onBusRouteSearched(code == OK ? new BusRouteResult(paths, taxiCost(distance)) : null, code);
			}
		}.start();
	}

	public void calculateDriveRouteAsyn(final DriveRouteQuery query) {
		new Trip(query.fromAndTo) {
			@Override
			protected void done(int code) {
				List<DriveStep> steps = new ArrayList<DriveStep>();
				for (String road : roads)
					steps.add(new DriveStep(road));
				List<DrivePath> paths = new ArrayList<DrivePath>();
				paths.add(new DrivePath(steps, distance));
				if (listener != null)
					listener.onDriveRouteSearched(code == OK ? new DriveRouteResult(paths) : null, code);
			}
		}.start();
	}

	public void calculateWalkRouteAsyn(final WalkRouteQuery query) {
		new Trip(query.fromAndTo) {
			@Override
			protected void done(int code) {
				List<WalkPath> paths = new ArrayList<WalkPath>();
				if (distance <= MAX_WALK_METRES) {
					List<WalkStep> steps = new ArrayList<WalkStep>();
					for (String road : roads)
						steps.add(new WalkStep(road));
					paths.add(new WalkPath(steps, distance));
				}
				if (listener != null)
					listener.onWalkRouteSearched(code == OK ? new WalkRouteResult(paths) : null, code);
			}
		}.start();
	}
}
