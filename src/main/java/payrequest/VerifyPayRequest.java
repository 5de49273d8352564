/*
 * A POST request to "pay/alipay.verify.groovy" carrying Alipay's result text as the "result"
 * field; setParams must run before the request is queued.
 */
package payrequest;

import http.HttpCallback;
import http.HttpRequest;

/** Hands Alipay's signed result to the server, which checks it and marks the order paid. */
public class VerifyPayRequest extends HttpRequest {
	public VerifyPayRequest(int requestId, HttpCallback callback) {
		super(requestId, callback);
	}

	public void setParams(String resultInfo) {
		setPath("pay/alipay.verify.groovy");
		setMethod("POST");
		addParam("result", resultInfo);
	}
}
