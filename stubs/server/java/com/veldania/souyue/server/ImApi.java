/*
 * Endpoints of the API server stand-in for IM. Red packets (store "im.redpackets": app, sender, prices, received user -> amount). Starting the
 * server also hands the IM SDK stand-in what the IM server would sync at login (groups, members,
 * contacts, messages of "im"; a message's "ago" is its age in seconds).
 */
package com.veldania.souyue.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tuita.sdk.im.TuitaIMManager;
import com.tuita.sdk.im.db.module.Contact;
import com.tuita.sdk.im.db.module.Group;
import com.tuita.sdk.im.db.module.GroupMembers;
import com.tuita.sdk.im.db.module.MessageHistory;

import java.util.Map;

final class ImApi {
	static void install(ApiServer s) {
		syncIm(s.store().getAsJsonObject("im"));
		s.route("redpacket/open.groovy", call -> {
			JsonObject packet = receivable(call);
			JsonObject body = new JsonObject();
			body.addProperty("open_id", call.param("open_id"));
			body.addProperty("remain", packet.getAsJsonArray("prices").size() - packet.getAsJsonObject("received").size());
			return body;
		});
		s.route("redpacket/receive.groovy", call -> {
			JsonObject packet = receivable(call);
			JsonObject received = packet.getAsJsonObject("received");
			String price = packet.getAsJsonArray("prices").get(received.size()).getAsString();
			received.addProperty(call.param("user_id"), price);
			JsonObject body = new JsonObject();
			body.addProperty("red_price", price);
			return body;
		});
		s.route("redpacket/detail.groovy", call -> {
			JsonObject packet = call.store.getAsJsonObject("im").getAsJsonObject("redpackets").getAsJsonObject(call.param("open_id"));
			StringBuilder html = new StringBuilder("<html><body><h3>红包详情</h3>");
			if (packet == null) {
				html.append("<p>红包不存在</p>");
			} else {
				JsonObject received = packet.getAsJsonObject("received");
				html.append("<p>已领取 ").append(received.size()).append('/').append(packet.getAsJsonArray("prices").size()).append(" 个</p><ul>");
				for (Map.Entry<String, JsonElement> e : received.entrySet()) {
					JsonObject user = call.store.getAsJsonObject("users").getAsJsonObject(e.getKey());
					html.append("<li>").append(user == null ? e.getKey() : user.get("name").getAsString())
							.append(' ').append(e.getValue().getAsString()).append("</li>");
				}
				html.append("</ul>");
			}
			call.raw = html.append("</body></html>").toString();
			return null;
		});
	}

	/** The packet the user may receive in this app, else the reason as an error. */
	private static JsonObject receivable(ApiServer.Call call) throws ApiServer.ApiError {
		JsonObject user = call.store.getAsJsonObject("users").getAsJsonObject(String.valueOf(call.param("user_id")));
		if (user == null || !user.get("token").getAsString().equals(call.param("token"))) {
			throw new ApiServer.ApiError(401, "请先登录");
		}
		JsonObject packet = call.store.getAsJsonObject("im").getAsJsonObject("redpackets").getAsJsonObject(call.param("open_id"));
		if (packet == null) {
			throw new ApiServer.ApiError(3001, "红包不存在");
		}
		if (!packet.get("app").getAsString().equals(call.param("app"))) {
			throw new ApiServer.ApiError(3008, "APP不一致，无法领取");
		}
		JsonObject received = packet.getAsJsonObject("received");
		if (received.has(call.param("user_id"))) {
			throw new ApiServer.ApiError(3002, "已领取");
		}
		if (received.size() >= packet.getAsJsonArray("prices").size()) {
			throw new ApiServer.ApiError(3003, "红包已领完");
		}
		return packet;
	}

	private static void syncIm(JsonObject im) {
		Gson gson = new Gson();
		TuitaIMManager sdk = TuitaIMManager.getInstance();
		sdk.clear();
		for (JsonElement e : im.getAsJsonArray("groups")) {
			sdk.saveGroup(gson.fromJson(e, Group.class));
		}
		for (JsonElement e : im.getAsJsonArray("members")) {
			sdk.saveGroupMember(gson.fromJson(e, GroupMembers.class));
		}
		for (JsonElement e : im.getAsJsonArray("contacts")) {
			sdk.saveContact(gson.fromJson(e, Contact.class));
		}
		for (JsonElement e : im.getAsJsonArray("messages")) {
			MessageHistory m = gson.fromJson(e, MessageHistory.class);
			m.date = System.currentTimeMillis() - e.getAsJsonObject().get("ago").getAsLong() * 1000;
			sdk.saveMessage(m);
		}
	}
}
