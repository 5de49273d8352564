/*
 * Asks live/pgc/member.isgroup.groovy whether a user belongs to the group tied to a live session.
 * It sends a long liveId and a userId, then maps the reply onto CheckMemberGroupResp. The
 * constructor passes the fixed id 10045.
 */
package com.veldania.souyue.live.net.req;

import com.veldania.souyue.live.net.BaseResponse;
import com.veldania.souyue.live.net.HttpRequest;
import com.veldania.souyue.live.net.HttpResponseListener;
import com.veldania.souyue.live.net.resp.CheckMemberGroupResp;

public final class MemberGroupCheckRequest extends HttpRequest
{
    public MemberGroupCheckRequest(int requestId, HttpResponseListener httpResponseListener)
    {
        super(10045, httpResponseListener); 
    }

    @Override
    public final String getPath()
    {
        return "live/pgc/member.isgroup.groovy";
    }

    public final void setParams(long liveId, String userId)
    {
    	addParam("liveId", liveId);
    	addParam("userId", userId);
    }

    @Override
    public final BaseResponse parseResponse(String body) throws Exception
    {
        BaseResponse response = super.parseResponse(body);
        return gson.fromJson(response.getBodyJsonObject(), CheckMemberGroupResp.class);
    }
}
