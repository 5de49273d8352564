/*
 * Checks a foreshow password at live/pgc/validate.live.password.groovy. It sends the foreshowId
 * and password as given, then maps the reply's JSON object onto CheckMeetLivePasswordResp. The
 * constructor passes the fixed id 10044. setParams is the only place these two values are added.
 */
package com.veldania.souyue.live.net.req;

import com.veldania.souyue.live.net.BaseResponse;
import com.veldania.souyue.live.net.HttpRequest;
import com.veldania.souyue.live.net.HttpResponseListener;
import com.veldania.souyue.live.net.resp.CheckMeetLivePasswordResp;

public final class ValidateLivePasswordRequest extends HttpRequest
{
    public ValidateLivePasswordRequest(int requestId, HttpResponseListener httpResponseListener)
    {
        super(10044, httpResponseListener); 
    }

    @Override
    public final String getPath()
    {
        return "live/pgc/validate.live.password.groovy";
    }

    public final void setParams(String foreshowId, String password)
    {
    	addParam("foreshowId", foreshowId);
    	addParam("password", password);
    }

    @Override
    public final BaseResponse parseResponse(String body) throws Exception
    {
        BaseResponse response = super.parseResponse(body);
        return gson.fromJson(response.getBodyJsonObject(), CheckMeetLivePasswordResp.class);
    }
}
