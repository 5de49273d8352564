/*
 * Endpoints of the API server stand-in for the live module, over the store's "live" key: lives,
 * foreshows, groups (with their members), goods, comments, viewers, fans, coins, paid lives.
 * Lists are paged after the id named by sortInfo.lastId / lastId / lastUserId; head.hasMore
 * tells whether more follow. The user of a call without a userId is the one of its token.
 */
package com.veldania.souyue.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.Map;
import java.util.function.Predicate;

/**
 * Each route is a lambda over shared helpers: lives and filter select store entries, page slices
 * them and sets head.hasMore, and user, foreshow and liveById look up records or throw ApiError.
 * Page starts after the last item whose key equals the given id: with ids 1 to 5, after "2" and
 * size "2", it returns items 3 and 4, sortInfo.lastId 4 and hasMore true, while an unknown id
 * starts from the beginning. Ids are compared as strings through str, which turns a missing or
 * null field into "". Writes change the shared store in place. The create routes number new
 * records from the current array size. Membership and collection remove the user before adding
 * them, so repeating a join adds no second entry. Group is also used by WebApi's group pages, and
 * mylive.html answers raw HTML.
 */
final class LiveApi {
	static void install(ApiServer s) {
		s.route("live/pgc/value.live.list.groovy", c -> page(c, lives(c, l -> cate(c, "categoryId", l)), "liveId", lastId(c), c.param("psize")));
		s.route("live/pgc/value.live.srp.list.groovy", c -> page(c, lives(c, l -> str(l, "srpId").equals(c.param("srpId"))), "liveId", lastId(c), c.param("psize")));
		s.route("live/face.score.live.list.groovy", c -> page(c, lives(c, l -> l.get("faceScore").getAsBoolean()), "liveId", lastId(c), c.param("psize")));
		s.route("live/famous.face.score.live.list.groovy", c -> page(c, lives(c, l -> l.get("famous").getAsBoolean() && cate(c, "cateId", l)), "liveId", lastId(c), c.param("psize")));
		s.route("live/pgc/user.paid.list.groovy", c -> {
			JsonArray paid = list(live(c).getAsJsonObject("paid"), user(c));
			return page(c, lives(c, l -> paid.contains(l.get("liveId"))), "liveId", lastId(c), c.param("pageSize"));
		});
		s.route("live/watch.list.groovy", c -> page(c, list(live(c).getAsJsonObject("viewers"), c.param("liveId")), "userId", c.param("lastUserId"), c.param("psize")));
		s.route("live/pgc/live.comment.list.groovy", c -> page(c, list(live(c).getAsJsonObject("comments"), c.param("liveId")), "id", c.param("lastId"), c.param("psize")));
		s.route("live/live.goods.list.groovy", c -> page(c, list(live(c).getAsJsonObject("goods"), c.param("hostUserId")), "goodId", null, c.param("psize")));
		s.route("live/live.category.list.groovy", c -> wrap("list", live(c).get("categories")));
		s.route("live/mylive.list.applys.groovy", c -> {
			String uid = user(c);
			return page(c, filter(live(c).getAsJsonArray("foreshows"), f -> str(f, "userId").equals(uid)), "foreshowId", null, c.param("pageSize"));
		});
		s.route("live/pgc/live.h5.columns.groovy", c -> wrap("list", foreshow(c).get("columns")));
		s.route("live/appointment.edit.groovy", c -> {
			JsonObject f = foreshow(c);
			f.addProperty("appointCount", f.get("appointCount").getAsInt() + ("add".equals(c.param("operType")) ? 1 : -1));
			return wrap("appointCount", f.get("appointCount"));
		});
		s.route("live/pgc/live.collection.groovy", c -> {
			JsonArray collectors = foreshow(c).getAsJsonArray("collectors");
			JsonPrimitive uid = new JsonPrimitive(c.param("userId"));
			collectors.remove(uid);
			if ("1".equals(c.param("type"))) {
				collectors.add(uid);
			}
			return wrap("collected", new JsonPrimitive(collectors.contains(uid)));
		});
		s.route("live/pgc/validate.live.password.groovy", c -> {
			if (!str(foreshow(c), "password").equals(c.param("password"))) {
				throw new ApiServer.ApiError(403, "密码错误");
			}
			return wrap("valid", new JsonPrimitive(true));
		});
		s.route("live/pgc/live.pgc.foreshow.create.groovy", c -> {
			JsonArray all = live(c).getAsJsonArray("foreshows");
			JsonObject f = new JsonObject();
			f.addProperty("foreshowId", "f" + (all.size() + 1));
			for (String k : new String[] {"userId", "title", "brief", "beginTime", "foreshowType", "livePassword", "foreshowImgUrl", "liveImgUrl", "ticketPrice"}) {
				f.addProperty(k, c.param(k));
			}
			f.addProperty("password", c.param("livePassword"));
			f.addProperty("status", 0);
			f.addProperty("appointCount", 0);
			f.add("collectors", new JsonArray());
			f.add("columns", new JsonArray());
			all.add(f);
			return f;
		});
		s.route("live/pgc/foreshow.status.update.groovy", c -> {
			JsonObject f = foreshow(c);
			if (!str(f, "userId").equals(c.param("userId"))) {
				throw new ApiServer.ApiError(403, "不是预告的主人");
			}
			f.addProperty("status", Integer.parseInt(c.param("operateType")));
			f.addProperty("message", c.param("message"));
			return f;
		});
		s.route("live/sdk/live.create.groovy", c -> {
			JsonArray all = live(c).getAsJsonArray("lives");
			JsonObject host = JsonParser.parseString(c.param("host")).getAsJsonObject();
			JsonObject l = new JsonObject();
			l.addProperty("liveId", all.size() + 1);
			l.addProperty("roomId", 1000 + all.size() + 1);
			l.addProperty("title", c.param("title"));
			l.addProperty("hostUserId", str(host, "id"));
			l.addProperty("hostName", str(host, "userName"));
			l.addProperty("isPrivate", c.param("isPrivate"));
			l.addProperty("foreshowId", c.param("foreshowId"));
			l.addProperty("cateId", 0);
			l.addProperty("srpId", "");
			l.addProperty("faceScore", false);
			l.addProperty("famous", false);
			l.addProperty("status", 0);
			all.add(l);
			return l;
		});
		s.route("live/live.start.groovy", c -> {
			JsonObject l = liveById(c, c.param("liveId"));
			if (!str(l, "hostUserId").equals(c.param("userId")) || !str(l, "roomId").equals(c.param("roomId"))) {
				throw new ApiServer.ApiError(403, "不是直播的主播");
			}
			l.addProperty("status", 1);
			return l;
		});
		s.route("live/pgc/forbid.comment.groovy", c -> {
			JsonObject l = liveById(c, c.param("liveId"));
			if (!str(l, "hostUserId").equals(c.param("userId"))) {
				throw new ApiServer.ApiError(403, "不是直播的主播");
			}
			if (!l.has("forbidden")) {
				l.add("forbidden", new JsonArray());
			}
			l.getAsJsonArray("forbidden").add(c.param("forbidUserId"));
			return wrap("forbidUserId", new JsonPrimitive(c.param("forbidUserId")));
		});
		s.route("live/fans.info.groovy", c -> {
			JsonArray fans = list(live(c).getAsJsonObject("fans"), c.param("toUserId"));
			JsonObject body = wrap("userId", new JsonPrimitive(c.param("toUserId")));
			body.addProperty("fansCount", fans.size());
			body.addProperty("isFollowed", fans.contains(new JsonPrimitive(String.valueOf(c.param("userId")))));
			return body;
		});
		s.route("live/user.unionCoinCount.groovy", c -> {
			JsonObject u = c.store.getAsJsonObject("users").getAsJsonObject(String.valueOf(c.param("userId")));
			if (u == null || !str(u, "token").equals(c.param("opId"))) {
				throw new ApiServer.ApiError(401, "未登录");
			}
			return live(c).getAsJsonObject("coins").get(c.param("userId"));
		});
		// The groups of a live, each with the asking user's join status (a JSON array).
		s.route("live/pgc/member.isgroup.groovy", c -> {
			JsonArray groups = live(c).getAsJsonObject("groups").getAsJsonArray(c.param("liveId"));
			if (groups == null) {
				throw new ApiServer.ApiError(404, "直播不存在");
			}
			JsonArray out = new JsonArray();
			for (JsonElement g : groups) {
				JsonObject o = g.deepCopy().getAsJsonObject();
				o.remove("members");
				o.addProperty("joinStatus", g.getAsJsonObject().getAsJsonArray("members").contains(new JsonPrimitive(String.valueOf(c.param("userId")))) ? 1 : 0);
				out.add(o);
			}
			return out;
		});
		s.route("live/pgc/join.community.groovy", c -> membership(c, true));
		s.route("live/pgc/quit.community.groovy", c -> membership(c, false));
		// The page LiveManager.openMyLive opens: the user's lives.
		s.route("live/mylive.html", c -> {
			StringBuilder html = new StringBuilder("<html><body><h3>我的直播</h3><ul>");
			for (JsonElement mine : lives(c, l -> str(l, "hostUserId").equals(c.param("userId")))) {
				html.append("<li>").append(str(mine.getAsJsonObject(), "title")).append("</li>");
			}
			c.raw = html.append("</ul></body></html>").toString();
			return null;
		});
	}

