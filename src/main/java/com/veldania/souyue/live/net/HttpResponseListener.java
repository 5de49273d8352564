/*
 * The two callbacks a live request ends with: one for success and one for error.
 */
package com.veldania.souyue.live.net;

/** Told on the main thread how a live request ended; the request holds its result or error. */
public interface HttpResponseListener {
	void onHttpResponse(HttpRequest request);

	void onHttpError(HttpRequest request);
}
