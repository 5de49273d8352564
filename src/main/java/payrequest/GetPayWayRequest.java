/*
 * A GET request to "pay/payway.groovy" with the user's token. The path and the token are set only
 * in setParams, so that call must come before the request is queued, or the call goes to the bare
 * base URL.
 */
package payrequest;

import com.veldania.souyue.utils.UserManager;

import http.HttpCallback;
import http.HttpRequest;

/** Which coin pay ways (local coin, league coin) the signed-in user has, with the coin's name and logo. */
public class GetPayWayRequest extends HttpRequest {
	public GetPayWayRequest(int requestId, HttpCallback callback) {
		super(requestId, callback);
	}

	public void setParams() {
		setPath("pay/payway.groovy");
		addParam("token", UserManager.getInstance().getToken());
	}
}
