/*
 * Fetches column data for a live session from live/pgc/live.h5.columns.groovy and maps the body's
 * JSON object onto LiveColumnsResp. The constructor passes the fixed id 10042. setParams supplies
 * the foreshowId and liveId, plus a userId taken from Navigator when setParams runs.
 */
package com.veldania.souyue.live.net.req;

import com.veldania.souyue.live.net.BaseResponse;
import com.veldania.souyue.live.net.HttpRequest;
import com.veldania.souyue.live.net.HttpResponseListener;
import com.veldania.souyue.live.net.resp.LiveColumnsResp;

import common.Navigator;

public final class LiveColumnsRequest extends HttpRequest
{
    public LiveColumnsRequest(int requestId, HttpResponseListener httpResponseListener)
    {
        super(10042, httpResponseListener); 
    }

    @Override
    public final String getPath()
    {
        return "live/pgc/live.h5.columns.groovy";
    }

    public final void setParams(String foreshowId, String liveId)
    {
    	addParam("userId", Navigator.getUserId());
    	addParam("foreshowId", foreshowId);
    	addParam("liveId", liveId);
    }

    @Override
    public final BaseResponse parseResponse(String body) throws Exception
    {
        BaseResponse response = super.parseResponse(body);
        return gson.fromJson(response.getBodyJsonObject(), LiveColumnsResp.class);
    }

}
