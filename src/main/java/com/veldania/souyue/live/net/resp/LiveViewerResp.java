/*
 * Keeps one page of a live's viewers as a raw JSON array.
 */
package com.veldania.souyue.live.net.resp;

import com.google.gson.JsonArray;
import com.veldania.souyue.live.net.BaseResponse;

/** A page of a live's viewers. */
public class LiveViewerResp extends BaseResponse {
	private JsonArray list;

	public JsonArray getList() {
		return list;
	}
}
