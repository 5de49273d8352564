/*
 * A POST request to "user/profile.update.groovy". setParams adds the token and the four profile
 * fields, and addParam drops every null, so only the fields given reach the server.
 */
package gn;

import http.HttpCallback;
import http.HttpRequest;

/** Changes the signed-in user's profile on the server; fields left null stay as they are. */
public class UpdateProfileRequest extends HttpRequest {
	public UpdateProfileRequest(int requestId, HttpCallback callback) {
		super(requestId, callback);
		setPath("user/profile.update.groovy");
		setMethod("POST");
	}

	/**
	 * Must run before the request is queued; a second call overwrites the same keys.
	 */
	public void setParams(String token, String image, String name, String bgImage, String signature) {
		addParam("token", token);
		addParam("image", image);
		addParam("name", name);
		addParam("bg_img", bgImage);
		addParam("signature", signature);
	}
}
