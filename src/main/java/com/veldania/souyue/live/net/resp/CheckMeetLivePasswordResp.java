/*
 * Holds the server's verdict on a foreshow password as a single boolean read from the reply.
 */
package com.veldania.souyue.live.net.resp;

import com.veldania.souyue.live.net.BaseResponse;

/** Whether a foreshow's password was right. */
public class CheckMeetLivePasswordResp extends BaseResponse {
	private boolean valid;

	public boolean isValid() {
		return valid;
	}
}
