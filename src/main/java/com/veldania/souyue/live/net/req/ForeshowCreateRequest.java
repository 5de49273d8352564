/*
 * Submits a new foreshow to live/pgc/live.pgc.foreshow.create.groovy. It carries the title, brief,
 * start time, type, password, two image URLs and a ticket price, and it turns the reply into
 * CreateMeetLiveResp. Callers construct the request, fill it with setParams, then send it. The
 * constructor passes the fixed id 10043 to HttpRequest.
 */
package com.veldania.souyue.live.net.req;

import com.veldania.souyue.live.net.BaseResponse;
import com.veldania.souyue.live.net.HttpRequest;
import com.veldania.souyue.live.net.HttpResponseListener;
import com.veldania.souyue.live.net.resp.CreateMeetLiveResp;

/**
 * 创建直播预告
 * 
 *
 */
public final class ForeshowCreateRequest extends HttpRequest
{
	public ForeshowCreateRequest(int requestId, HttpResponseListener httpResponseListener)
	{
		super(10043, httpResponseListener);
	}

	@Override
	public final String getPath()
	{
		return "live/pgc/live.pgc.foreshow.create.groovy";
	}

	/**
	 * userId and foreshowType keep their numeric types. beginTime is converted to its decimal
	 * string first, so 12345L is sent as "12345". ticketPrice already arrives as a string and is
	 * passed through unchanged.
	 */
	public final void setParams(long userId, String title, String brief, long beginTime, int foreshowType,
			String livePassword, String foreshowImgUrl, String liveImgUrl, String ticketPrice)
	{
		addParam("userId", userId);
		addParam("title", title);
		addParam("brief", brief);
		addParam("beginTime", String.valueOf(beginTime));
		addParam("foreshowType", foreshowType);
		addParam("livePassword", livePassword);
		addParam("foreshowImgUrl", foreshowImgUrl);
		addParam("liveImgUrl", liveImgUrl);
		addParam("ticketPrice", ticketPrice);
	}

	@Override
	public final BaseResponse parseResponse(String body) throws Exception
	{
		BaseResponse response = super.parseResponse(body);
		return gson.fromJson(response.getBodyJsonObject(), CreateMeetLiveResp.class);
	}
}
