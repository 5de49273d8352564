/*
 * Turns one stored IM message record into the object the chat list draws. The constructor copies
 * the record's fields and marks whether someone else sent the message by comparing the sender with
 * myId. When the content is a JSON object, it also pulls the voice and image details out of it.
 * status stays public and is changed later through setIsRead, and the is-methods read it to choose
 * the sending, failed or unread display.
 */
package com.veldania.souyue.module;

import com.tuita.sdk.im.db.module.MessageHistory;

import org.json.JSONObject;

/**
 * One chat message as the chat screen shows it, made from the IM store's record. status: 0 received
 * and unread, 1 sent, 2 sending, 3 send failed, 4 red packet received, 5 red packet failed.
 */
public class ChatMsgEntity {
	/**
	 * Values of status that isSending and isSendFailed test; the unread value 0 is tested as a
	 * literal in isShowUnreadLine.
	 */
	public static final int SENT = 1, SENDING = 2, SEND_FAILED = 3;

	public int status;
	public long chatId;
	private long id;
	private int chatType;
	private int type;
	private String text;
	private String retry;
	private long sendId;
	private String nickname;
	private String iconUrl;
	private long date;
	private boolean comMsg;
	private boolean edit;
	// media details of voice and image messages, kept in the JSON text
	private String url = "";
	private int voiceLength;
	private boolean vertical;
	private int minWidth;
	private int minHeight;

	public ChatMsgEntity(MessageHistory m, long myId) {
		id = m.id;
		chatId = m.chat_id;
		chatType = m.chat_type;
		type = m.content_type;
		text = m.content;
		retry = m.uuid;
		sendId = m.sender;
		nickname = m.sender_name;
		iconUrl = m.sender_avatar;
		date = m.date;
		status = m.status;
		// True for messages from anyone but myId; e.g. sender 42 with myId 7 gives true, sender 7
		// gives false.
		comMsg = m.sender != myId;
		// Content that is not a JSON object throws here and the exception is ignored, so url stays
		// "" and the numbers and flags keep 0 and false; keys missing from a JSON object give
		// those same defaults through the opt getters.
		try {
			JSONObject o = new JSONObject(text);
			url = o.optString("url");
			voiceLength = o.optInt("length");
			vertical = o.optBoolean("vertical");
			minWidth = o.optInt("minWidth");
			minHeight = o.optInt("minHeight");
		} catch (Exception notJson) {
		}
	}

	public long getId() {
		return id;
	}

	public int getChatType() {
		return chatType;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getRetry() {
		return retry;
	}

	public long getSendId() {
		return sendId;
	}

	public void setSendId(long id) {
		sendId = id;
	}

	public String getNickname() {
		return nickname;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public long getDate() {
		return date;
	}

	public boolean isComMsg() {
		return comMsg;
	}

	/** The store's read state is the message status. */
	public void setIsRead(int status) {
		this.status = status;
	}

	public boolean isEdit() {
		return edit;
	}

	public void setEdit(boolean edit) {
		this.edit = edit;
	}

	public boolean isSending() {
		return status == SENDING;
	}

	public boolean isSendFailed() {
		return status == SEND_FAILED;
	}

	/**
	 * A received message still at status 0 is one the user has not read yet.
	 */
	public boolean isShowUnreadLine() {
		return status == 0;
	}

	public String getUrl() {
		return url;
	}

	public int getVoiceLength() {
		return voiceLength;
	}

	public boolean isVertical() {
		return vertical;
	}

	public int getMinWidth() {
		return minWidth;
	}

	public int getMinHeight() {
		return minHeight;
	}
}
