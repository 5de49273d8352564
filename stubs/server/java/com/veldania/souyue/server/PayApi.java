/*
 * Endpoints of the API server stand-in for the wallet and payment: the user's wallet ("pay" →
 * "accounts", keyed by user id: balance, points and which pay ways are open) and the orders it
 * creates ("pay" → "orders", keyed by order number, each with its state).
 */
package com.veldania.souyue.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class PayApi {
	static void install(ApiServer s) {
		// 250004: may the user pay, and with Alipay / WeChat?
		s.route("pay/check.groovy", call -> {
			JsonObject account = account(call, userId(call));
			JsonObject r = new JsonObject();
			if (account == null) {
				return fail(r, new JsonPrimitive("0"), "您的钱包尚未开通");
			}
			r.addProperty("code", "1");
			r.add("aliPayInfo", account.get("aliPay"));
			r.add("wxPayInfo", account.get("wxPay"));
			return r;
		});
		// 522000: balance and points.
		s.route("pay/purse.info.groovy", call -> {
			JsonObject account = account(call, userId(call));
			JsonObject info = new JsonObject();
			if (account != null) {
				info.add("balance", account.get("balance"));
				info.add("integral", account.get("integral"));
			}
			JsonObject r = new JsonObject();
			r.add("userInfo", info);
			return r;
		});
		// 250006: can Alipay / WeChat pay for this user (named by user name)?
		s.route("pay/user.payinfo.groovy", call -> {
			String uid = null;
			for (Map.Entry<String, JsonElement> e : call.store.getAsJsonObject("users").entrySet()) {
				if (e.getValue().getAsJsonObject().get("userName").getAsString().equals(call.param("user_name"))) {
					uid = e.getKey();
				}
			}
			JsonObject account = uid == null ? null : account(call, uid);
			JsonObject r = new JsonObject();
			if (account == null) {
				return top(call, fail(r, new JsonPrimitive("0"), "您的钱包尚未开通"));
			}
			JsonObject data = new JsonObject();
			data.add("ali_status", account.get("aliPay"));
			data.add("wx_status", account.get("wxPay"));
			r.addProperty("code", "1");
			r.add("data", data);
			return top(call, r);
		});
		// 250010: the coin pay ways and the local coin's name and logo.
		s.route("pay/payway.groovy", call -> {
			JsonObject account = account(call, userId(call));
			JsonObject r = pay(call).getAsJsonObject("coin").deepCopy();
			r.addProperty("code", 200);
			r.addProperty("ratestatus", account == null ? "0" : account.get("ratestatus").getAsString());
			r.addProperty("stbstatus", account == null ? "0" : account.get("stbstatus").getAsString());
			return top(call, r);
		});
		// 250008: a WeChat ("2") or Alipay ("1") order, kept as "pending".
		s.route("pay/order.create.groovy", call -> {
			String uid = userId(call);
			JsonObject account = account(call, uid);
			String type = call.param("pay_type");
			BigDecimal fee = amount(call.param("total_fee"));
			JsonObject r = new JsonObject();
			if (!"1".equals(type) && !"2".equals(type)) {
				return top(call, fail(r, new JsonPrimitive("0"), "请选择支付方式"));
			}
			if (account == null || !account.get("1".equals(type) ? "aliPay" : "wxPay").getAsBoolean()) {
				return top(call, fail(r, new JsonPrimitive("0"), "该支付方式暂不可用"));
			}
			if (fee == null) {
				return top(call, fail(r, new JsonPrimitive("0"), "支付金额有误"));
			}
			JsonObject order = newOrder(call, uid, type, fee);
			order.addProperty("body", call.param("body"));
			order.addProperty("mall_order", call.param("out_trade_no"));
			String no = order.get("out_trade_no").getAsString();
			r.addProperty("code", "1");
			r.addProperty("out_trade_no", no);
			JsonObject body = new JsonObject();
			if ("2".equals(type)) {
				JsonObject wx = pay(call).getAsJsonObject("wx");
				body.add("appid", wx.get("appid"));
				body.add("partnerid", wx.get("partnerid"));
				body.addProperty("prepayid", "wx" + no);
				body.addProperty("noncestr", UUID.randomUUID().toString().replace("-", ""));
				body.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
				// The sign is the uppercase MD5 hex of only appid, noncestr, prepayid and
				// timestamp, with no key; WeChat's app-pay signature also covers partnerid and
				// package and appends the merchant key before hashing, so the WeChat SDK would not
				// accept this sign as real.
				body.addProperty("sign", md5("appid=" + wx.get("appid").getAsString() + "&noncestr=" + body.get("noncestr").getAsString()
						+ "&prepayid=" + body.get("prepayid").getAsString() + "&timestamp=" + body.get("timestamp").getAsString()));
			} else {
				body.addProperty("out_trade_no", no);
				body.addProperty("subject", order.get("subject").getAsString());
				body.addProperty("total_fee", fee.toPlainString());
			}
			return top(call, r, body);
		});
		// 250009: cancels the user's pending order.
		s.route("pay/order.cancel.groovy", call -> {
			JsonObject order = order(call, userId(call), call.param("out_trade_no"));
			String state = order.get("state").getAsString();
			if (!"pending".equals(state)) {
				throw new ApiServer.ApiError(400, "paid".equals(state) ? "订单已支付，不能取消" : "订单已取消");
			}
			order.addProperty("state", "cancelled");
			JsonObject r = new JsonObject();
			r.addProperty("code", "1");
			r.add("out_trade_no", order.get("out_trade_no"));
			return r;
		});
		// 250011: a local coin ("1") or league coin ("2") order, paid later on its payconf page.
		s.route("pay/coin.order.groovy", call -> {
			String uid = userId(call);
			if (!uid.equals(call.param("userid"))) {
				throw new ApiServer.ApiError(401, "登录已失效，请重新登录");
			}
			JsonObject account = account(call, uid);
			String type = call.param("coin_type");
			BigDecimal fee = amount(call.param("total_fee"));
			JsonObject r = new JsonObject();
			if (account == null || !"1".equals(account.get("1".equals(type) ? "ratestatus" : "stbstatus").getAsString())) {
				return top(call, fail(r, new JsonPrimitive(400), "该支付方式暂不可用"));
			}
			if (fee == null) {
				return top(call, fail(r, new JsonPrimitive(400), "支付金额有误"));
			}
			JsonObject order = newOrder(call, uid, "coin" + type, fee);
			order.addProperty("callback_url", call.param("callback_url"));
			order.addProperty("mall_order", call.param("out_trade_no"));
			r.addProperty("code", 200);
			r.add("stream_id", order.get("out_trade_no"));
			r.addProperty("msg", "");
			return top(call, r);
		});
		// The page where a coin order is confirmed.
		s.route("StbApi/payconf", call -> {
			JsonObject order = pay(call).getAsJsonObject("orders").getAsJsonObject(String.valueOf(call.param("stream_id")));
			call.raw = order == null ? "<html><body>订单不存在</body></html>"
					: "<html><body><h3>" + order.get("subject").getAsString() + "</h3><p>" + order.get("total_fee").getAsString() + " 元 ("
							+ pay(call).getAsJsonObject("coin").get("coinname").getAsString() + ")</p></body></html>";
			call.httpStatus = order == null ? 404 : 200;
			return null;
		});
		// 250005: Alipay's signed result names the order, which is then paid.
		s.route("pay/alipay.verify.groovy", call -> {
			// Only out_trade_no and success="true" are read from the result; an Alipay result
			// string also carries sign_type and sign, which a real verification checks against
			// Alipay's public key, and this stub checks no signature at all.
			Matcher m = Pattern.compile("out_trade_no=\"?([^\"&]+)").matcher(String.valueOf(call.param("result")));
			if (!m.find() || !String.valueOf(call.param("result")).contains("success=\"true\"")) {
				throw new ApiServer.ApiError(400, "支付结果校验失败");
			}
			JsonObject order = order(call, userId(call), m.group(1));
			order.addProperty("state", "paid");
			JsonObject r = new JsonObject();
			r.addProperty("code", "1");
			return r;
		});
	}

	private static JsonObject pay(ApiServer.Call call) {
		return call.store.getAsJsonObject("pay");
	}

	/** The id of the user the token names. */
	private static String userId(ApiServer.Call call) throws ApiServer.ApiError {
		for (Map.Entry<String, JsonElement> e : call.store.getAsJsonObject("users").entrySet()) {
			if (e.getValue().getAsJsonObject().get("token").getAsString().equals(call.param("token"))) {
				return e.getKey();
			}
		}
		throw new ApiServer.ApiError(401, "登录已失效，请重新登录");
	}

	/** The user's wallet, or null when it was never opened. */
	private static JsonObject account(ApiServer.Call call, String uid) {
		return pay(call).getAsJsonObject("accounts").getAsJsonObject(uid);
	}

	private static JsonObject order(ApiServer.Call call, String uid, String no) throws ApiServer.ApiError {
		JsonObject order = no == null ? null : pay(call).getAsJsonObject("orders").getAsJsonObject(no);
		if (order == null || !uid.equals(order.get("user").getAsString())) {
			throw new ApiServer.ApiError(404, "订单不存在");
		}
		return order;
	}

	private static JsonObject newOrder(ApiServer.Call call, String uid, String type, BigDecimal fee) {
		int seq = pay(call).get("lastOrder").getAsInt() + 1;
		pay(call).addProperty("lastOrder", seq);
		String no = "SY" + (100000 + seq);
		JsonObject order = new JsonObject();
		order.addProperty("out_trade_no", no);
		order.addProperty("user", uid);
		order.addProperty("pay_type", type);
		order.addProperty("total_fee", fee.toPlainString());
		order.addProperty("subject", call.param("subject") == null ? "" : call.param("subject"));
		order.addProperty("state", "pending");
		pay(call).getAsJsonObject("orders").add(no, order);
		return order;
	}

	/** A positive amount in yuan, else null. */
	private static BigDecimal amount(String text) {
		try {
			BigDecimal fee = new BigDecimal(text.trim());
			return fee.signum() > 0 ? fee : null;
		} catch (RuntimeException e) {
			return null;
		}
	}

	/** A refusal the app shows: code "0" (or 400 for coin orders) and the reason. */
	private static JsonObject fail(JsonObject r, JsonPrimitive code, String msg) {
		r.add("code", code);
		r.addProperty("msg", msg);
		return r;
	}

	private static JsonElement top(ApiServer.Call call, JsonObject r) {
		return top(call, r, r);
	}

	/** This API's callers read the answer at the reply's top level: r's fields go there, beside head and body. */
	private static JsonElement top(ApiServer.Call call, JsonObject r, JsonElement body) {
		JsonObject reply = r.deepCopy();
		JsonObject head = new JsonObject();
		head.addProperty("status", 200);
		reply.add("head", head);
		reply.add("body", body);
		call.raw = reply.toString();
		return body;
	}

	private static String md5(String text) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
				sb.append(String.format("%02X", b));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
