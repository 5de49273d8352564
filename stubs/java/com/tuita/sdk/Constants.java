// Stands in for the Tuita IM SDK's Constants (no public jar): the broadcast sent when the IM server confirms a revoke.
package com.tuita.sdk;

public class Constants {
	/** Extra "data" holds the revoked message's uuid (retry id). */
	public static final String ACTION_MSG_REVOKE = "com.tuita.sdk.action.MSG_REVOKE";
}
