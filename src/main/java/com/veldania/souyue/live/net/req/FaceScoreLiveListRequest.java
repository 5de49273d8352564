/*
 * Requests one page of live entries, 10 per page, from live/face.score.live.list.groovy and maps
 * the body onto BaseLiveListData. Callers construct the request, call setParams, and then read
 * hasMore from the parsed result to decide whether to ask for another page.
 */
package com.veldania.souyue.live.net.req;

import com.google.gson.JsonObject;
import com.veldania.souyue.live.model.BaseLiveListData;
import com.veldania.souyue.live.net.BaseResponse;
import com.veldania.souyue.live.net.HttpRequest;
import com.veldania.souyue.live.net.HttpResponseListener;

public final class FaceScoreLiveListRequest extends HttpRequest
{
	private String path = "live/face.score.live.list.groovy";

	public FaceScoreLiveListRequest(int requestId, HttpResponseListener httpResponseListener)
	{
		super(requestId, httpResponseListener);
	}

	@Override
	public final String getPath()
	{
		return path;
	}

	public final void setParams(JsonObject sortInfo)
	{
		addParam("psize", 10);
		// With no sortInfo the key is left out entirely. Otherwise the whole JsonObject is
		// serialized by gson into one string parameter.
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
		// If the base parse yields null, null is returned instead of an empty list object.
		if (response != null)
		{
			// Uses listGson on the raw body element, not gson on getBodyJsonObject as the
			// single-object requests do.
			result = listGson.fromJson(response.getBodyElement(), BaseLiveListData.class);
			result.setHasMore(response.isHasMore());
		}
		return result;
	}
}
