/*
 * A POST request to "pay/coin.order.groovy". setParams sets the path, the method and sixteen order
 * fields, each under its own snake_case form name, and nothing is set until it runs. Any argument
 * passed as null, such as liveId or payGoodsId, is dropped by addParam and does not appear in the
 * form. Amounts such as totalFee are sent exactly as the caller formats them.
 */
package payrequest;

import http.HttpCallback;
import http.HttpRequest;

/** Creates a coin order (coinType "1" local coin, "2" league coin); it is paid on the payconf page. */
public class PayCreateRequest extends HttpRequest {
	public PayCreateRequest(int requestId, HttpCallback callback) {
		super(requestId, callback);
	}

	/**
	 * Call once before queueing; each argument maps to one form field, in the order shown below.
	 */
	public void setParams(String outTradeNo, String eid, String subject, String totalFee, String coinType, String remark,
			String callbackUrl, String behaviorType, String userId, String token, String mallKey, String mallType,
			String liveId, String memberType, String orderNo, String payGoodsId) {
		setPath("pay/coin.order.groovy");
		setMethod("POST");
		addParam("out_trade_no", outTradeNo);
		addParam("eid", eid);
		addParam("subject", subject);
		addParam("total_fee", totalFee);
		addParam("coin_type", coinType);
		addParam("remark", remark);
		addParam("callback_url", callbackUrl);
		addParam("behavior_type", behaviorType);
		addParam("userid", userId);
		addParam("token", token);
		addParam("mall_key", mallKey);
		addParam("mall_type", mallType);
		addParam("live_id", liveId);
		addParam("member_type", memberType);
		addParam("order_no", orderNo);
		addParam("pay_goods_id", payGoodsId);
	}
}
