/*
 * MessageAdapter calls setMessageManager and setupListeners once when a row view is made, and
 * bindData every time that view is shown.
 */
package com.veldania.souyue.im.render;

import android.view.View;

/** Draws one kind of chat row; MessageAdapter makes one per row view and binds it by position. */
public interface ChatItemRenderer {
	void setMessageManager(MessageActions messageManager);

	View getItemView();

	void setupListeners();

	void bindData(int position);
}
