/*
 * Stand-in for the image-library bridge's option factory (no public jar): hands on to
 * universal-image-loader's DisplayImageOptions with the given placeholder image.
 */
package com.facebook.drawee.uil;

import android.content.Context;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class g_2 {
	/** The display options. */
	public final DisplayImageOptions a;

	private g_2(int placeholder) {
		a = b(null, placeholder);
	}

	public static g_2 d(Context context, int placeholder) {
		return new g_2(placeholder);
	}

	public static DisplayImageOptions b(Context context, int placeholder) {
		return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).showImageOnLoading(placeholder)
				.showImageForEmptyUri(placeholder).showImageOnFail(placeholder).build();
	}
}
