/*
 * Requests a page of live entries, 10 per page, for one category from
 * live/pgc/value.live.list.groovy and decodes the body into LiveValueBean, carrying hasMore from
 * the outer response. setParams adds the fixed parameters. setRandomTag optionally adds one more,
 * and callers may call it separately. The request also holds a tagCateId that callers set and
 * read.
 */
package com.veldania.souyue.live.net.req;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.veldania.souyue.live.model.LiveValueBean;
import com.veldania.souyue.live.net.BaseResponse;
import com.veldania.souyue.live.net.HttpRequest;
import com.veldania.souyue.live.net.HttpResponseListener;

import common.Navigator;

/**
 * 直播列表请求
 * 
 *
 */
public final class ValueLiveListRequest extends HttpRequest
{
	private String path = "live/pgc/value.live.list.groovy";

	public ValueLiveListRequest(int requestId, HttpResponseListener httpResponseListener)
	{
		super(requestId, httpResponseListener);
	}

	@Override
	public final String getPath()
	{
		return path;
	}

	/**
	 * categoryId goes out as a long and psize as the int 10. userId is read from Navigator when
	 * this runs. sortInfo is included only when non-null.
	 */
	public final void setParams(JsonObject sortInfo, long categoryId)
	{
		addParam("psize", 10);
		addParam("categoryId", categoryId);
		if (sortInfo != null)
		{
			addParam("sortInfo", gson.toJson(sortInfo));
		}
		addParam("userId", Navigator.getUserId());
	}
	
	public final void setRandomTag(String randomTag)
	{
		// TextUtils.isEmpty treats both null and "" as empty, so in either case no randomTag key
		// is added.
		if(!TextUtils.isEmpty(randomTag))
		{
			addParam("randomTag", randomTag);
		}
	}

	@Override
	public final BaseResponse parseResponse(String body) throws Exception
	{
		BaseResponse response = super.parseResponse(body);
		// A null base response short-circuits to null before any decoding.
		BaseResponse result = null;
		if (response != null)
		{
			result = listGson.fromJson(response.getBodyElement(), LiveValueBean.class);
			result.setHasMore(response.isHasMore());
		}
		return result;
	}
	
	
	
	/**
	 * Plain state kept on the request for callers. Neither setParams nor parseResponse reads it,
	 * so it is never sent.
	 */
	private int tagCateId;

	public final int getTagCateId()
	{
		return tagCateId;
	}
	public final void setTagCateId(int tagCateId)
	{
		this.tagCateId = tagCateId;
	}
}
