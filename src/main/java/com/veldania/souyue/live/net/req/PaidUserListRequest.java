/*
 * Requests a page of purchased live entries from live/pgc/user.paid.list.groovy and decodes it
 * into BaseLiveListData. It copies hasMore from the outer response so callers can keep paging.
 * Callers construct it with their own request id, call setParams, then send it.
 */
package com.veldania.souyue.live.net.req;

import com.google.gson.JsonObject;
import com.veldania.souyue.live.model.BaseLiveListData;
import com.veldania.souyue.live.net.BaseResponse;
import com.veldania.souyue.live.net.HttpRequest;
import com.veldania.souyue.live.net.HttpResponseListener;

/**
 * 获取已购买直播列表
 * 
 *
 */
public final class PaidUserListRequest extends HttpRequest
{
	private String path = "live/pgc/user.paid.list.groovy";

	public PaidUserListRequest(int requestId, HttpResponseListener httpResponseListener)
	{
		super(requestId, httpResponseListener);
	}

	@Override
	public final String getPath()
	{
		return path;
	}

	/**
	 * Uses the key "pageSize" with the string "10", while the other list requests use psize.
	 * sortInfo is sent as one JSON string only when it is non-null.
	 */
	public final void setParams(JsonObject sortInfo)
	{
		addParam("pageSize", "10");
		if (sortInfo != null)
		{
			addParam("sortInfo", gson.toJson(sortInfo));
		}
	}

	@Override
	public final BaseResponse parseResponse(String body) throws Exception
	{
		BaseResponse response = super.parseResponse(body);
		BaseResponse result = null;
		// A null base response yields null. Otherwise listGson decodes the body element and the
		// result takes over the response's hasMore flag.
		if (response != null)
		{
			result = listGson.fromJson(response.getBodyElement(), BaseLiveListData.class);
			result.setHasMore(response.isHasMore());
		}
		return result;
	}
}
