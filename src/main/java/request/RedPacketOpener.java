/*
 * Builds and queues red-packet requests. open makes a request with id 38005 on
 * redpacket/open.groovy and passes it to send, which the receive request also uses. send adds the
 * packet's open_id, the signed-in user's id and token and this app's package name, then hands the
 * request to the request manager.
 */
package request;

import android.content.Context;

import com.veldania.souyue.utils.UserManager;

import http.HttpCallback;
import http.HttpRequest;
import http.RequestManager;

/** Opens a red packet (request 38005): may the signed-in user receive it in this app? */
public class RedPacketOpener extends HttpRequest {
	private RedPacketOpener(HttpCallback callback) {
		super(38005, callback);
		setPath("redpacket/open.groovy");
	}

	public static void open(Context c, HttpCallback callback, String openId) {
		send(c, new RedPacketOpener(callback), openId);
	}

	/** Sends a red-packet request for the signed-in user in this app. */
	static void send(Context c, HttpRequest r, String openId) {
		r.addParam("open_id", openId);
		r.addParam("user_id", UserManager.getInstance().getUserId());
		r.addParam("token", UserManager.getInstance().getToken());
		r.addParam("app", c.getPackageName());
		RequestManager.getInstance().add(r);
	}
}
