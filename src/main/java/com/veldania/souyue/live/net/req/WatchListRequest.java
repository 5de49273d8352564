/*
 * Pages through the viewers of a live session from live/watch.list.groovy and decodes each page
 * into LiveViewerResp with the outer hasMore flag. The constructor passes the fixed id 10016.
 * Callers pass the last user of the previous page to continue, and omit it for the first page.
 */
package com.veldania.souyue.live.net.req;

import android.text.TextUtils;

import com.veldania.souyue.live.net.BaseResponse;
import com.veldania.souyue.live.net.HttpRequest;
import com.veldania.souyue.live.net.HttpResponseListener;
import com.veldania.souyue.live.net.resp.LiveViewerResp;

/**
 * 在观列表
 *
 */
public final class WatchListRequest extends HttpRequest
{
	/**
	 * Static and mutable, so a change affects every later WatchListRequest. The value is read when
	 * setParams runs.
	 */
	public static int pageSize = 20;

	public WatchListRequest(int requestId, HttpResponseListener httpResponseListener)
	{
		super(10016, httpResponseListener);
	}

	@Override
	public final String getPath()
	{
		return "live/watch.list.groovy";
	}

	public final void setParams(String liveId, String userId, int roomId, String lastUserId)
	{
		addParam("liveId", liveId);
		addParam("userId", userId);
		addParam("roomId", roomId);
		addParam("psize", pageSize);
		// A first-page call passes null or "", so lastUserId is left out. A later call passes the
		// previous page's last user id, and the key is added.
		if (!TextUtils.isEmpty(lastUserId))
		{
			addParam("lastUserId", lastUserId);
		}
	}

	@Override
	public final BaseResponse parseResponse(String body) throws Exception
	{
		BaseResponse response = super.parseResponse(body);
		BaseResponse result = null;
		if (response != null)
		{
			result = gson.fromJson(response.getBodyElement(), LiveViewerResp.class);
			result.setHasMore(response.isHasMore());
		}
		return result;
	}
}
