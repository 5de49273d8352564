/*
 * A GET request to "pay/check.groovy" carrying the signed-in user's token, read once when the
 * request is built; with no token, addParam leaves the field out.
 */
package pay;

import com.veldania.souyue.utils.UserManager;

import http.HttpCallback;
import http.HttpRequest;

/** Asks whether the signed-in user may pay, and which pay ways (Alipay, WeChat) are open. */
public class CheckPayRequest extends HttpRequest {
	public CheckPayRequest(int requestId, HttpCallback callback) {
		super(requestId, callback);
		setPath("pay/check.groovy");
		addParam("token", UserManager.getInstance().getToken());
	}
}
