/*
 * Builds a POST to web/subscribe.groovy carrying token, id and extra. The caller picks the request
 * id and callback, then calls setParams before sending.
 */
package request;

import http.HttpCallback;
import http.HttpRequest;

/** Subscribes the signed-in user to a column (request 10005). */
public class ApiRequest extends HttpRequest {

	public ApiRequest(int requestId, HttpCallback callback) {
		super(requestId, callback);
		setPath("web/subscribe.groovy");
		setMethod("POST");
	}

	public void setParams(String token, String id, String extra) {
		addParam("token", token);
		addParam("id", id);
		addParam("extra", extra);
	}
}
