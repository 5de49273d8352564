/*
 * A dialog with no title bar that shows the given layout. The title feature is requested before
 * setContentView, as Android requires, and cancelListener runs when the dialog is cancelled.
 */
package com.veldania.souyue.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Window;

/** A bare dialog showing the given layout (e.g. an animation while something loads). */
public class LoadingDialog extends Dialog {

	public LoadingDialog(Context context, int layoutRes, DialogInterface.OnCancelListener cancelListener) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(layoutRes);
		setOnCancelListener(cancelListener);
	}
}
