/*
 * Keeps the comments of one page as a raw JSON array for the caller to read.
 */
package com.veldania.souyue.live.model;

import com.google.gson.JsonArray;
import com.veldania.souyue.live.net.BaseResponse;

/** A page of a live's comments. */
public class LiveCommentListInfos extends BaseResponse {
	private JsonArray list;

	public JsonArray getList() {
		return list;
	}
}
