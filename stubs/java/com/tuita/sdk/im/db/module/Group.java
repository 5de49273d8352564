// Stands in for the Tuita IM SDK's group record (no public jar): one group as the IM server syncs it.
package com.tuita.sdk.im.db.module;

import java.io.Serializable;

public class Group implements Serializable {
	private long group_id;
	private String group_nick_name;
	private long owner_id;
	private int max_numbers;
	/** How one may join: "3" = only the owner adds members. */
	private String entry_condition;

	public long getGroup_id() {
		return group_id;
	}

	public String getGroup_nick_name() {
		return group_nick_name;
	}

	public long getOwner_id() {
		return owner_id;
	}

	public int getMax_numbers() {
		return max_numbers;
	}

	public String getEntry_condition() {
		return entry_condition;
	}
}
