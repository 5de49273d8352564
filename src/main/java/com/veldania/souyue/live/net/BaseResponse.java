/*
 * The base of every live reply. body and hasMore are transient, so Gson neither fills nor writes
 * them; parseResponse sets them directly.
 */
package com.veldania.souyue.live.net;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** A live reply: its body, and whether the server has more after this page. */
public class BaseResponse {
	private transient JsonElement body;
	private transient boolean hasMore;

	public JsonElement getBodyElement() {
		return body;
	}

	void setBodyElement(JsonElement body) {
		this.body = body;
	}

	/** The body when it is an object, else an empty object. */
	public JsonObject getBodyJsonObject() {
		// A missing or non-object body gives a new empty object on each call, so changes made to
		// it are not kept.
		return body != null && body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
	}

	public boolean isHasMore() {
		return hasMore;
	}

	public void setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
	}
}
