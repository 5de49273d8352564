/*
 * Fetches information about one user as seen by another within a live session. setParams sends
 * userId, toUserId and liveId to live/fans.info.groovy, and parseResponse maps the body's JSON
 * object onto LiveUserInfoResp. The constructor passes the fixed id 10019 to HttpRequest.
 */
package com.veldania.souyue.live.net.req;

import com.veldania.souyue.live.net.BaseResponse;
import com.veldania.souyue.live.net.HttpRequest;
import com.veldania.souyue.live.net.HttpResponseListener;
import com.veldania.souyue.live.net.resp.LiveUserInfoResp;

public final class FansInfoRequest extends HttpRequest
{
    public FansInfoRequest(int requestId, HttpResponseListener httpResponseListener)
    {
        super(10019, httpResponseListener); 
    }

    @Override
    public final String getPath()
    {
        return "live/fans.info.groovy";
    }

    public final void setParams(String userId, String toUserId, String liveId)
    {
    	addParam("userId", userId);
    	addParam("toUserId", toUserId);
    	addParam("liveId", liveId);
    }

    @Override
    public final BaseResponse parseResponse(String body) throws Exception
    {
        BaseResponse response = super.parseResponse(body);
        return gson.fromJson(response.getBodyJsonObject(), LiveUserInfoResp.class);
    }
}
