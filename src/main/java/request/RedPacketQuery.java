/*
 * Builds the receive request, id 38007, as a POST to redpacket/receive.groovy. It goes through the
 * opener's send, so it carries the same open_id, user id, token and app parameters.
 */
package request;

import android.content.Context;

import http.HttpCallback;
import http.HttpRequest;

/** Receives a red packet (request 38007); the reply's red_price is the amount received. */
public class RedPacketQuery extends HttpRequest {
	private RedPacketQuery(HttpCallback callback) {
		super(38007, callback);
		setPath("redpacket/receive.groovy");
		setMethod("POST");
	}

	public static void query(Context c, HttpCallback callback, String openId) {
		RedPacketOpener.send(c, new RedPacketQuery(callback), openId);
	}
}
