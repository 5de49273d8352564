// Stand-in for the map SDK's map view: a plain view holding an AMap. It draws the markers and
// the my-location fix around the camera centre (Web Mercator, 256 px tiles) and turns a long
// press into the pressed coordinate for the map's long-click listener.
package com.amap.api.maps2d;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;

public class MapView extends View {
	private final AMap map = new AMap(this);
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float touchX, touchY;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				map.longPress(toLatLng(touchX, touchY));
				return true;
			}
		});
	}

	public AMap getMap() {
		return map;
	}

	public void onCreate(Bundle savedState) {
		if (savedState != null && savedState.containsKey("map_zoom")) {
			map.target = new LatLng(savedState.getDouble("map_lat"), savedState.getDouble("map_lng"));
			map.zoom = savedState.getFloat("map_zoom");
		}
	}

	// Nothing runs between frames on this view, so there is nothing to pause or resume.
	public void onResume() {
	}

	public void onPause() {
	}

	public void onSaveInstanceState(Bundle outState) {
		outState.putDouble("map_lat", map.target.latitude);
		outState.putDouble("map_lng", map.target.longitude);
		outState.putFloat("map_zoom", map.zoom);
	}

	public void onDestroy() {
		map.destroy();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			touchX = event.getX();
			touchY = event.getY();
		}
		return super.onTouchEvent(event);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Only a plain background is filled, unlike the SDK's map view, which draws map tiles; the
		// markers and the fix are all this view shows.
		canvas.drawColor(0xFFEDE8DF);
		float r = 8 * getResources().getDisplayMetrics().density;
		for (Marker marker : map.markers) {
			paint.setColor(marker.getColor());
			canvas.drawCircle(toX(marker.getPosition().longitude), toY(marker.getPosition().latitude), r, paint);
		}
		if (map.myLocation != null) {
			paint.setColor(Color.BLUE);
			canvas.drawCircle(toX(map.myLocation.getLongitude()), toY(map.myLocation.getLatitude()), r / 2, paint);
		}
	}

	private double worldSize() {
		return 256 * Math.pow(2, map.zoom);
	}

	private static double mercatorX(double lng) {
		return (lng + 180) / 360;
	}

	private static double mercatorY(double lat) {
		double sin = Math.sin(Math.toRadians(lat));
		return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
	}

	private float toX(double lng) {
		return (float) (getWidth() / 2f + (mercatorX(lng) - mercatorX(map.target.longitude)) * worldSize());
	}

	private float toY(double lat) {
		return (float) (getHeight() / 2f + (mercatorY(lat) - mercatorY(map.target.latitude)) * worldSize());
	}

	LatLng toLatLng(float x, float y) {
		double mx = mercatorX(map.target.longitude) + (x - getWidth() / 2f) / worldSize();
		double my = mercatorY(map.target.latitude) + (y - getHeight() / 2f) / worldSize();
		double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * my))));
		return new LatLng(lat, mx * 360 - 180);
	}
}
