/*
 * Renders system lines. Type 6 says the peer is not a friend and adds a link-styled phrase;
 * tapping it opens a dialog that sends a friend request. Type 1001, which revoked messages become,
 * shows the message text after converting full-width characters to their ASCII forms.
 */
package com.veldania.souyue.im.render;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.veldania.souyue.R;
import com.veldania.souyue.module.ChatMsgEntity;
import com.veldania.souyue.utils.UserManager;

import dialog.InputDialog;

public final class SystemMessageItemView extends ChatItemView {

	private TextView sysMsgView;

	public SystemMessageItemView(Context context, MessageAdapter<ChatMsgEntity> adapter, int itemType) {
		super(context, adapter, itemType);
		// Looked up once here; later rebinds reuse the same view.
		sysMsgView = (TextView) viewFinder.findView(itemView, R.id.tv_sysmsg);
	}

	@Override
	public final void setupListeners() {
		super.setupListeners();
		viewFinder.findView(itemView, R.id.tv_sysmsg).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only type 6 reacts to taps, and only outside edit mode.
				switch (msgEntity.getType()) {
					case 6:
						if (!adapter.isEditMode()) {
							InputDialog.DialogBuilderImpl builder = new InputDialog.DialogBuilderImpl(v.getContext());
							builder.setTitle(R.string.im_dialog_title);
							builder.setEditText("我是" + UserManager.getInstance().getUserName());
							builder.setPositiveButton("发送", new InputDialog.DialogBuilderImpl.DialogClickListener() {
								@Override
								public void onClick(DialogInterface dialog, View v) {
									// The callback's v parameter shadows the tapped row's v, so
									// the request uses the tag of the view the dialog passes in.
									messageManager.sendFriendRequest(v.getTag().toString());
								}
							});
							builder.create().show();
						}
						break;
					default:
						break;
				}

			}

		});
	}

	@Override
	public final void bindData(int position) {
		super.bindData(position);
		String strSys;
		switch (msgEntity.getType()) {
			case 6:
				// The formatted notice is followed by a blue "send verification request" phrase
				// rendered from HTML.
				strSys = String.format(context.getString(R.string.im_sysnofriend), messageManager.getChatName());
				sysMsgView.setText(Html.fromHtml(strSys + "<font color=#2B91EC>发送验证申请</font>"));
				sysMsgView.setVisibility(View.VISIBLE);
				break;
			case 1001:
				strSys = msgEntity.getText();
				// An empty or null text hides the line.
				if (!TextUtils.isEmpty(strSys)) {
					sysMsgView.setVisibility(View.VISIBLE);
					sysMsgView.setText(toHalfWidth(strSys));
				} else {
					sysMsgView.setVisibility(View.GONE);
				}
				break;
			default:
				break;
		}

	}

	/**
	 * U+3000 becomes a space, and U+FF01..U+FF5E move down by 65248 (0xFEE0) to U+0021..U+007E.
	 * For example, full-width 'Ａ' U+FF21 becomes 'A' U+0041. All other characters are left
	 * unchanged.
	 */
	private static String toHalfWidth(String rawStr) {
		char[] c = rawStr.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == '\u3000') {
				c[i] = ' ';
			} else if (c[i] > '\uFF00' && c[i] < '\uFF5F') {
				c[i] = (char) (c[i] - 65248);

			}
		}
		return new String(c);
	}

	@Override
	protected final int getLeftLayoutRes() {
		return R.layout.msg_notfriend_left_view;
	}

	@Override
	protected final int getRightLayoutRes() {
		return R.layout.msg_notfriend_right_view;
	}

}
