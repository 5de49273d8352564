/*
 * Holds the helpers that the tests and StartApp share. startServer starts the local API server and
 * points the app at it, and it must run before the app sends its first request. signIn saves seed
 * user 1001 through UserManager. await polls a condition while the main looper runs, so replies
 * that arrive on other threads get their callbacks delivered.
 */
package com.veldania.souyue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.veldania.souyue.module.User;
import com.veldania.souyue.server.ApiServer;
import com.veldania.souyue.utils.UserManager;

import http.ApiConfig;

import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

/** What the tests and the starter share: the API stand-in, a signed-in user, waiting for replies. */
public final class TestEnv {
	private TestEnv() {
	}

	/** Starts the API server stand-in and points the app's base-URL setting at it. */
	public static ApiServer startServer() throws Exception {
		ApiServer server = ApiServer.start();
		// commit writes synchronously, so the app's next request already reads the new base URL.
		RuntimeEnvironment.getApplication().getSharedPreferences(ApiConfig.PREFS, Context.MODE_PRIVATE).edit()
				.putString(ApiConfig.KEY_BASE_URL, server.baseUrl()).commit();
		return server;
	}

	/** Signs in user 1001 of the seed data, as the sign-in screen would. */
	public static User signIn() {
		// Reads /api-seed.json from the test classpath and maps users.1001 to a User. Saving it
		// replaces any user already signed in.
		JsonObject seed = new Gson().fromJson(new java.io.InputStreamReader(
				TestEnv.class.getResourceAsStream("/api-seed.json"), java.nio.charset.StandardCharsets.UTF_8), JsonObject.class);
		User user = new Gson().fromJson(seed.getAsJsonObject("users").get("1001"), User.class);
		UserManager.getInstance().saveUser(user);
		return user;
	}

	/** Runs the main looper until the condition holds (10 s at most). */
	public static void await(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		// The condition is checked before each idle, so one already true returns at once.
		// Otherwise the loop idles the main looper, sleeps 10 ms and retries until the 10 s limit
		// throws an AssertionError; an interrupt fails the same way.
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not met in 10 s");
			}
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
