/*
 * Reads a photo's EXIF orientation tag and maps it to degrees. Any tag other than the three plain
 * rotations, the mirrored ones included, and a file that cannot be read all give 0.
 */
package com.veldania.souyue.utils;

import android.media.ExifInterface;

import java.io.IOException;

public class ImageUtils {
	/** How far the camera turned the picture at path (0, 90, 180 or 270), from its EXIF orientation. */
	public static int readPictureDegree(String path) {
		try {
			switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			default:
				return 0;
			}
		} catch (IOException e) {
			return 0;
		}
	}
}
