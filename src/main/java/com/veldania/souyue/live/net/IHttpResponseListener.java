/*
 * Lets a listener work with plain values. The final overrides pull the request id, and the body
 * text or error message, out of the request and pass them on.
 */
package com.veldania.souyue.live.net;

/** A listener that takes the request id with the reply's body text, or with the error message. */
public abstract class IHttpResponseListener implements HttpResponseListener {
	public abstract void onHttpResponse(int httpId, Object result);

	public abstract void onHttpError(int httpId, String msg);

	@Override
	public final void onHttpResponse(HttpRequest request) {
		onHttpResponse(request.getRequestId(), request.getBodyText());
	}

	@Override
	public final void onHttpError(HttpRequest request) {
		onHttpError(request.getRequestId(), request.getErrorMessage());
	}
}
