/*
 * Carries the id of the user the server has just barred from commenting.
 */
package com.veldania.souyue.live.net.resp;

import com.veldania.souyue.live.net.BaseResponse;

/** The user just forbidden to comment. */
public class LiveSilenceResp extends BaseResponse {
	private String forbidUserId;

	public String getForbidUserId() {
		return forbidUserId;
	}
}
