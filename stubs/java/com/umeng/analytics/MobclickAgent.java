/*
 * Stand-in for Umeng analytics' MobclickAgent (the served com.umeng.umsdk:common AAR holds Java 7
 * class files without stack maps, which the JVM under Robolectric refuses): counts each event in
 * the "umeng_events" settings.
 */
package com.umeng.analytics;

import android.content.Context;
import android.content.SharedPreferences;

public class MobclickAgent {
	public static void onEvent(Context context, String eventId) {
		SharedPreferences prefs = context.getSharedPreferences("umeng_events", Context.MODE_PRIVATE);
		// Unlike Umeng's agent, nothing is sent to Umeng's analytics service.
		prefs.edit().putInt(eventId, prefs.getInt(eventId, 0) + 1).apply();
	}
}
