/*
 * A GET request to "pay/user.payinfo.groovy" with the user name, amount and total score. setParams
 * also sets the path, so it must run before the request is queued, and any null argument is left
 * out.
 */
package payrequest;

import http.HttpCallback;
import http.HttpRequest;

/** Whether Alipay and WeChat can pay this amount for the user. */
public class GetUserPayInfoRequest extends HttpRequest {
	public GetUserPayInfoRequest(int requestId, HttpCallback callback) {
		super(requestId, callback);
	}

	public void setParams(String userName, String payMoney, String totalScore) {
		setPath("pay/user.payinfo.groovy");
		addParam("user_name", userName);
		addParam("pay_money", payMoney);
		addParam("total_score", totalScore);
	}
}
