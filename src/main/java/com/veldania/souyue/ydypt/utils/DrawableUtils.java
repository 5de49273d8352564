/*
 * Converts drawables to bitmaps and reads a colour from them. toBitmap is the shared step: a
 * BitmapDrawable gives its own bitmap, and any other drawable is painted onto a new ARGB bitmap of
 * its intrinsic size. fromDrawable wraps that bitmap with the app's resources, and
 * getDrawableColor samples its centre pixel.
 */
package com.veldania.souyue.ydypt.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.veldania.souyue.MainApplication;

public final class DrawableUtils {

	public static Drawable fromBitmap(Bitmap bitmap) {
		return new BitmapDrawable(MainApplication.getInstance().getResources(), bitmap);
	}

	/** The drawable as a bitmap drawable (others drawn at their own size, 1x1 when they have none). */
	public static Drawable fromDrawable(Drawable drawable) {
		return fromBitmap(toBitmap(drawable));
	}

	/** The drawable's colour: a colour drawable's own, else the colour at the middle of its image. */
	public static int getDrawableColor(Drawable drawable) {
		if (drawable instanceof ColorDrawable) {
			return ((ColorDrawable) drawable).getColor();
		}
		Bitmap bitmap = toBitmap(drawable);
		// The centre uses integer division, e.g. a 5x4 bitmap samples pixel (2, 2).
		return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
	}

	private static Bitmap toBitmap(Drawable drawable) {
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		// An intrinsic size of -1, which drawables report when they have no size of their own, is
		// raised to 1, so such a drawable becomes a 1x1 bitmap.
		int w = Math.max(drawable.getIntrinsicWidth(), 1);
		int h = Math.max(drawable.getIntrinsicHeight(), 1);
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// The new bounds stay on the caller's drawable after this call.
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		return bitmap;
	}
}
