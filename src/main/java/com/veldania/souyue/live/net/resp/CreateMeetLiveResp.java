/*
 * Carries the id the server gave the newly created foreshow.
 */
package com.veldania.souyue.live.net.resp;

import com.veldania.souyue.live.net.BaseResponse;

/** The foreshow just created. */
public class CreateMeetLiveResp extends BaseResponse {
	private String foreshowId;

	public String getForeshowId() {
		return foreshowId;
	}
}
