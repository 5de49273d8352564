/*
 * Wraps a parsed server reply and splits it into head and body. The constructor always leaves body
 * non-null: a missing body, or one that is not an object, becomes an empty object, so the body
 * getters and toString never meet null.
 */
package com.veldania.souyue.net;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** A reply of the API server: {"head":{"status":200,...},"body":{...}}. */
public class HttpResponse {
	/** The whole reply. */
	public JsonObject json;
	/** The reply's body; {@link #data} is the same object. */
	public JsonObject body;
	public JsonObject data;

	public HttpResponse(JsonObject json) {
		this.json = json;
		JsonElement b = json.get("body");
		body = b != null && b.isJsonObject() ? b.getAsJsonObject() : new JsonObject();
		data = body;
	}

	public JsonObject getHead() {
		return json.getAsJsonObject("head");
	}

	public int getCode() {
		JsonObject head = getHead();
		// Gives -1 when there is no head or no status in it; e.g. {"head":{"status":200}} gives
		// 200.
		return head == null || !head.has("status") ? -1 : head.get("status").getAsInt();
	}

	public JsonObject getBody() {
		return body;
	}

	public JsonObject getBodyObject() {
		return body;
	}

	public String getBodyString() {
		return body.toString();
	}

	@Override
	public String toString() {
		return body.toString();
	}
}
