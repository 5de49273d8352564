/*
 * One request class for two calls. The constructor adds the user's token, and whichever setParams
 * overload runs sets the path, which decides whether the request cancels an order or creates one.
 * The cancel form stays GET with only the token and the order number. The create form switches to
 * POST and adds the order fields, dropping any that are null.
 */
package payrequest;

import com.veldania.souyue.utils.UserManager;

import http.HttpCallback;
import http.HttpRequest;

/** Creates a WeChat/Alipay order, or cancels one by its number. */
public class PayOrderRequest extends HttpRequest {
	public PayOrderRequest(int requestId, HttpCallback callback) {
		super(requestId, callback);
		// The token is read when the request is built, before either setParams.
		addParam("token", UserManager.getInstance().getToken());
	}

	/** Cancels the order. */
	public void setParams(String outTradeNo) {
		setPath("pay/order.cancel.groovy");
		// Cancel keeps the default GET method, so the token and the order number travel in the
		// query string.
		addParam("out_trade_no", outTradeNo);
	}

	/** payMode "1" Alipay, "2" WeChat; amount is in yuan for Alipay and in fen for WeChat. */
	public void setParams(String totalFee, String payMode, String body, String integral, String benbi, String balance,
			String outTradeNo, String amount, String subject, String userPhone, String payPassword, String image,
			int payGoodsType, String payGoodsId, String memberType, String liveId) {
		setPath("pay/order.create.groovy");
		setMethod("POST");
		addParam("total_fee", totalFee);
		addParam("pay_type", payMode);
		addParam("body", body);
		addParam("integral", integral);
		addParam("benbi", benbi);
		addParam("balance", balance);
		addParam("out_trade_no", outTradeNo);
		addParam("amount", amount);
		addParam("subject", subject);
		addParam("userphone", userPhone);
		addParam("pay_pwd", payPassword);
		addParam("image", image);
		// The int goes through String.valueOf, so 3 becomes "3"; as a primitive it is always sent.
		addParam("pay_goods_type", payGoodsType);
		addParam("pay_goods_id", payGoodsId);
		addParam("member_type", memberType);
		addParam("live_id", liveId);
	}
}
