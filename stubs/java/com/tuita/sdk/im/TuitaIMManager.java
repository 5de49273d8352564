// Stands in for the Tuita IM SDK's local database and its link to the IM server (no public jar).
// It holds in memory what the IM server syncs: groups, members, contacts, messages. Packets the SDK
// would send to the IM server go to an outbox; the server's answers are given here: a send is
// acknowledged, a revoke of one's own sent message within two minutes is confirmed by the
// Constants.ACTION_MSG_REVOKE broadcast.
package com.tuita.sdk.im;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.tuita.sdk.Constants;
import com.tuita.sdk.im.db.module.Contact;
import com.tuita.sdk.im.db.module.Group;
import com.tuita.sdk.im.db.module.GroupMembers;
import com.tuita.sdk.im.db.module.MessageHistory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class TuitaIMManager {
	public static final long REVOKE_WINDOW = 120000;
	private static final TuitaIMManager instance = new TuitaIMManager();

	private final Map<Long, Group> groups = new LinkedHashMap<Long, Group>();
	private final List<GroupMembers> members = new ArrayList<GroupMembers>();
	private final List<Contact> contacts = new ArrayList<Contact>();
	private final List<MessageHistory> messages = new ArrayList<MessageHistory>();
	private final List<JsonObject> outbox = new ArrayList<JsonObject>();
	private long nextId = 1;

	public static TuitaIMManager getInstance() {
		return instance;
	}

	/** Drops all synced data and sent packets (a new login). */
	public synchronized void clear() {
		groups.clear();
		members.clear();
		contacts.clear();
		messages.clear();
		outbox.clear();
	}

	public synchronized void saveGroup(Group g) {
		groups.put(g.getGroup_id(), g);
	}

	public synchronized void saveGroupMember(GroupMembers m) {
		members.add(m);
	}

	public synchronized void saveContact(Contact c) {
		contacts.add(c);
	}

	public synchronized void saveMessage(MessageHistory m) {
		m.id = nextId++;
		messages.add(m);
	}

	public synchronized Group getGroup(long groupId) {
		return groups.get(groupId);
	}

	public synchronized List<GroupMembers> getGroupMembers(long groupId) {
		List<GroupMembers> list = new ArrayList<GroupMembers>();
		for (GroupMembers m : members) {
			if (m.getGroup_id() == groupId) {
				list.add(m);
			}
		}
		return list;
	}

	public synchronized GroupMembers getGroupMember(long groupId, long memberId) {
		for (GroupMembers m : members) {
			if (m.getGroup_id() == groupId && m.getMember_id() == memberId) {
				return m;
			}
		}
		return null;
	}

	public synchronized void removeGroupMember(long groupId, long memberId) {
		members.remove(getGroupMember(groupId, memberId));
	}

	public synchronized List<Contact> getContacts() {
		return new ArrayList<Contact>(contacts);
	}

	/** The messages of one chat, oldest first. */
	public synchronized List<MessageHistory> getMessages(long chatId, int chatType) {
		List<MessageHistory> list = new ArrayList<MessageHistory>();
		for (MessageHistory m : messages) {
			if (m.chat_id == chatId && m.chat_type == chatType) {
				list.add(m);
			}
		}
		return list;
	}

	public synchronized MessageHistory findMessage(String uuid) {
		for (MessageHistory m : messages) {
			if (m.uuid != null && m.uuid.equals(uuid)) {
				return m;
			}
		}
		return null;
	}

	public synchronized void deleteMessage(long chatId, String uuid, int chatType) {
		for (Iterator<MessageHistory> it = messages.iterator(); it.hasNext();) {
			MessageHistory m = it.next();
			if (m.chat_id == chatId && m.chat_type == chatType && m.uuid != null && m.uuid.equals(uuid)) {
				it.remove();
			}
		}
	}

	/** Hands a packet to the IM server. */
	public synchronized void send(JsonObject packet) {
		outbox.add(packet);
	}

	/** The packets sent so far, oldest first. */
	public synchronized List<JsonObject> getOutbox() {
		return new ArrayList<JsonObject>(outbox);
	}

	/**
	 * Asks the IM server to revoke a message. The server takes only the sender's own sent message
	 * (status 1) within REVOKE_WINDOW; it then confirms with the ACTION_MSG_REVOKE broadcast.
	 */
	public boolean revoke(final Context c, final String uuid, long myId) {
		synchronized (this) {
			MessageHistory m = findMessage(uuid);
			if (m == null || m.sender != myId || m.status != 1 || System.currentTimeMillis() - m.date > REVOKE_WINDOW) {
				return false;
			}
			JsonObject p = new JsonObject();
			p.addProperty("op", "revoke");
			p.addProperty("uuid", uuid);
			send(p);
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				c.sendBroadcast(new Intent(Constants.ACTION_MSG_REVOKE).setPackage(c.getPackageName()).putExtra("data", uuid));
			}
		});
		return true;
	}
}
