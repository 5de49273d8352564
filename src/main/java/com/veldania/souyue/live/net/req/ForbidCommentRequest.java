/*
 * Sends a forbid-comment call to live/pgc/forbid.comment.groovy, naming the acting userId, the
 * forbidUserId, the liveId and the roomId. The reply body's JSON object is mapped onto
 * LiveSilenceResp. The constructor passes the fixed id 10025 and adds no parameters, so setParams
 * is the only place the call gets its values.
 */
package com.veldania.souyue.live.net.req;

import com.veldania.souyue.live.net.BaseResponse;
import com.veldania.souyue.live.net.HttpRequest;
import com.veldania.souyue.live.net.HttpResponseListener;
import com.veldania.souyue.live.net.resp.LiveSilenceResp;

public final class ForbidCommentRequest extends HttpRequest
{
    public ForbidCommentRequest(int requestId, HttpResponseListener httpResponseListener)
    {
        super(10025, httpResponseListener); 
    }

    @Override
    public final String getPath()
    {
        return "live/pgc/forbid.comment.groovy";
    }

    public final void setParams(String userId, String forbidUserId, String liveId, String roomId)
    {
    	addParam("userId", userId);
    	addParam("forbidUserId", forbidUserId);
    	addParam("liveId", liveId);
    	addParam("roomId", roomId);
    }

    @Override
    public final BaseResponse parseResponse(String body) throws Exception
    {
        BaseResponse response = super.parseResponse(body);
        return gson.fromJson(response.getBodyJsonObject(), LiveSilenceResp.class);
    }
}
