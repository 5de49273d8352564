/*
 * Sends each live-streaming request through RequestManager to a local ApiServer started by
 * TestEnv, and checks paging, optional parameters, error delivery and side effects. Every test
 * signs in first, so requests carry that user's token. The send helper hands a request to
 * RequestManager and blocks in TestEnv.await until the Outcome listener has recorded either a
 * response or an error. The server is stopped after each test, and one test stops it early to
 * force a failed call.
 */
package com.veldania.souyue.live.net.req;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.gson.JsonObject;
import com.veldania.souyue.TestEnv;
import com.veldania.souyue.live.model.LiveCommentListInfos;
import com.veldania.souyue.live.model.LiveValueBean;
import com.veldania.souyue.live.net.HttpRequest;
import com.veldania.souyue.live.net.HttpResponseListener;
import com.veldania.souyue.live.net.IHttpResponseListener;
import com.veldania.souyue.live.net.resp.LiveColumnsResp;
import com.veldania.souyue.live.net.resp.LiveMySybCount;
import com.veldania.souyue.server.ApiServer;

import common.RequestManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LiveRequestsTest {
	private ApiServer server;
	private Context context;

	/** Remembers how a request ended. */
	static final class Outcome implements HttpResponseListener {
		HttpRequest ok;
		HttpRequest failed;

		@Override
		public void onHttpResponse(HttpRequest request) {
			ok = request;
		}

		@Override
		public void onHttpError(HttpRequest request) {
			failed = request;
		}

		/**
		 * Polled by TestEnv.await, which is why send can return only after a callback has run.
		 */
		boolean done() {
			return ok != null || failed != null;
		}
	}

	@Before
	public void setUp() throws Exception {
		// The server must be running and the user signed in before any request is built, since
		// requests pick up the token when they are sent.
		server = TestEnv.startServer();
		TestEnv.signIn();
		context = RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private Outcome send(HttpRequest request, Outcome outcome) {
		RequestManager.getInstance().send(context, request);
		TestEnv.await(outcome::done);
		return outcome;
	}

	@Test
	public void valueListPagesTenAtATimeWithHasMoreFromTheHead() {
		Outcome first = new Outcome();
		ValueLiveListRequest request = new ValueLiveListRequest(7, first);
		// A null sortInfo asks for the first page. Category 7 holds 13 entries, served 10 per
		// page.
		request.setParams(null, 0);
		send(request, first);
		LiveValueBean page = (LiveValueBean) first.ok.getResult();
		assertTrue(page.isHasMore());
		assertEquals(10, page.getList().size());

		// the result's sortInfo starts the next page
		Outcome second = new Outcome();
		ValueLiveListRequest next = new ValueLiveListRequest(7, second);
		// The first page's sortInfo is passed back to continue the listing. The next page then
		// starts at liveId 11 and holds the remaining 3.
		next.setParams(page.getSortInfo(), 0);
		send(next, second);
		page = (LiveValueBean) second.ok.getResult();
		assertFalse(page.isHasMore());
		assertEquals(3, page.getList().size());
		assertEquals(11, page.getList().get(0).getAsJsonObject().get("liveId").getAsInt());

		Outcome columns = new Outcome();
		LiveColumnsRequest columnsRequest = new LiveColumnsRequest(1, columns);
		columnsRequest.setParams("f1", "1");
		send(columnsRequest, columns);
		assertTrue(columns.ok.getResult() instanceof LiveColumnsResp);
	}

	@Test
	public void commentListTellsWhetherMoreFollow() {
		Outcome first = new Outcome();
		LiveCommentListRequest request = new LiveCommentListRequest(1, first);
		// The last argument is the paging cursor. From "2" the first item has id 3 and more
		// follow, while from "4" only one item is left and hasMore is false.
		request.setParams("1", "2", "2");
		send(request, first);
		LiveCommentListInfos page = (LiveCommentListInfos) first.ok.getResult();
		assertTrue(page.isHasMore());
		assertEquals(3, page.getList().get(0).getAsJsonObject().get("id").getAsInt());

		Outcome last = new Outcome();
		LiveCommentListRequest lastRequest = new LiveCommentListRequest(1, last);
		lastRequest.setParams("1", "2", "4");
		send(lastRequest, last);
		assertFalse(last.ok.getResult().isHasMore());
		assertEquals(1, ((LiveCommentListInfos) last.ok.getResult()).getList().size());
	}

	@Test
	public void optionalParametersAreLeftOutUnlessSet() {
		final Map<String, String> seen = new ConcurrentHashMap<>();
		// Records only the most recent call's parameters, clearing earlier ones, so each assertion
		// sees just the request sent last.
		ApiServer.Endpoint capture = call -> {
			seen.clear();
			seen.putAll(call.params);
			return new JsonObject();
		};
		server.route("live/pgc/value.live.list.groovy", capture);
		server.route("live/watch.list.groovy", capture);

		Outcome plain = new Outcome();
		ValueLiveListRequest value = new ValueLiveListRequest(1, plain);
		value.setParams(null, 2);
		// An empty randomTag is treated like an unset one and is not sent at all.
		value.setRandomTag("");
		send(value, plain);
		assertEquals("2", seen.get("categoryId"));
		assertFalse(seen.containsKey("sortInfo"));
		assertFalse(seen.containsKey("randomTag"));
		// tk-1001 is the token from TestEnv.signIn, added to every request.
		assertEquals("tk-1001", seen.get("token"));

		Outcome tagged = new Outcome();
		ValueLiveListRequest tagRequest = new ValueLiveListRequest(1, tagged);
		// setParams is never called here, and the request is still sent with its randomTag.
		tagRequest.setRandomTag("r7");
		send(tagRequest, tagged);
		assertEquals("r7", seen.get("randomTag"));

		Outcome watched = new Outcome();
		WatchListRequest watch = new WatchListRequest(1, watched);
		// An empty lastUserId is left out, and psize falls back to the default page size of 20.
		watch.setParams("1", "1001", 1001, "");
		send(watch, watched);
		assertEquals("20", seen.get("psize"));
		assertFalse(seen.containsKey("lastUserId"));
	}

	@Test
	public void watchListPagesAfterLastUserId() {
		Outcome outcome = new Outcome();
		WatchListRequest request = new WatchListRequest(1, outcome);
		// pageSize is static and is read when setParams runs. Restoring it in finally, before
		// sending, keeps other tests at 20 while this request still asks for pages of 2.
		WatchListRequest.pageSize = 2;
		try {
			request.setParams("1", "1001", 1001, "2001");
		} finally {
			WatchListRequest.pageSize = 20;
		}
		send(request, outcome);
		assertTrue(outcome.ok.getResult().isHasMore());
		// Paging starts after lastUserId 2001, so the body holds 2002 but not 2001.
		assertTrue(outcome.ok.getBodyText().contains("2002"));
		assertFalse(outcome.ok.getBodyText().contains("2001"));
	}

	@Test
	public void serverErrorReachesOnHttpErrorWithItsMessage() {
		Outcome outcome = new Outcome();
		ValidateLivePasswordRequest request = new ValidateLivePasswordRequest(1, outcome);
		// A wrong password gets an error answer from the server, which arrives at onHttpError with
		// the server's message rather than at onHttpResponse.
		request.setParams("f1", "0000");
		send(request, outcome);
		assertNull(outcome.ok);
		assertEquals("密码错误", outcome.failed.getErrorMessage());

		final String[] message = new String[1];
		// The int-id listener receives the error message as a plain string instead of the request.
		MemberGroupCheckRequest check = new MemberGroupCheckRequest(1, new IHttpResponseListener() {
			@Override
			public void onHttpResponse(int httpId, Object result) {
			}

			@Override
			public void onHttpError(int httpId, String msg) {
				message[0] = msg;
			}
		});
		check.setParams(99, "1001");
		RequestManager.getInstance().send(context, check);
		TestEnv.await(() -> message[0] != null);
		assertEquals("直播不存在", message[0]);
	}

	@Test
	public void failedCallReachesOnHttpError() {
		// With the server stopped the connection fails, and the only check is that no success is
		// reported.
		server.stop();
		Outcome outcome = new Outcome();
		send(new LiveCategoryListRequest(1, outcome), outcome);
		assertNull(outcome.ok);
	}

	@Test
	public void unionCoinCountStoresTheCoinNameBeforeTheListenerHearsIt() {
		Outcome outcome = new Outcome();
		UnionCoinCountRequest request = new UnionCoinCountRequest(1, outcome);
		request.setParams("ignored");
		send(request, outcome);
		assertEquals("悦币", ((LiveMySybCount) outcome.ok.getResult()).getSelfCoinName());
		// The coin name is written to the live_coin preferences before the listener runs, so it is
		// already there when send returns.
		assertEquals("悦币", context.getSharedPreferences("live_coin", Context.MODE_PRIVATE).getString("coin_name", null));
	}
}
