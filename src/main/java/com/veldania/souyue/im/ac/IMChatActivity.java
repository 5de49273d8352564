/*
 * Shows one chat's messages, read once from the IM service into a list that the MessageAdapter
 * draws and that deleteSelected edits in place. The adapter picks one of six row types from each
 * message's type and direction, and creates a RedPacketItemView or SystemMessageItemView renderer
 * for each type. Row renderers call back through MessageActions for the chat id and name, friend
 * requests and resends; every resend passes the message and its content to the service and then
 * redraws. The edit button toggles selection mode and deletes the selected messages when leaving
 * it.
 */
package com.veldania.souyue.im.ac;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.tuita.sdk.im.db.module.Contact;
import com.tuita.sdk.im.db.module.Group;
import com.tuita.sdk.im.db.module.UserBean;
import com.veldania.souyue.R;
import com.veldania.souyue.im.render.ChatItemRenderer;
import com.veldania.souyue.im.render.MessageActions;
import com.veldania.souyue.im.render.MessageAdapter;
import com.veldania.souyue.im.render.RedPacketItemView;
import com.veldania.souyue.im.render.SystemMessageItemView;
import com.veldania.souyue.im.services.IMServiceManager;
import com.veldania.souyue.module.ChatMsgEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A chat's messages from the IM store (extras chat_id, chat_type: 0 single, 1 group). Red packets
 * and system notices have their renderers; other messages show in the notice row with their send
 * state. "编辑" selects messages to delete.
 */
public class IMChatActivity extends IMBaseActivity implements MessageActions {
	public static final String EXTRA_CHAT_ID = "chat_id";
	public static final String EXTRA_CHAT_TYPE = "chat_type";

	private final IMServiceManager service = IMServiceManager.getInstance();
	private long chatId;
	private int chatType;
	private List<ChatMsgEntity> messages;
	private MessageAdapter<ChatMsgEntity> adapter;
	private ListView listView;
	private EditText input;
	/**
	 * Users added through setAtFriend, kept in the order added, with duplicates allowed.
	 */
	private final List<UserBean> atFriends = new ArrayList<UserBean>();

