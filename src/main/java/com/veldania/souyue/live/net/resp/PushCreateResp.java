/*
 * Carries the new live's id and its room number as an int.
 */
package com.veldania.souyue.live.net.resp;

import com.veldania.souyue.live.net.BaseResponse;

/** The live just created: what LiveStartRequest takes next. */
public class PushCreateResp extends BaseResponse {
	private String liveId;
	private int roomId;

	public String getLiveId() {
		return liveId;
	}

	public int getRoomId() {
		return roomId;
	}
}
