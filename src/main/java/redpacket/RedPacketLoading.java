/*
 * Keeps one app-wide progress dialog for the wait while a red packet opens. show first closes any
 * dialog still up, so at most one is held at a time.
 */
package redpacket;

import android.app.ProgressDialog;
import android.content.Context;

/** The wait shown while a red packet is being opened. */
public class RedPacketLoading {
	private static final RedPacketLoading instance = new RedPacketLoading();
	private ProgressDialog dialog;

	public static RedPacketLoading getInstance() {
		return instance;
	}

	public void show(Context c) {
		dismiss();
		dialog = ProgressDialog.show(c, null, "正在打开红包…");
	}

	public void dismiss() {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}
}
