/*
 * Requests a page of live entries, 10 per page, from live/famous.face.score.live.list.groovy,
 * filtered by category and the current user. The result is decoded into LiveValueBean. That bean's
 * hasMore flag is copied from the outer response so callers can page. setParams must run before
 * sending, because the constructor adds no parameters.
 */
package com.veldania.souyue.live.net.req;

import com.google.gson.JsonObject;
import com.veldania.souyue.live.model.LiveValueBean;
import com.veldania.souyue.live.net.BaseResponse;
import com.veldania.souyue.live.net.HttpRequest;
import com.veldania.souyue.live.net.HttpResponseListener;

import common.Navigator;

public final class FamousFaceScoreListRequest extends HttpRequest
{
	private String path = "live/famous.face.score.live.list.groovy";

	public FamousFaceScoreListRequest(int requestId, HttpResponseListener httpResponseListener)
	{
		super(requestId, httpResponseListener);
	}

	@Override
	public final String getPath()
	{
		return path;
	}

	/**
	 * cateId is sent as given. userId is read from Navigator when this method runs, not when the
	 * request is sent. sortInfo is optional and, when present, is sent as one JSON string.
	 */
	public final void setParams(JsonObject sortInfo, int cateId)
	{
		addParam("psize", 10);
		if (sortInfo != null)
		{
			addParam("sortInfo", gson.toJson(sortInfo));
		}
		addParam("userId", Navigator.getUserId());
		addParam("cateId", cateId);
	}

	@Override
	public final BaseResponse parseResponse(String body) throws Exception
	{
		BaseResponse response = super.parseResponse(body);
		BaseResponse result = null;
		if (response != null)
		{
			// A null base response short-circuits to null. Otherwise listGson decodes the body
			// element.
			result = listGson.fromJson(response.getBodyElement(), LiveValueBean.class);
			result.setHasMore(response.isHasMore());
		}
		return result;
	}
}
