/*
 * Runs UrlFetchThread against the local server and records what it posts to a main-looper Handler:
 * the status in what, and the page body and the given source tag in the data bundle. fetch()
 * starts one new thread per call and waits for its first message, so each call sees only its own
 * result.
 */
package com.veldania.souyue.ydypt.utils;

import static org.junit.Assert.assertEquals;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.veldania.souyue.TestEnv;
import com.veldania.souyue.server.ApiServer;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UrlFetchThreadTest {
	private ApiServer server;
	private final List<Message> messages = new ArrayList<>();
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// Copied because the looper recycles a Message once handleMessage returns, which would
			// clear its fields before the test reads them.
			Message copy = Message.obtain();
			copy.copyFrom(msg);
			messages.add(copy);
		}
	};

	@Before
	public void setUp() throws Exception {
		server = TestEnv.startServer();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private Message fetch(String url) {
		messages.clear();
		UrlFetchThread thread = new UrlFetchThread();
		thread.setUrl(url);
		thread.setCallback(handler, "mall");
		thread.start();
		TestEnv.await(() -> !messages.isEmpty());
		return messages.get(0);
	}

	@Test
	public void postsThePageWithItsSourceAndAddsTheMissingScheme() {
		String url = server.baseUrl().substring("http://".length()) + "web/page.groovy?name=home";
		Message msg = fetch(url);
		assertEquals(200, msg.what);
		assertEquals(server.store().getAsJsonObject("web").getAsJsonObject("pages").get("home").getAsString(),
				msg.getData().getString("urlContent"));
		assertEquals("mall", msg.getData().getString("from"));
	}

	@Test
	public void postsMinus200OnAnErrorStatusOrAFailedCall() throws Exception {
		assertEquals(-200, fetch(server.baseUrl() + "web/page.groovy?name=missing").what);
		int closedPort;
		// Port 0 takes a free port, which closes when the try ends, so the connection fails and
		// the thread must post -200, as it does for the missing page's error status.
		try (ServerSocket s = new ServerSocket(0)) {
			closedPort = s.getLocalPort();
		}
		assertEquals(-200, fetch("http://127.0.0.1:" + closedPort + "/").what);
	}
}
