/*
 * Holds one live-module call from start to end. A subclass names the path and adds parameters, and
 * parseResponse checks the reply envelope. The request then carries its result or error message,
 * along with its id, for the HttpResponseListener it was made with.
 */
package com.veldania.souyue.live.net;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.LinkedHashMap;
import java.util.Map;

/** One call of the live module: subclasses give the path and parameters and map the reply. */
public abstract class HttpRequest {
	protected Gson gson = new Gson();
	/**
	 * Both fields share one Gson unless a subclass sets its own list parser.
	 */
	protected Gson listGson = gson;
	private final int requestId;
	private final HttpResponseListener listener;
	/**
	 * Keeps parameters in the order they were added.
	 */
	private final Map<String, String> params = new LinkedHashMap<String, String>();
	private String bodyText;
	private BaseResponse result;
	private String errorMessage;

	protected HttpRequest(int requestId, HttpResponseListener listener) {
		this.requestId = requestId;
		this.listener = listener;
	}

	public abstract String getPath();

	/** Null values are left out. */
	protected void addParam(String key, Object value) {
		if (value != null) {
			params.put(key, String.valueOf(value));
		}
	}

	/** Reads the envelope {"head":{"status":200,"hasMore":..},"body":..}; another status throws. */
	public BaseResponse parseResponse(String body) throws Exception {
		JsonObject json = JsonParser.parseString(body).getAsJsonObject();
		JsonObject head = json.getAsJsonObject("head");
		int status = head.get("status").getAsInt();
		if (status != 200) {
			// The message is the head's msg, or an empty string when the head has none.
			throw new Exception(head.has("msg") ? head.get("msg").getAsString() : "");
		}
		BaseResponse response = new BaseResponse();
		JsonElement element = json.get("body");
		response.setBodyElement(element);
		// hasMore is false when the head leaves it out.
		response.setHasMore(head.has("hasMore") && head.get("hasMore").getAsBoolean());
		// Kept for IHttpResponseListener; null when the reply has no body.
		bodyText = element == null ? null : element.toString();
		return response;
	}

	public int getRequestId() {
		return requestId;
	}

	public HttpResponseListener getListener() {
		return listener;
	}

	public Map<String, String> getParams() {
		return params;
	}

	/** What parseResponse returned. */
	public BaseResponse getResult() {
		// Gives what setResult stored; parseResponse only returns its result and does not store
		// it.
		return result;
	}

	public void setResult(BaseResponse result) {
		this.result = result;
	}

	/** The reply's body as JSON text. */
	public String getBodyText() {
		return bodyText;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}
}
