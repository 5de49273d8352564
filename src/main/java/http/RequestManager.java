/*
 * Singleton that runs HttpRequests. add calls onHttpStart on the caller's thread, then, on
 * ThreadPoolHelper's executor, fetches the base URL plus path with the request's parameters and
 * method, parses the reply as JSON and wraps it in HttpResponse. A head code other than 200, or
 * any exception, leaves a ResponseError on the request. The callback then gets onHttpResponse or
 * onHttpError on the main thread through a main-looper Handler. Every queueing method ends in add,
 * and fetch is public so other code can make the blocking call itself.
 */
package http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.veldania.souyue.net.HttpResponse;
import com.veldania.souyue.utils.ThreadPoolHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/** Sends the app's requests to the API server off the main thread and answers on it. */
public class RequestManager {
	private static final RequestManager INSTANCE = new RequestManager();
	private final Handler main = new Handler(Looper.getMainLooper());

	public static RequestManager getInstance() {
		return INSTANCE;
	}

	public void add(final HttpRequest request) {
		// onHttpStart runs before the task is queued, on whatever thread called add.
		if (request.callback != null) {
			request.callback.onHttpStart(request);
		}
		ThreadPoolHelper.getExecutor().execute(new Runnable() {
			@Override
			public void run() {
				try {
					String text = fetch(ApiConfig.getBaseUrl() + request.getPath(), request.getParams(), request.getMethod());
					// Text that is not JSON makes parseString throw, which ends in the catch as
					// error -1.
					JsonElement reply = JsonParser.parseString(text);
					// JSON that is not an object, such as an array or a bare value, is replaced by
					// an empty object, so HttpResponse always gets a JsonObject.
					HttpResponse response = new HttpResponse(reply.isJsonObject() ? reply.getAsJsonObject() : new JsonObject());
					// The response is kept even when its code is an error, so onHttpError can
					// still read the body.
					request.response = response;
					// Example: head code 500 with msg "busy" gives ResponseError(500, "busy"); a
					// missing head or msg gives an empty message.
					if (response.getCode() != 200) {
						JsonElement msg = response.getHead() == null ? null : response.getHead().get("msg");
						request.error = new ResponseError(response.getCode(), msg == null ? "" : msg.getAsString());
					}
				} catch (Exception e) {
					// -1 marks a failure before any server code was read: network, an HTTP status
					// of 400 or above, bad JSON, or any other exception.
					request.error = new ResponseError(-1, String.valueOf(e.getMessage()));
				}
				main.post(new Runnable() {
					@Override
					public void run() {
						if (request.callback == null) {
							return;
						}
						// Success depends only on error being null; having a response is not
						// enough.
						if (request.error == null) {
							request.callback.onHttpResponse(request);
						} else {
							request.callback.onHttpError(request);
						}
					}
				});
			}
		});
	}

	public void addRequest(HttpRequest request) {
		add(request);
	}

	public void sendRequest(HttpRequest request) {
		add(request);
	}

	/** The "Me" menu items. */
	public void requestMineList(int requestId, String token, HttpCallback callback) {
		// A plain GET request; a null token is dropped by addParam, so the call then goes out
		// without one.
		HttpRequest request = new HttpRequest(requestId, callback);
		request.setPath("mine/list.groovy");
		request.addParam("token", token);
		add(request);
	}

	/** The signed-in user's profile. */
	public void requestUserInfo(int requestId, String token, HttpCallback callback) {
		HttpRequest request = new HttpRequest(requestId, callback);
		request.setPath("user/info.groovy");
		request.addParam("token", token);
		add(request);
	}

	/** Whether the app's mall is open, and its key. */
	public void requestMallCheck(int requestId, HttpCallback callback) {
		HttpRequest request = new HttpRequest(requestId, callback);
		// Sends no parameters, not even a token.
		request.setPath("mall/check.groovy");
		add(request);
	}

	public static boolean isNetworkAvailable(Context context) {
		// A missing ConnectivityManager and no active network both count as offline.
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** One blocking HTTP call; parameters go in the query (GET) or as a form (POST). */
	public static String fetch(String url, Map<String, String> params, String method) throws IOException {
		// Keys and values are URL-encoded as UTF-8, so a space becomes "+" and "&" becomes "%26",
		// in the map's order.
		StringBuilder query = new StringBuilder();
		for (Map.Entry<String, String> e : params.entrySet()) {
			if (query.length() > 0) {
				query.append('&');
			}
			query.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
		}
		boolean post = "POST".equals(method);
		// Example: GET to "x/list.groovy" with token t gives "x/list.groovy?token=t"; if the URL
		// already has a "?", "&" is used instead.
		if (!post && query.length() > 0) {
			url += (url.contains("?") ? "&" : "?") + query;
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// Ten-second limits on connecting and on each read; running out throws an IOException.
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		conn.setRequestMethod(post ? "POST" : "GET");
		if (post) {
			conn.setDoOutput(true);
			// The POST body is the same encoded string that GET would put in the query.
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
			OutputStream os = conn.getOutputStream();
			os.write(query.toString().getBytes(StandardCharsets.UTF_8));
			os.close();
		}
		int status = conn.getResponseCode();
		// A status of 400 or above becomes an IOException, so the error body is never read.
		if (status >= 400) {
			throw new IOException("HTTP " + status);
		}
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		// Reads until read() returns -1 at end of stream.
		for (int n; (n = in.read(b)) > 0; ) {
			buf.write(b, 0, n);
		}
		in.close();
		// The body is decoded as UTF-8, whatever charset the server declares.
		return buf.toString("UTF-8");
	}
}
