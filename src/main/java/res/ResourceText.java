/*
 * Reads app strings through the application instance. appName is read once, when the class first
 * loads, so the application must already exist by then.
 */
package res;

import com.veldania.souyue.MainApplication;
import com.veldania.souyue.R;

/** The app's texts outside a Context. */
public class ResourceText {
	public static String appName = getString(R.string.app_name);

	public static String getString(int resId) {
		return MainApplication.getInstance().getString(resId);
	}
}
