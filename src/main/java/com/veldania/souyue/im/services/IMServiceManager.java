/*
 * Wraps the IM SDK singleton for the app. Reads of groups, members, contacts and messages go
 * straight to it. Changes are sent as JSON packets stamped with the user's id and then written to
 * the local store. One lazily made instance is shared. It also keeps the users picked with @ for
 * the message being written, which getMessages clears whenever a chat's messages are loaded.
 */
package com.veldania.souyue.im.services;

import com.google.gson.JsonObject;
import com.tuita.sdk.im.TuitaIMManager;
import com.tuita.sdk.im.db.module.Contact;
import com.tuita.sdk.im.db.module.Group;
import com.tuita.sdk.im.db.module.GroupMembers;
import com.tuita.sdk.im.db.module.MessageHistory;
import com.veldania.souyue.MainApplication;
import com.veldania.souyue.module.ChatMsgEntity;
import com.veldania.souyue.utils.UserManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's IM facade over the IM SDK: reads and writes its store and sends its packets for the
 * signed-in user.
 */
public class IMServiceManager {
	private static IMServiceManager instance;
	private final TuitaIMManager im = TuitaIMManager.getInstance();
	/** Users picked with @ for the message being written in the open chat. */
	private final List<Long> atMembers = new ArrayList<Long>();

	public static synchronized IMServiceManager getInstance() {
		if (instance == null) {
			instance = new IMServiceManager();
		}
		return instance;
	}

	private static long myId() {
		String id = UserManager.getInstance().getUserId();
		// When signed out this gives 0; an id that is not a number makes Long.parseLong throw.
		return id == null ? 0 : Long.parseLong(id);
	}

	/**
	 * Every packet starts with its operation name and the sender's id.
	 */
	private static JsonObject packet(String op) {
		JsonObject p = new JsonObject();
		p.addProperty("op", op);
		p.addProperty("uid", myId());
		return p;
	}

	public Group getGroup(long groupId) {
		return im.getGroup(groupId);
	}

	public GroupMembers getGroupMember(long groupId, long userId) {
		return im.getGroupMember(groupId, userId);
	}

	public List<GroupMembers> getGroupMembers(long groupId) {
		return im.getGroupMembers(groupId);
	}

	public List<Contact> getContacts() {
		return im.getContacts();
	}

	public void deleteGroupMember(long groupId, long memberId) {
		JsonObject p = packet("group_delete_member");
		p.addProperty("group_id", groupId);
		p.addProperty("member_id", memberId);
		im.send(p);
		// The local row is removed in the same call, after the packet has been handed to send.
		im.removeGroupMember(groupId, memberId);
	}

	public void addGroupMembers(long groupId, List<Contact> contacts) {
		// Sends one packet and stores one member per contact; an empty list sends nothing.
		for (Contact c : contacts) {
			JsonObject p = packet("group_add_member");
			p.addProperty("group_id", groupId);
			p.addProperty("member_id", c.getChat_id());
			im.send(p);
			im.saveGroupMember(new GroupMembers(groupId, c.getChat_id(), c.getNick_name(), c.getAvatar()));
		}
	}

	public List<ChatMsgEntity> getMessages(long chatId, int chatType) {
		// Loading a chat's messages drops any @ picks made so far.
		atMembers.clear();
		List<ChatMsgEntity> list = new ArrayList<ChatMsgEntity>();
		for (MessageHistory m : im.getMessages(chatId, chatType)) {
			list.add(new ChatMsgEntity(m, myId()));
		}
		return list;
	}

	public void updateMessageStatus(String retry, int type, long chatId, int status) {
		MessageHistory m = im.findMessage(retry);
		// The status changes only when the message is found and both its content type and its chat
		// match; otherwise the call does nothing.
		if (m != null && m.content_type == type && m.chat_id == chatId) {
			m.status = status;
		}
	}

	public void addAtMember(long sendId) {
		// Each user is kept once, in the order first picked.
		if (!atMembers.contains(sendId)) {
			atMembers.add(sendId);
		}
	}

	public void deleteMessage(long chatId, String retry, int chatType) {
		im.deleteMessage(chatId, retry, chatType);
	}

	/** Turns a revoked message into the notice text; unless keepSender, the notice has no sender. */
	public void updateRevokedMessage(String retry, String text, boolean keepSender) {
		MessageHistory m = im.findMessage(retry);
		if (m != null) {
			// The message stays in place but now reads as the notice text.
			m.content_type = 1001;
			m.content = text;
			if (!keepSender) {
				m.sender = 0;
			}
		}
	}

	/** False when the IM server does not take the revoke; else its confirmation is broadcast. */
	public boolean revokeMessage(String retry) {
		return im.revoke(MainApplication.getInstance(), retry, myId());
	}

	/** Tells the IM server that a user's profile changed (type 4: background image). */
	public void sendUserUpdate(int type, long value, String userId) {
		JsonObject p = packet("user_update");
		p.addProperty("type", type);
		p.addProperty("value", value);
		p.addProperty("user_id", userId);
		im.send(p);
	}

	public void sendFriendRequest(long chatId, String text) {
		JsonObject p = packet("friend_request");
		p.addProperty("chat_id", chatId);
		p.addProperty("text", text);
		im.send(p);
	}

	/** Sends a message again with the given content; the IM server's acknowledgement marks it sent. */
	public void resend(ChatMsgEntity msg, String content) {
		MessageHistory m = im.findMessage(msg.getRetry());
		// The entity goes to SENDING and becomes SENT once send returns. The stored message, if
		// one is found, also becomes SENT and its date is set to now.
		msg.status = ChatMsgEntity.SENDING;
		JsonObject p = packet("message");
		p.addProperty("chat_id", msg.chatId);
		p.addProperty("chat_type", msg.getChatType());
		p.addProperty("uuid", msg.getRetry());
		p.addProperty("content_type", msg.getType());
		p.addProperty("content", content);
		im.send(p);
		msg.status = ChatMsgEntity.SENT;
		if (m != null) {
			m.status = ChatMsgEntity.SENT;
			m.date = System.currentTimeMillis();
		}
	}
}
