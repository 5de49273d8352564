// Stands in for the Tuita IM SDK's contact record (no public jar): one friend as the IM server syncs it.
package com.tuita.sdk.im.db.module;

import java.io.Serializable;

public class Contact implements Serializable {
	private long chat_id;
	private String nick_name;
	private String avatar;

	public long getChat_id() {
		return chat_id;
	}

	public void setChat_id(long id) {
		chat_id = id;
	}

	public String getNick_name() {
		return nick_name;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String url) {
		avatar = url;
	}
}
