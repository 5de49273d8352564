/*
 * Keeps a foreshow's web columns as a raw JSON array for the caller.
 */
package com.veldania.souyue.live.net.resp;

import com.google.gson.JsonArray;
import com.veldania.souyue.live.net.BaseResponse;

/** A foreshow's web columns. */
public class LiveColumnsResp extends BaseResponse {
	private JsonArray list;

	public JsonArray getList() {
		return list;
	}
}
