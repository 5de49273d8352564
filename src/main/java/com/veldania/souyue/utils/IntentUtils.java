/*
 * Two Android helpers. One asks the package manager whether any activity matches an intent; the
 * other turns a uri into a file path.
 */
package com.veldania.souyue.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class IntentUtils {
	/** Whether some activity can handle the intent. */
	public static boolean isIntentAvailable(Context context, Intent intent) {
		return !context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
	}

	/** The file path of a file or media-store uri. */
	public static String getPath(Uri uri, Context context) {
		if ("content".equals(uri.getScheme())) {
			// A content uri is looked up in its provider's DATA column, and the first row's value
			// is the path. A null cursor or an empty result gives null, and the finally block
			// closes the cursor on every way out.
			Cursor cursor = context.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
			if (cursor != null) {
				try {
					if (cursor.moveToFirst()) {
						return cursor.getString(0);
					}
				} finally {
					cursor.close();
				}
			}
			return null;
		}
		// Other schemes, such as file, return the uri's own path part unchanged.
		return uri.getPath();
	}
}