	private static JsonObject live(ApiServer.Call c) {
		return c.store.getAsJsonObject("live");
	}

	private static String str(JsonObject o, String key) {
		return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
	}

	private static JsonObject wrap(String key, JsonElement value) {
		JsonObject o = new JsonObject();
		o.add(key, value);
		return o;
	}

	/** The list under key, empty when there is none. */
	private static JsonArray list(JsonObject map, String key) {
		JsonArray a = key == null ? null : map.getAsJsonArray(key);
		return a == null ? new JsonArray() : a;
	}

	private static JsonArray filter(JsonArray all, Predicate<JsonObject> keep) {
		JsonArray out = new JsonArray();
		for (JsonElement e : all) {
			if (keep.test(e.getAsJsonObject())) {
				out.add(e);
			}
		}
		return out;
	}

	private static JsonArray lives(ApiServer.Call c, Predicate<JsonObject> keep) {
		return filter(live(c).getAsJsonArray("lives"), keep);
	}

	/** A category filter; category 0 or none means all. */
	private static boolean cate(ApiServer.Call c, String param, JsonObject l) {
		String id = c.param(param);
		return id == null || "0".equals(id) || str(l, "cateId").equals(id);
	}

	private static String lastId(ApiServer.Call c) {
		String sortInfo = c.param("sortInfo");
		return sortInfo == null ? null : str(JsonParser.parseString(sortInfo).getAsJsonObject(), "lastId");
	}

