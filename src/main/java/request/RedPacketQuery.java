package request;

import android.content.Context;

import com.veldania.souyue.utils.UserManager;

import http.HttpCallback;
import http.HttpRequest;
import http.RequestManager;

/** Receives a red packet (request 38007); the reply's red_price is the amount received. */
public class RedPacketQuery extends HttpRequest {
	private RedPacketQuery(HttpCallback callback) {
		super(38007, callback);
		setPath("redpacket/receive.groovy");
		setMethod("POST");
	}

	public static void query(Context c, HttpCallback callback, String openId) {
		RedPacketQuery r = new RedPacketQuery(callback);
		r.addParam("open_id", openId);
		r.addParam("user_id", UserManager.getInstance().getUserId());
		r.addParam("token", UserManager.getInstance().getToken());
		r.addParam("app", c.getPackageName());
		RequestManager.getInstance().add(r);
	}
}
