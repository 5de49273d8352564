/*
 * Tells live/live.start.groovy that a live session is starting. It sends liveId, userId and the
 * int roomId, then maps the reply's JSON object onto LiveStartResp. The constructor passes the
 * fixed id 1002. setParams is the only place the three values are added.
 */
package com.veldania.souyue.live.net.req;

import com.veldania.souyue.live.net.BaseResponse;
import com.veldania.souyue.live.net.HttpRequest;
import com.veldania.souyue.live.net.HttpResponseListener;
import com.veldania.souyue.live.net.resp.LiveStartResp;

public final class LiveStartRequest extends HttpRequest
{
    public LiveStartRequest(int requestId, HttpResponseListener httpResponseListener)
    {
        super(1002, httpResponseListener); 
    }

    @Override
    public final String getPath()
    {
        return "live/live.start.groovy";
    }

    public final void setParams(String liveId, String userId, int roomId)
    {
    	addParam("liveId", liveId);
    	addParam("userId", userId);
    	addParam("roomId", roomId);
    }

    @Override
    public final BaseResponse parseResponse(String body) throws Exception
    {
        BaseResponse response = super.parseResponse(body);
        return gson.fromJson(response.getBodyJsonObject(), LiveStartResp.class);
    }
}
