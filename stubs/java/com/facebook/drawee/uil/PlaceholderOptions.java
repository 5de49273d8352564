/*
 * Stand-in for the image-library bridge's option factory (no public jar): hands on to
 * universal-image-loader's DisplayImageOptions with the given placeholder image.
 */
package com.facebook.drawee.uil;

import android.content.Context;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class PlaceholderOptions {
	/** The display options. */
	public final DisplayImageOptions options;

	private PlaceholderOptions(int placeholder) {
		options = build(null, placeholder);
	}

	public static PlaceholderOptions of(Context context, int placeholder) {
		return new PlaceholderOptions(placeholder);
	}

	public static DisplayImageOptions build(Context context, int placeholder) {
		return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).showImageOnLoading(placeholder)
				.showImageForEmptyUri(placeholder).showImageOnFail(placeholder).build();
	}
}
