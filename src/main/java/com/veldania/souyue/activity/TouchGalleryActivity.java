/*
 * Reads a TouchGallerySerializable from the "touchGalleryItems" extra and loads one of its items
 * into a full-screen ImageView through the shared image loader.
 */
package com.veldania.souyue.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.veldania.souyue.module.TouchGallerySerializable;

/** Shows the tapped picture of "touchGalleryItems" full screen. */
public class TouchGalleryActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TouchGallerySerializable gallery = (TouchGallerySerializable) getIntent().getSerializableExtra("touchGalleryItems");
		ImageView image = new ImageView(this);
		image.setScaleType(ImageView.ScaleType.FIT_CENTER);
		setContentView(image);
		// getClickIndex picks which entry of getItems to show, and only that one picture is
		// loaded.
		ImageLoader.getInstance().displayImage(gallery.getItems().get(gallery.getClickIndex()), image);
	}
}
