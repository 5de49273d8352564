/*
 * Carries the started live's id and the status number the server returns with it.
 */
package com.veldania.souyue.live.net.resp;

import com.veldania.souyue.live.net.BaseResponse;

/** The live just started. */
public class LiveStartResp extends BaseResponse {
	private String liveId;
	private int status;

	public String getLiveId() {
		return liveId;
	}

	public int getStatus() {
		return status;
	}
}
