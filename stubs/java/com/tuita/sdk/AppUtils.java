// Stands in for the Tuita IM/push SDK's AppUtils (no public jar): the app's label from the package manager.
package com.tuita.sdk;

import android.content.Context;

public class AppUtils {
	public static String getAppName(Context c) {
		return c.getPackageManager().getApplicationLabel(c.getApplicationInfo()).toString();
	}
}
