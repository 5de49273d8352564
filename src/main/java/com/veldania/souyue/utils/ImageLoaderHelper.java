/*
 * Shares one Universal Image Loader instance and two option sets. headOptions caches in memory and
 * on disk and shows default_head while loading, for an empty uri and on failure; it also rounds
 * the image with RoundedBitmapDisplayer radius 100. bgOptions only turns on both caches.
 */
package com.veldania.souyue.utils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.veldania.souyue.R;

/** The shared image loader and its display options. */
public class ImageLoaderHelper {
	public static ImageLoader imageLoader = ImageLoader.getInstance();
	public static DisplayImageOptions headOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
			.showImageOnLoading(R.drawable.default_head).showImageForEmptyUri(R.drawable.default_head)
			.showImageOnFail(R.drawable.default_head).displayer(new RoundedBitmapDisplayer(100)).build();
	public static DisplayImageOptions bgOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
}
