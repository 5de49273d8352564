/*
 * Endpoints of the API server stand-in for the "Me" tab: its menu ("mine" → "items"), the app's
 * mall ("mine" → "mall_key", open when set), the profile of the user a token names ("users") and
 * picture uploads (kept as files in a temporary folder, their URLs listed in "mine" → "uploads").
 */
package com.veldania.souyue.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.Base64;
import java.util.Map;

final class MineApi {
	static void install(ApiServer s) {
		File dir;
		try {
			dir = Files.createTempDirectory("mine-uploads").toFile();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		dir.deleteOnExit();
		// 100: the menu items.
		s.route("mine/list.groovy", call -> {
			JsonObject r = new JsonObject();
			r.add("mineInfo", mine(call).get("items"));
			return r;
		});
		// 210030: is the app's mall open, and its key.
		s.route("mall/check.groovy", call -> {
			String key = mine(call).get("mall_key").getAsString();
			JsonObject r = new JsonObject();
			r.addProperty("is_open", key.isEmpty() ? "0" : "1");
			r.addProperty("mall_key", key);
			return r;
		});
		// 800: the user's profile; bg_img is "" until a background is set.
		s.route("user/info.groovy", call -> profile(user(call)));
		// 50001: sets the profile fields given.
		s.route("user/profile.update.groovy", call -> {
			JsonObject user = user(call);
			for (String field : new String[] { "image", "name", "bg_img", "signature" }) {
				if (call.param(field) != null) {
					user.addProperty(field, call.param(field));
				}
			}
			return profile(user);
		});
		// The picture (Base64 "image") of user "userid" is kept as a file; the answer is its URL.
		s.route("upload/image.groovy", call -> {
			String userId = call.param("userid");
			if (userId == null || !call.store.getAsJsonObject("users").has(userId)) {
				throw new ApiServer.ApiError(404, "用户不存在");
			}
			byte[] image;
			try {
				image = Base64.getDecoder().decode(call.param("image"));
			} catch (RuntimeException e) {
				image = new byte[0];
			}
			if (image.length == 0) {
				throw new ApiServer.ApiError(400, "图片无效");
			}
			if (!mine(call).has("uploads")) {
				mine(call).add("uploads", new JsonArray());
			}
			JsonArray uploads = mine(call).getAsJsonArray("uploads");
			File file = new File(dir, userId + "_" + uploads.size() + ".jpg");
			try {
				Files.write(file.toPath(), image);
			} catch (IOException e) {
				throw new ApiServer.ApiError(500, "保存失败");
			}
			file.deleteOnExit();
			String url = "file://" + file.getAbsolutePath();
			uploads.add(url);
			JsonObject r = new JsonObject();
			r.addProperty("url", url);
			return r;
		});
	}

	private static JsonObject mine(ApiServer.Call call) {
		return call.store.getAsJsonObject("mine");
	}

	/** The user whose token is given. */
	private static JsonObject user(ApiServer.Call call) throws ApiServer.ApiError {
		for (Map.Entry<String, JsonElement> e : call.store.getAsJsonObject("users").entrySet()) {
			JsonObject user = e.getValue().getAsJsonObject();
			if (user.get("token").getAsString().equals(call.param("token"))) {
				return user;
			}
		}
		throw new ApiServer.ApiError(401, "token error");
	}

	/** The user's record as the app sees it: without the token, with bg_img. */
	private static JsonObject profile(JsonObject user) {
		JsonObject r = user.deepCopy();
		r.remove("token");
		if (!r.has("bg_img")) {
			r.addProperty("bg_img", "");
		}
		return r;
	}
}
