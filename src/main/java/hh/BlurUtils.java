/*
 * Draws a drawable into a 64×64 bitmap, box-blurs it, and sets the result as the activity's window
 * background. The blur is two rounds of a horizontal pass followed by a vertical pass, each a
 * running mean of radius 4. Working at this small size keeps the per-pixel loops cheap.
 */
package hh;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/** Puts a blurred copy of a picture behind a screen. */
public class BlurUtils {
	/**
	 * Side of the square working bitmap; the blur loops index the pixel array with it directly.
	 */
	private static final int SIZE = 64;
	/**
	 * Each pixel averages up to 4 neighbours on either side, 9 pixels in all away from the edges.
	 */
	private static final int RADIUS = 4;

	/** The activity's window background becomes the drawable, shrunk and box-blurred. */
	public static void setBlurBackground(Activity activity, Drawable drawable) {
		if (activity == null || drawable == null) {
			return;
		}
		Bitmap bitmap = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
		drawable.setBounds(0, 0, SIZE, SIZE);
		drawable.draw(new Canvas(bitmap));
		int[] pixels = new int[SIZE * SIZE];
		bitmap.getPixels(pixels, 0, SIZE, 0, 0, SIZE, SIZE);
		// Repeating the box blur twice gives a smoother falloff than a single pass.
		for (int pass = 0; pass < 2; pass++) {
			pixels = blur(pixels, 1, SIZE);
			pixels = blur(pixels, SIZE, 1);
		}
		bitmap.setPixels(pixels, 0, SIZE, 0, 0, SIZE, SIZE);
		activity.getWindow().setBackgroundDrawable(new BitmapDrawable(activity.getResources(), bitmap));
	}

	/** One box-blur pass along rows (step 1) or columns (step SIZE); each channel is the mean of its neighbours. */
	private static int[] blur(int[] in, int step, int lineStep) {
		int[] out = new int[in.length];
		for (int line = 0; line < SIZE; line++) {
			for (int i = 0; i < SIZE; i++) {
				int a = 0, r = 0, g = 0, b = 0, n = 0;
				// Near the edges the window is clipped and n counts only the pixels summed: at i =
				// 0 it covers k = 0..4, so n = 5.
				for (int k = Math.max(0, i - RADIUS); k <= Math.min(SIZE - 1, i + RADIUS); k++, n++) {
					int c = in[line * lineStep + k * step];
					// An unsigned shift keeps alpha in 0..255 even when its top bit makes the int
					// negative.
					a += c >>> 24;
					r += (c >> 16) & 0xff;
					g += (c >> 8) & 0xff;
					b += c & 0xff;
				}
				// Integer division per channel; for example, a red sum of 1000 over n = 9 gives
				// 111.
				out[line * lineStep + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | b / n;
			}
		}
		return out;
	}
}
