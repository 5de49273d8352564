/*
 * Callback for http.RequestManager: onHttpStart runs on the caller's thread when the request is
 * queued, then exactly one of the other two runs on the main thread.
 */
package http;

/** Receives the stages of an {@link HttpRequest} on the main thread. */
public interface HttpCallback {
	void onHttpStart(HttpRequest request);

	void onHttpResponse(HttpRequest request);

	void onHttpError(HttpRequest request);
}
