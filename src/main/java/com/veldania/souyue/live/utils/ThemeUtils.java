/*
 * Gives live screens their theme colour from resources and builds rounded backgrounds that change
 * colour while pressed, out of two GradientDrawables.
 */
package com.veldania.souyue.live.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

import com.veldania.souyue.live.R;

/** The live screens' theme colour and backgrounds. */
public class ThemeUtils {
	public static int getThemeColor(Context context) {
		return context.getResources().getColor(R.color.live_theme_color);
	}

	/** A rounded background: normalColor, pressedColor while pressed, corners of radius px. */
	public static Drawable createBackground(int normalColor, int pressedColor, int radius) {
		StateListDrawable drawable = new StateListDrawable();
		drawable.addState(new int[] {android.R.attr.state_pressed}, rounded(pressedColor, radius));
		// The empty state set matches every state and the first match wins, so this entry must
		// come after the pressed one.
		drawable.addState(new int[0], rounded(normalColor, radius));
		return drawable;
	}

	private static Drawable rounded(int color, int radius) {
		GradientDrawable shape = new GradientDrawable();
		shape.setColor(color);
		// One radius for all four corners, taken as pixels.
		shape.setCornerRadius(radius);
		return shape;
	}
}
