// Stands in for the Tuita IM SDK's stored chat message (no public jar).
package com.tuita.sdk.im.db.module;

public class MessageHistory {
	public long id;
	public long chat_id;
	/** 0 single chat, 1 group chat. */
	public int chat_type;
	/** Client-made id of the message (the app's "retry" id). */
	public String uuid;
	public long sender;
	public String sender_name;
	public String sender_avatar;
	public int content_type;
	public String content;
	public long date;
	public int status;
}
