/*
 * Shows a titled list dialog and turns the tapped row into a plain index callback. Tapping a row
 * closes the dialog and calls listener with the row's index, e.g. 1 for the second item. Back or
 * an outside tap calls onCancel instead. listener must not be null by the time a row is tapped.
 */
package com.veldania.souyue.uikit;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class DialogUtils {
	public interface OnItemClickListener {
		void onClick(int whichButton);
	}

	/** A titled list of choices; the listener gets the index of the one tapped. */
	public static void showListDialog(Context context, String title, String[] items, DialogInterface.OnCancelListener onCancel,
			final OnItemClickListener listener) {
		new AlertDialog.Builder(context).setTitle(title).setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				listener.onClick(which);
			}
		}).setOnCancelListener(onCancel).show();
	}
}
