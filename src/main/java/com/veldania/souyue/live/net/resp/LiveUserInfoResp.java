/*
 * Holds the fans count that LiveFanceActivity shows for a user.
 */
package com.veldania.souyue.live.net.resp;

import com.veldania.souyue.live.net.BaseResponse;

/** A user's live profile. */
public class LiveUserInfoResp extends BaseResponse {
	private int fansCount;

	public int getFansCount() {
		return fansCount;
	}
}
