/* Endpoints of the API server stand-in for the web views: column subscription and plain pages (columns, persons, a live's groups). */
package com.veldania.souyue.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Map;

final class WebApi {
	static void install(ApiServer s) {
		// 10005: subscribe the token's user to column "id"; a second time is error 700.
		s.route("web/subscribe.groovy", call -> {
			JsonObject user = userByToken(call.store, call.param("token"));
			String id = call.param("id");
			if (id == null || id.isEmpty()) {
				throw new ApiServer.ApiError(400, "缺少栏目");
			}
			JsonObject subs = web(call.store).getAsJsonObject("subscriptions");
			String uid = user.get("userId").getAsString();
			if (!subs.has(uid)) {
				subs.add(uid, new JsonArray());
			}
			JsonArray mine = subs.getAsJsonArray(uid);
			if (mine.contains(new JsonPrimitive(id))) {
				throw new ApiServer.ApiError(700, "此栏目已经订阅");
			}
			mine.add(id);
			JsonObject body = new JsonObject();
			body.addProperty("id", id);
			body.add("subscriptions", mine);
			return body;
		});
		// A stored page by name (UrlFetchThread reads these); an unknown name answers HTTP 404.
		s.route("web/page.groovy", call -> {
			JsonElement page = web(call.store).getAsJsonObject("pages").get(String.valueOf(call.param("name")));
			call.raw = page == null ? "<html><body>no such page</body></html>" : page.getAsString();
			call.httpStatus = page == null ? 404 : 200;
			return null;
		});
		// The publish page of a column.
		s.route("web/publish.groovy", call -> {
			call.raw = "<html><body><h3>" + esc(call.param("user_name")) + " 发布到栏目 " + esc(call.param("id"))
					+ "</h3><form method=\"post\"><textarea name=\"content\"></textarea><button>发布</button></form></body></html>";
			return null;
		});
		// A user's person page.
		s.route("web/person.groovy", call -> {
			JsonObject user = call.store.getAsJsonObject("users").getAsJsonObject(String.valueOf(call.param("viewer_uid")));
			call.raw = user == null ? "<html><body>no such user</body></html>"
					: "<html><body><h3>" + esc(user.get("name").getAsString()) + "</h3></body></html>";
			call.httpStatus = user == null ? 404 : 200;
			return null;
		});
		// The page of a live's interest circle (joinType 1) or communication area (joinType 2).
		for (String kind : new String[] {"interest", "communication"}) {
			int type = "interest".equals(kind) ? 1 : 2;
			s.route("web/" + kind + ".groovy", call -> {
				JsonObject group = LiveApi.group(call.store, call.param("id"));
				if (group != null && group.get("joinType").getAsInt() != type) {
					group = null;
				}
				call.raw = group == null ? "<html><body>no such group</body></html>"
						: "<html><body><h3>" + esc(group.get("groupName").getAsString()) + "</h3></body></html>";
				call.httpStatus = group == null ? 404 : 200;
				return null;
			});
		}
	}

	private static JsonObject web(JsonObject store) {
		return store.getAsJsonObject("web");
	}

	private static JsonObject userByToken(JsonObject store, String token) throws ApiServer.ApiError {
		for (Map.Entry<String, JsonElement> e : store.getAsJsonObject("users").entrySet()) {
			JsonObject user = e.getValue().getAsJsonObject();
			if (token != null && user.has("token") && token.equals(user.get("token").getAsString())) {
				return user;
			}
		}
		throw new ApiServer.ApiError(401, "请先登录");
	}

	private static String esc(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
