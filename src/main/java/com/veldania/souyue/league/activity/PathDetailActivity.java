/*
 * Shows a route found on the map as plain text: start, destination, total length and numbered
 * steps. It reads a bus, drive or walk path from the intent extras, tries them in that order and
 * uses the first one present. The whole text goes into one scrolling TextView.
 */
package com.veldania.souyue.league.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusStep;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveStep;
import com.amap.api.services.route.Path;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkStep;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 路线详情: the ends, length and steps of the bus, drive or walk path it is handed.
 */
public class PathDetailActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		List<String> steps = new ArrayList<String>();
		Path path = (Path) intent.getSerializableExtra("bus_path");
		if (path != null) {
			// A bus step with no bus line is shown as a walk.
			for (BusStep step : ((BusPath) path).getSteps())
				steps.add(step.getBusLine() == null ? "步行" : "乘坐" + step.getBusLine().getBusLineName());
		} else if ((path = (Path) intent.getSerializableExtra("drive_path")) != null) {
			for (DriveStep step : ((DrivePath) path).getSteps())
				steps.add(step.getRoad());
		} else if ((path = (Path) intent.getSerializableExtra("walk_path")) != null) {
			for (WalkStep step : ((WalkPath) path).getSteps())
				steps.add(step.getRoad());
		}

		// With no path extra at all, path stays null, so only the two ends are shown.
		StringBuilder text = new StringBuilder();
		text.append("起点：").append(intent.getSerializableExtra("start_point"));
		text.append("\n终点：").append(intent.getSerializableExtra("dest_point"));
		// Metres become kilometres with one decimal: 12345 gives 全程约12.3公里. Locale.US keeps the
		// decimal point a dot.
		if (path != null)
			text.append(String.format(Locale.US, "\n全程约%.1f公里", path.getDistance() / 1000));
		for (int i = 0; i < steps.size(); i++)
			text.append("\n").append(i + 1).append(". ").append(steps.get(i));

		TextView textView = new TextView(this);
		int padding = (int) (16 * getResources().getDisplayMetrics().density);
		textView.setPadding(padding, padding, padding, padding);
		textView.setText(text);
		ScrollView scrollView = new ScrollView(this);
		scrollView.addView(textView);
		setContentView(scrollView);
	}
}
