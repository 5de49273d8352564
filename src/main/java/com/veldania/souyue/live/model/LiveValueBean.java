package com.veldania.souyue.live.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.veldania.souyue.live.net.BaseResponse;

/** A page of lives. */
public class LiveValueBean extends BaseResponse {
	private JsonArray list;
	/** Where the next page starts: goes back as the next request's sortInfo. */
	private JsonObject sortInfo;

	public JsonArray getList() {
		return list;
	}

	public JsonObject getSortInfo() {
		return sortInfo;
	}
}
