/*
 * Stand-in for the app's API server, which can't be had here: a small HTTP server on 127.0.0.1
 * with an in-memory store seeded from api-seed.json. Each endpoint computes its answer from the
 * request's parameters and the store; writes change the store. Replies use the app's envelope
 * {"head":{"status":200,...},"body":...}; an ApiError answers {"head":{"status":N,"msg":m},"msg":m}.
 */
package com.veldania.souyue.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public final class ApiServer {

	/** One endpoint: returns the reply's body. */
	public interface Endpoint {
		JsonElement handle(Call call) throws ApiError;
	}

	/** An app-level error reply. */
	public static final class ApiError extends Exception {
		final int status;

		public ApiError(int status, String msg) {
			super(msg);
			this.status = status;
		}
	}

	/** One request as an endpoint sees it. */
	public static final class Call {
		public final Map<String, String> params = new HashMap<>();
		public final JsonObject store;
		public final JsonObject head = new JsonObject();
		public final byte[] bytes;
		/** Set by an endpoint that answers a plain page instead of the envelope. */
		public String raw;
		public int httpStatus = 200;

		Call(JsonObject store, byte[] bytes) {
			this.store = store;
			this.bytes = bytes;
		}

		public String param(String name) {
			return params.get(name);
		}
	}

	private final HttpServer server;
	private final JsonObject store;
	private final Map<String, Endpoint> routes = new HashMap<>();

	private ApiServer() throws IOException {
		try (InputStream in = ApiServer.class.getResourceAsStream("/api-seed.json")) {
			store = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::serve);
		LiveApi.install(this);
		MineApi.install(this);
		PayApi.install(this);
		ImApi.install(this);
		WebApi.install(this);
	}

	/** Starts a server on a free port of 127.0.0.1. */
	public static ApiServer start() throws IOException {
		ApiServer s = new ApiServer();
		s.server.start();
		return s;
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	public JsonObject store() {
		return store;
	}

	public void route(String path, Endpoint endpoint) {
		routes.put(path, endpoint);
	}

	public void stop() {
		server.stop(0);
	}

	private void serve(HttpExchange ex) throws IOException {
		byte[] bytes = ex.getRequestBody().readAllBytes();
		Call call = new Call(store, bytes);
		parse(ex.getRequestURI().getRawQuery(), call.params);
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
			parse(new String(bytes, StandardCharsets.UTF_8), call.params);
		}
		Endpoint endpoint = routes.get(ex.getRequestURI().getPath().substring(1));
		int httpStatus = 200;
		JsonObject reply = new JsonObject();
		if (endpoint == null) {
			httpStatus = 404;
			reply.addProperty("msg", "no such endpoint");
		} else {
			try {
				JsonElement body;
				synchronized (store) {
					body = endpoint.handle(call);
				}
				call.head.addProperty("status", 200);
				reply.add("head", call.head);
				reply.add("body", body);
			} catch (ApiError e) {
				JsonObject head = new JsonObject();
				head.addProperty("status", e.status);
				head.addProperty("msg", e.getMessage());
				reply.add("head", head);
				reply.addProperty("msg", e.getMessage());
			}
		}
		String text = reply.toString();
		if (call.raw != null) {
			text = call.raw;
			httpStatus = call.httpStatus;
		}
		byte[] out = text.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().add("Content-Type", (call.raw != null ? "text/html" : "application/json") + "; charset=utf-8");
		ex.sendResponseHeaders(httpStatus, out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}

	private static void parse(String query, Map<String, String> into) {
		if (query == null || query.isEmpty()) {
			return;
		}
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
	}
}
