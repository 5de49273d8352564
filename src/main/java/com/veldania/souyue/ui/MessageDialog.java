/*
 * Shows a short message in one shared dialog. makeText replaces the stored dialog without showing
 * it, show displays the latest one, and dismiss closes it 1.5 seconds later on the main thread.
 * Because the dialog is a single static, a newer makeText makes later show and dismiss calls act
 * only on the new dialog.
 */
package com.veldania.souyue.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** A toast-like message dialog: shown, then gone after a short while. */
public class MessageDialog {
	private static final long SHOW_MILLIS = 1500;
	private static Dialog dialog;

	public static void makeText(Context context, String text, int duration) {
		dialog = new AlertDialog.Builder(context).setMessage(text).create();
	}

	public static void show() {
		if (dialog != null) {
			dialog.show();
		}
	}

	public static void show(Context context, String text, int type) {
		makeText(context, text, type);
		show();
	}

	public static void show(Context context, String text) {
		show(context, text, 0);
	}

	public static void autoDismiss() {
		dismiss();
	}

	/** Lets the message stand for a moment, then closes it. */
	public static void dismiss() {
		// The dialog is captured now, so a makeText called before the delay ends does not change
		// which dialog gets closed.
		final Dialog shown = dialog;
		if (shown != null) {
			// Posting to the main looper lets dismiss be called from any thread while the close
			// still runs on the UI thread.
			new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
				@Override
				public void run() {
					if (shown.isShowing()) {
						shown.dismiss();
					}
				}
			}, SHOW_MILLIS);
		}
	}
}
