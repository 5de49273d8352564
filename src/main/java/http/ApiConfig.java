/*
 * Builds the API base URL from the "settings" preferences, falling back to the api_base_url string
 * resource. The URL always ends in a slash, so request paths can be appended directly.
 */
package http;

import android.content.Context;

import com.veldania.souyue.MainApplication;
import com.veldania.souyue.R;

/** Where the app's API server is: the "api_base_url" setting, else the resource default. */
public class ApiConfig {
	public static final String PREFS = "settings";
	public static final String KEY_BASE_URL = "api_base_url";

	public static String getBaseUrl() {
		Context c = MainApplication.getInstance();
		String url = c.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
				.getString(KEY_BASE_URL, c.getString(R.string.api_base_url));
		// Example: "x/api" becomes "x/api/", so the path "user/info.groovy" joins as
		// "x/api/user/info.groovy".
		return url.endsWith("/") ? url : url + "/";
	}
}
