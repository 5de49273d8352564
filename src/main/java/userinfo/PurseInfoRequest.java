/*
 * Builds a request to pay/purse.info.groovy whose only parameter is the token set through
 * setToken. The caller supplies the request id and callback.
 */
package userinfo;

import http.HttpCallback;
import http.HttpRequest;

/** The wallet of the user the token names: balance and points. */
public class PurseInfoRequest extends HttpRequest {
	public PurseInfoRequest(int requestId, HttpCallback callback) {
		super(requestId, callback);
		setPath("pay/purse.info.groovy");
	}

	public void setToken(String token) {
		addParam("token", token);
	}
}
