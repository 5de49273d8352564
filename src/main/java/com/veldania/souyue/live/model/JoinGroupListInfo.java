/*
 * One group a live offers to join, with its type, id, name, join status and icon; the getters
 * return the same public fields the parser fills.
 */
package com.veldania.souyue.live.model;

/** A group tied to a live (read with fastjson, so the fields are public). */
public class JoinGroupListInfo {
	/** 1 interest circle, 2 communication, 3 group chat. */
	public int joinType;
	public String groupId;
	public String groupName;
	/** 0 not joined. */
	public int joinStatus;
	public String groupHeadIconUrl;

	public int getJoinType() {
		return joinType;
	}

	public String getGroupId() {
		return groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public int getJoinStatus() {
		return joinStatus;
	}

	public String getGroupHeadIconUrl() {
		return groupHeadIconUrl;
	}
}
