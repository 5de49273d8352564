/*
 * Fetches the current user's live applications from live/mylive.list.applys.groovy and maps the
 * body's JSON object onto MineListResp. The constructor passes the fixed id 10038.
 */
package com.veldania.souyue.live.net.req;

import com.veldania.souyue.live.net.BaseResponse;
import com.veldania.souyue.live.net.HttpRequest;
import com.veldania.souyue.live.net.HttpResponseListener;
import com.veldania.souyue.live.net.resp.MineListResp;

public final class MyLiveApplysRequest extends HttpRequest
{
	private String path = "live/mylive.list.applys.groovy";

	public MyLiveApplysRequest(int requestId, HttpResponseListener httpResponseListener)
	{
		super(10038, httpResponseListener);
	}

	@Override
	public final String getPath()
	{
		return path;
	}

	/**
	 * Adds the only parameter this class sets: the key "pageSize" with the string "10", rather
	 * than psize. If it is skipped, no parameters come from this class.
	 */
	public final void setDefaultPageSize()
	{
		addParam("pageSize", "10");
	}
	
	@Override
	public final BaseResponse parseResponse(String body) throws Exception
	{
		BaseResponse response = super.parseResponse(body);
		return gson.fromJson(response.getBodyJsonObject(), MineListResp.class);
	}
}
