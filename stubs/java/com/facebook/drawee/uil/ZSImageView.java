/*
 * Stand-in for the image-library bridge's image view (no public jar): an ImageView that keeps a
 * height/width ratio and hands images on to universal-image-loader.
 */
package com.facebook.drawee.uil;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ZSImageView extends ImageView {
	private float aspectRatio;

	public ZSImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Height = width * ratio; 0 measures as a plain ImageView. */
	public void setAspectRatio(float ratio) {
		aspectRatio = ratio;
		requestLayout();
	}

	public void displayImage(String url, DisplayImageOptions options) {
		ImageLoader.getInstance().displayImage(url, this, options);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (aspectRatio > 0) {
			setMeasuredDimension(getMeasuredWidth(), (int) (getMeasuredWidth() * aspectRatio));
		}
	}
}
