/* Stand-in for the click-statistics SDK (no public jar): logs each click event. */
package com.zs.zssdk;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class ZSClickAgent {
	public static void onEvent(Context context, String event, Map<String, String> params) {
		Log.i("ZSClickAgent", event + " " + params);
	}
}
