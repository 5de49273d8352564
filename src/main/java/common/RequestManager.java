/*
 * Runs the live module's HttpRequests on ThreadPoolHelper's executor. send copies the request's
 * parameters, adds the user's token, and posts them to the API base URL plus the request's path
 * through http.RequestManager.fetch. The request then parses the reply text itself. The outcome is
 * stored on the request, as a result or an error message, before the listener is called on the
 * main thread through a shared main-looper Handler. The context and activity arguments are not
 * read.
 */
package common;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.veldania.souyue.live.net.HttpRequest;
import com.veldania.souyue.live.net.HttpResponseListener;
import com.veldania.souyue.utils.ThreadPoolHelper;
import com.veldania.souyue.utils.UserManager;

import java.util.LinkedHashMap;
import java.util.Map;

import http.ApiConfig;

/**
 * Sends the live module's requests: the HTTP call and parseResponse run on a background thread,
 * the listener is told on the main thread. The signed-in user's token goes with every request.
 */
public class RequestManager {
	private static final RequestManager INSTANCE = new RequestManager();
	private final Handler main = new Handler(Looper.getMainLooper());

	public static RequestManager getInstance() {
		return INSTANCE;
	}

	public void addRequest(Activity activity, HttpRequest request) {
		send(activity, request);
	}

	public void send(Context context, final HttpRequest request) {
		ThreadPoolHelper.getExecutor().execute(new Runnable() {
			@Override
			public void run() {
				boolean ok = false;
				try {
					// A copy, so adding the token leaves the request's own parameter map
					// unchanged; LinkedHashMap keeps the request's order in the form body.
					Map<String, String> params = new LinkedHashMap<String, String>(request.getParams());
					String token = UserManager.getInstance().getToken();
					// Without a token (nobody signed in) the request goes out with no token field.
					if (!TextUtils.isEmpty(token)) {
						params.put("token", token);
					}
					// Always POST here, whatever the request; an HTTP status of 400 or more, an
					// I/O failure or an exception thrown by parseResponse all land in the catch.
					String text = http.RequestManager.fetch(ApiConfig.getBaseUrl() + request.getPath(), params, "POST");
					request.setResult(request.parseResponse(text));
					ok = true;
				} catch (Exception e) {
					// String.valueOf turns a null exception message into the text "null" rather
					// than a null error message.
					request.setErrorMessage(String.valueOf(e.getMessage()));
				}
				// Copied into a final local so the main-thread Runnable can read it.
				final boolean success = ok;
				main.post(new Runnable() {
					@Override
					public void run() {
						HttpResponseListener listener = request.getListener();
						// A request without a listener still runs; its outcome is only kept on the
						// request.
						if (listener == null) {
							return;
						}
						if (success) {
							listener.onHttpResponse(request);
						} else {
							listener.onHttpError(request);
						}
					}
				});
			}
		});
	}
}
