// Stands in for the Tuita IM SDK's group-member record (no public jar).
package com.tuita.sdk.im.db.module;

import java.io.Serializable;

public class GroupMembers implements Serializable {
	private long group_id;
	private long member_id;
	private String nick_name;
	private String member_avatar;

	public GroupMembers() {
	}

	public GroupMembers(long groupId, long memberId, String nick, String avatar) {
		group_id = groupId;
		member_id = memberId;
		nick_name = nick;
		member_avatar = avatar;
	}

	public long getGroup_id() {
		return group_id;
	}

	public long getMember_id() {
		return member_id;
	}

	public String getNick_name() {
		return nick_name;
	}

	public String getMember_avatar() {
		return member_avatar;
	}
}
