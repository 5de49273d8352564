/*
 * Keeps the user's foreshows as a raw JSON array for the caller.
 */
package com.veldania.souyue.live.net.resp;

import com.google.gson.JsonArray;
import com.veldania.souyue.live.net.BaseResponse;

/** The user's foreshows. */
public class MineListResp extends BaseResponse {
	private JsonArray list;

	public JsonArray getList() {
		return list;
	}
}