	/** The items after the one whose key is after, size of them (all when size is missing). */
	private static JsonObject page(ApiServer.Call c, JsonArray all, String key, String after, String size) {
		int start = 0;
		if (after != null) {
			for (int i = 0; i < all.size(); i++) {
				if (str(all.get(i).getAsJsonObject(), key).equals(after)) {
					start = i + 1;
				}
			}
		}
		int end = size == null ? all.size() : Math.min(all.size(), start + Integer.parseInt(size));
		JsonArray items = new JsonArray();
		for (int i = start; i < end; i++) {
			items.add(all.get(i));
		}
		c.head.addProperty("hasMore", end < all.size());
		JsonObject body = wrap("list", items);
		if (items.size() > 0) {
			body.add("sortInfo", wrap("lastId", items.get(items.size() - 1).getAsJsonObject().get(key)));
		}
		return body;
	}

	/** The user of the call's token. */
	private static String user(ApiServer.Call c) throws ApiServer.ApiError {
		for (Map.Entry<String, JsonElement> e : c.store.getAsJsonObject("users").entrySet()) {
			if (str(e.getValue().getAsJsonObject(), "token").equals(c.param("token"))) {
				return e.getKey();
			}
		}
		throw new ApiServer.ApiError(401, "未登录");
	}

	private static JsonObject foreshow(ApiServer.Call c) throws ApiServer.ApiError {
		for (JsonElement f : live(c).getAsJsonArray("foreshows")) {
			if (str(f.getAsJsonObject(), "foreshowId").equals(c.param("foreshowId"))) {
				return f.getAsJsonObject();
			}
		}
		throw new ApiServer.ApiError(404, "预告不存在");
	}

	private static JsonObject liveById(ApiServer.Call c, String id) throws ApiServer.ApiError {
		JsonArray found = lives(c, l -> str(l, "liveId").equals(id));
		if (found.size() == 0) {
			throw new ApiServer.ApiError(404, "直播不存在");
		}
		return found.get(0).getAsJsonObject();
	}

	/** The group of any live whose id is id, or null. */
	static JsonObject group(JsonObject store, String id) {
		for (Map.Entry<String, JsonElement> e : store.getAsJsonObject("live").getAsJsonObject("groups").entrySet()) {
			for (JsonElement g : e.getValue().getAsJsonArray()) {
				if (str(g.getAsJsonObject(), "groupId").equals(id)) {
					return g.getAsJsonObject();
				}
			}
		}
		return null;
	}

	/** Joins the token's user to group gid, or takes them out of it. */
	private static JsonElement membership(ApiServer.Call c, boolean join) throws ApiServer.ApiError {
		JsonPrimitive uid = new JsonPrimitive(user(c));
		JsonObject group = group(c.store, c.param("gid"));
		if (group == null) {
			throw new ApiServer.ApiError(404, "群不存在");
		}
		JsonArray members = group.getAsJsonArray("members");
		members.remove(uid);
		if (join) {
			members.add(uid);
		}
		JsonObject body = wrap("gid", group.get("groupId"));
		body.addProperty("joinStatus", join ? 1 : 0);
		return body;
	}
}
