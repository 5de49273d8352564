/*
 * Holds the list of chat messages and turns each position into a row whose drawing is handed to a
 * ChatItemRenderer; subclasses choose the renderer for each view type.
 */
package com.veldania.souyue.im.render;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * The chat list: each row view is made by a ChatItemRenderer of the row's view type and bound again
 * when the row is reused. In edit mode rows are selected instead of acted on.
 */
public abstract class MessageAdapter<T> extends ArrayAdapter<T> {
	private final MessageActions actions;
	private boolean editMode;

	public MessageAdapter(Context context, List<T> items, MessageActions actions) {
		super(context, 0, items);
		this.actions = actions;
	}

	/** The renderer for a view type; the low bit of the type picks the right-hand (own) layout. */
	protected abstract ChatItemRenderer createRenderer(int viewType);

	public boolean isEditMode() {
		return editMode;
	}

	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
		// Every visible row is bound again after the switch.
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChatItemRenderer renderer;
		// A new view: make its renderer, hand it the actions and set its listeners once. The
		// renderer is kept in the view's tag so a reused view can find it again.
		if (convertView == null) {
			renderer = createRenderer(getItemViewType(position));
			renderer.setMessageManager(actions);
			renderer.setupListeners();
			convertView = renderer.getItemView();
			convertView.setTag(renderer);
		} else {
			renderer = (ChatItemRenderer) convertView.getTag();
		}
		// Runs for new and reused views alike, because a reused view still shows whatever row it
		// showed before.
		renderer.bindData(position);
		return convertView;
	}
}
