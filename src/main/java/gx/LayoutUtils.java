/*
 * Returns the layout resource id it is given, unchanged.
 */
package gx;

/** Which layout to inflate for a screen; this build has one of each. */
public class LayoutUtils {
	public static int getLayout(int layoutRes) {
		return layoutRes;
	}
}
