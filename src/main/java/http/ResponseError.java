/*
 * Immutable holder, built once by http.RequestManager and read by callbacks in onHttpError; for a
 * server-side error the message is never null, being empty when the server sent none.
 */
package http;

/** Why a request failed: the server's head status and message, or -1 when the call itself failed. */
public class ResponseError {
	private final int errorCode;
	private final String errorMessage;

	public ResponseError(int errorCode, String errorMessage) {
		this.errorCode = errorCode;
		this.errorMessage = errorMessage;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}
}
