// Stands in for the Tuita IM/push SDK's entry class (no public jar): only the app name is used.
package com.tuita.sdk;

import android.content.Context;

public class TuitaSdk {
	public static String getAppName(Context c) {
		return AppUtils.getAppName(c);
	}
}
