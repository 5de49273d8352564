/*
 * Builds a red-packet dialog in code (icon, sender line, message, amount, the "開" button and a
 * detail link) and keeps the last one made in a static field. Callers create it, set the listener,
 * wishes and code, then call the static showDialog. Tapping the button disables it and asks the
 * listener to receive the packet. The caller reports back through showResult, which fills in the
 * amount or the failure and shows the dialog if it is hidden. The detail link, once made visible,
 * closes the dialog and opens the detail for the openId.
 */
package redpacket;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldania.souyue.im.util.RedPacketNavigator;
import com.veldania.souyue.utils.ImageLoaderHelper;

/**
 * An opened red packet: the sender, the wishes and the "開" button while it can be received (code
 * 200), else why not; then the amount received and the way to the packet's detail.
 */
public class RedPacketDialog {

	public interface RedPacketDialogListener {
		/** "開" was tapped: receive the packet. */
		void queryRedPacket();
	}

	/** The dialog made last, which showDialog() shows. */
	private static RedPacketDialog current;

	private final Dialog dialog;
	private final TextView messageView;
	private final TextView amountView;
	private final TextView detailView;
	private final Button openButton;
	private RedPacketDialogListener listener;
	/**
	 * Empty by default; shown only when the code is 200.
	 */
	private String wishes = "";
	/**
	 * Defaults to 0, which is not 200, so showDialog without setCode shows the generic failure
	 * text with "（0）" and no button.
	 */
	private int code;

	private RedPacketDialog(final Context context, String iconUrl, String showName, final String openId) {
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setGravity(Gravity.CENTER_HORIZONTAL);
		root.setBackgroundColor(0xFFD84E43);
		// 24 dp in pixels; at density 2.0 that is 48 px of padding, and the icon is twice that, 96
		// px square.
		int pad = (int) (24 * context.getResources().getDisplayMetrics().density);
		root.setPadding(pad, pad, pad, pad);
		ImageView icon = new ImageView(context);
		ImageLoaderHelper.imageLoader.displayImage(iconUrl, icon, ImageLoaderHelper.headOptions);
		root.addView(icon, new LinearLayout.LayoutParams(pad * 2, pad * 2));
		TextView name = text(context, root, 16);
		name.setText(showName + "的红包");
		messageView = text(context, root, 18);
		amountView = text(context, root, 32);
		openButton = new Button(context);
		openButton.setText("開");
		openButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Disabled before the listener runs so a second tap cannot receive twice; reset()
				// enables it again.
				openButton.setEnabled(false);
				// The listener must be set before the button is shown, since it is called
				// directly.
				listener.queryRedPacket();
			}
		});
		root.addView(openButton);
		detailView = text(context, root, 14);
		detailView.setText("查看领取详情");
		detailView.setVisibility(View.GONE);
		detailView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closes first, then opens the detail with the openId captured when the dialog was
				// made.
				dialog.dismiss();
				RedPacketNavigator.showDetail(context, openId);
			}
		});
		dialog = new Dialog(context);
		dialog.setContentView(root);
		// Hides the amount and the button until showDialog or showResult decides what to show.
		reset();
	}

	private static TextView text(Context context, LinearLayout root, int size) {
		TextView v = new TextView(context);
		v.setTextColor(Color.WHITE);
		v.setTextSize(size);
		v.setGravity(Gravity.CENTER);
		// Vertical padding of half the text size in pixels, for example 9 px above and below at
		// size 18.
		v.setPadding(0, size / 2, 0, size / 2);
		root.addView(v);
		return v;
	}

	public static RedPacketDialog create(Context c, String iconUrl, String showName, String openId) {
		// Replaces the previous current dialog without dismissing it.
		current = new RedPacketDialog(c, iconUrl, showName, openId);
		return current;
	}

	public RedPacketDialog setListener(RedPacketDialogListener l) {
		listener = l;
		return this;
	}

	public RedPacketDialog setWishes(String wishes) {
		this.wishes = wishes;
		return this;
	}

	/** The server's answer to opening the packet: 200 or an error code. */
	public RedPacketDialog setCode(int code) {
		this.code = code;
		return this;
	}

	public RedPacketDialog setShowDetail(boolean show) {
		detailView.setVisibility(show ? View.VISIBLE : View.GONE);
		return this;
	}

	public static void showDialog() {
		// Reads current, not a dialog the caller holds, so it must follow create() and the
		// setters.
		current.messageView.setText(current.code == 200 ? current.wishes : describe(current.code));
		current.openButton.setVisibility(current.code == 200 ? View.VISIBLE : View.GONE);
		current.dialog.show();
	}

	/** Back to an empty dialog before a result is shown. */
	public void reset() {
		messageView.setText("");
		amountView.setVisibility(View.GONE);
		openButton.setVisibility(View.GONE);
		openButton.setEnabled(true);
	}

	/** The result of receiving (type 1): the amount on code 200, else why it failed. */
	public void showResult(int type, String amount, int code) {
		// Example: showResult(1, "5.00", 200) shows "5.00" with the stored-in-wallet text, while
		// showResult(1, null, 3003) shows describe(3003); the type argument is never read.
		if (code == 200) {
			amountView.setText(amount);
			amountView.setVisibility(View.VISIBLE);
			messageView.setText("已存入钱包");
		} else {
			messageView.setText(describe(code));
		}
		// An open dialog is updated in place; a hidden one is shown.
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}

	/**
	 * Codes 3001 to 3003 have fixed texts; any other code, such as 500, gives the generic failure
	 * text ending in "（500）".
	 */
	static String describe(int code) {
		switch (code) {
		case 3001:
			return "红包不存在";
		case 3002:
			return "你已领过这个红包";
		case 3003:
			return "手慢了，红包派完了";
		default:
			return "领取失败（" + code + "）";
		}
	}
}
