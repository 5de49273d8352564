/*
 * Holds one API call's id, callback, path, method and ordered form parameters. http.RequestManager
 * reads these, then writes the parsed response and any error into the package-private fields
 * before calling the callback. The default is GET with an empty path.
 */
package http;

import java.util.LinkedHashMap;
import java.util.Map;

/** One call to the app's API server; subclasses set the path and parameters. */
public class HttpRequest {
	private final int requestId;
	final HttpCallback callback;
	/**
	 * Insertion order is kept and carried into the query or form body.
	 */
	private final Map<String, String> params = new LinkedHashMap<String, String>();
	private String path = "";
	private String method = "GET";
	/**
	 * Written by RequestManager on its worker thread and read in the callback on the main thread.
	 */
	Object response;
	ResponseError error;

	public HttpRequest(int requestId, HttpCallback callback) {
		this.requestId = requestId;
		this.callback = callback;
	}

	public int getRequestId() {
		return requestId;
	}

	protected void setPath(String path) {
		this.path = path;
	}

	public String getPath() {
		return path;
	}

	protected void setMethod(String method) {
		this.method = method;
	}

	public String getMethod() {
		return method;
	}

	public void addParam(String name, Object value) {
		// Nulls are skipped rather than sent as "null"; other values go through String.valueOf, so
		// a long userid of 42 becomes "42".
		if (value != null) {
			// Adding the same name again replaces the earlier value.
			params.put(name, String.valueOf(value));
		}
	}

	public Map<String, String> getParams() {
		return params;
	}

	/** The server's reply, a {@link com.veldania.souyue.net.HttpResponse}, also on an app-level error. */
	public Object getResponse() {
		return response;
	}

	public ResponseError getError() {
		return error;
	}

	/**
	 * Returns the same value as getError.
	 */
	public ResponseError getResponseError() {
		return error;
	}
}
