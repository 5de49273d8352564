// Stands in for the Tuita IM SDK's user bean (no public jar): a user picked as an @ member.
package com.tuita.sdk.im.db.module;

import java.io.Serializable;

public class UserBean implements Serializable {
	private long uid;
	private String nick;

	public void setUid(long uid) {
		this.uid = uid;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}
}
