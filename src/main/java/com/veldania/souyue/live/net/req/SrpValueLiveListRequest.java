/*
 * Requests a page of live entries for one srpId from live/pgc/value.live.srp.list.groovy. The
 * sortInfo and current Navigator userId are included. The body element is decoded into
 * LiveValueBean, which carries the hasMore flag from the outer response.
 */
package com.veldania.souyue.live.net.req;

import com.google.gson.JsonObject;
import com.veldania.souyue.live.model.LiveValueBean;
import com.veldania.souyue.live.net.BaseResponse;
import com.veldania.souyue.live.net.HttpRequest;
import com.veldania.souyue.live.net.HttpResponseListener;

import common.Navigator;

public final class SrpValueLiveListRequest extends HttpRequest
{
	/**
	 * Public and non-final, so code holding the instance can redirect getPath to another path.
	 */
	public String path = "live/pgc/value.live.srp.list.groovy";

	public SrpValueLiveListRequest(int requestId, HttpResponseListener httpResponseListener)
	{
		super(requestId, httpResponseListener);
	}

	@Override
	public final String getPath()
	{
		return path;
	}

	public final void setParams(JsonObject sortInfo, String srpId)
	{
		// psize goes out here as the string "10", whereas ValueLiveListRequest sends it as the int
		// 10.
		addParam("psize", "10");
		if (sortInfo != null)
		{
			addParam("sortInfo", gson.toJson(sortInfo));
		}
		addParam("userId", Navigator.getUserId());
		addParam("srpId", srpId);
	}

	@Override
	public final BaseResponse parseResponse(String body) throws Exception
	{
		BaseResponse response = super.parseResponse(body);
		// A null base response returns null. Otherwise the parsed bean takes over the response's
		// hasMore flag.
		BaseResponse result = null;
		if (response != null)
		{
			result = listGson.fromJson(response.getBodyElement(), LiveValueBean.class);
			result.setHasMore(response.isHasMore());
		}
		return result;
	}
}