	public static void invoke(Context c, long chatId, int chatType) {
		c.startActivity(new Intent(c, IMChatActivity.class).putExtra(EXTRA_CHAT_ID, chatId).putExtra(EXTRA_CHAT_TYPE, chatType));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.im_chat);
		// The extras may come as numbers or as text (a launcher's string extras).
		Bundle extras = getIntent().getExtras();
		// 12L and "12" both give 12; with no chat_id the text is "null" and parseLong throws
		// NumberFormatException.
		chatId = Long.parseLong(String.valueOf(extras.get(EXTRA_CHAT_ID)));
		chatType = extras.containsKey(EXTRA_CHAT_TYPE) ? Integer.parseInt(String.valueOf(extras.get(EXTRA_CHAT_TYPE))) : 0;
		messages = service.getMessages(chatId, chatType);
		((TextView) findViewById(R.id.im_chat_title)).setText(getChatName());
		input = (EditText) findViewById(R.id.im_chat_input);
		listView = (ListView) findViewById(R.id.im_chat_list);
		adapter = new MessageAdapter<ChatMsgEntity>(this, messages, this) {
			@Override
			public int getViewTypeCount() {
				// Must cover every value getItemViewType returns: three kinds times two sides
				// gives 0 to 5.
				return 6;
			}

			// kind * 2, plus 1 for one's own messages (right-hand layout)
			@Override
			public int getItemViewType(int position) {
				ChatMsgEntity m = getItem(position);
				// Type 11 is kind 0, types 6 and 1001 are kind 1, and anything else is kind 2;
				// type 6 from the other side gives 1*2+0 = 2, and from oneself 3.
				int kind = m.getType() == 11 ? 0 : m.getType() == 6 || m.getType() == 1001 ? 1 : 2;
				return kind * 2 + (m.isComMsg() ? 0 : 1);
			}

			@Override
			protected ChatItemRenderer createRenderer(int viewType) {
				// viewType / 2 recovers the kind: kind 0 (types 0 and 1) gets the red packet
				// renderer, and kinds 1 and 2 get the system message one; viewType also tells the
				// renderer which side to lay out.
				if (viewType / 2 == 0) {
					return new RedPacketItemView(IMChatActivity.this, this, viewType);
				}
				return new SystemMessageItemView(IMChatActivity.this, this, viewType);
			}
		};
		listView.setAdapter(adapter);
		final TextView edit = (TextView) findViewById(R.id.im_chat_edit);
		edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A press while in edit mode first deletes the selected messages and then leaves
				// the mode; a press outside it only enters the mode.
				if (adapter.isEditMode()) {
					deleteSelected();
				}
				adapter.setEditMode(!adapter.isEditMode());
				edit.setText(adapter.isEditMode() ? R.string.im_delete : R.string.im_edit);
			}
		});
	}

	private void deleteSelected() {
		// Iterates over a copy, so removing from messages does not break the loop with a
		// ConcurrentModificationException.
		for (ChatMsgEntity m : new ArrayList<ChatMsgEntity>(messages)) {
			if (m.isEdit()) {
				service.deleteMessage(chatId, m.getRetry(), chatType);
				messages.remove(m);
			}
		}
	}

	public void setEditMsg(String text) {
		input.setText(text);
		input.setSelection(text.length());
	}

	public void setAtFriend(UserBean user) {
		atFriends.add(user);
	}

	/** The finger left an avatar: the row under it must not take the press as its own long click. */
	public void cancelHeadLongClick() {
		listView.cancelLongPress();
	}

	@Override
	public long getChatId() {
		return chatId;
	}

	/** The group's name, the contact's name, or the name the other side sends with. */
	@Override
	public String getChatName() {
		if (chatType == 1) {
			Group group = service.getGroup(chatId);
			return group == null ? "" : group.getGroup_nick_name();
		}
		// For a single chat, the contacts are searched first, then the first message from the
		// other side that carries a nickname; with neither, the name is empty.
		for (Contact c : service.getContacts()) {
			if (c.getChat_id() == chatId) {
				return c.getNick_name();
			}
		}
		for (ChatMsgEntity m : messages) {
			if (m.isComMsg() && m.getNickname() != null) {
				return m.getNickname();
			}
		}
		return "";
	}

	@Override
	public void sendFriendRequest(String text) {
		service.sendFriendRequest(chatId, text);
		Toast.makeText(this, "验证申请已发送", Toast.LENGTH_SHORT).show();
	}

	/**
	 * Every resend path ends here: the service sends msg with the content, and then the list
	 * redraws.
	 */
	private void resend(ChatMsgEntity msg, String content) {
		service.resend(msg, content);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void resendText(ChatMsgEntity msg) {
		// Most message kinds resend their stored text unchanged; only the local voice and local
		// image resends build new content.
		resend(msg, msg.getText());
	}

	@Override
	public void resendSpecialMessage(ChatMsgEntity msg) {
		resend(msg, msg.getText());
	}

	@Override
	public void resendExtraMessage(ChatMsgEntity msg) {
		resend(msg, msg.getText());
	}

	@Override
	public void resendNameCard(ChatMsgEntity msg) {
		resend(msg, msg.getText());
	}

	@Override
	public void resendLocation(ChatMsgEntity msg) {
		resend(msg, msg.getText());
	}

	@Override
	public void resendLink(ChatMsgEntity msg) {
		resend(msg, msg.getText());
	}

	@Override
	public void resendCustomMessage(ChatMsgEntity msg) {
		resend(msg, msg.getText());
	}

	@Override
	public void resendRedPacket(ChatMsgEntity msg) {
		resend(msg, msg.getText());
	}

	@Override
	public void resendVoice(ChatMsgEntity msg) {
		resend(msg, msg.getText());
	}

	/** A voice recorded here: its file and length go out as the content. */
	@Override
	public void resendLocalVoice(ChatMsgEntity msg, int voiceLength) {
		try {
			// A voiceLength of 5 gives content {"url":<the message's url>,"length":5}; if building
			// the JSON fails, nothing is resent.
			resend(msg, new JSONObject().put("url", msg.getUrl()).put("length", voiceLength).toString());
		} catch (JSONException ignore) {
		}
	}

	@Override
	public void resendVideo(ChatMsgEntity msg) {
		resend(msg, msg.getText());
	}

	@Override
	public void resendIBeacon(ChatMsgEntity msg) {
		resend(msg, msg.getText());
	}

	@Override
	public void resendImage(ChatMsgEntity msg) {
		resend(msg, msg.getText());
	}

	/** A picture taken here: its file and size go out as the content. */
	@Override
	public void resendLocalImage(ChatMsgEntity msg, String url, boolean vertical, int minWidth, int minHeight) {
		try {
			// The content holds the url passed in, not msg.getUrl(), along with the vertical flag
			// and the minimum width and height; on a JSON error nothing is resent.
			resend(msg, new JSONObject().put("url", url).put("vertical", vertical).put("minWidth", minWidth)
					.put("minHeight", minHeight).toString());
		} catch (JSONException ignore) {
		}
	}

	@Override
	public void resendFile(ChatMsgEntity msg) {
		resend(msg, msg.getText());
	}

	@Override
	public void resendUnsupported(ChatMsgEntity msg) {
		resend(msg, msg.getText());
	}

	@Override
	public void resendNearby(ChatMsgEntity msg) {
		resend(msg, msg.getText());
	}
}
