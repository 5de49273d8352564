/*
 * Asks live/live.category.list.groovy for the live category list and maps the body's JSON object
 * onto LiveCateResp. The constructor passes the fixed id 10048. The only parameters come from
 * setCommonParams, which must be called before sending.
 */
package com.veldania.souyue.live.net.req;

import com.veldania.souyue.live.net.BaseResponse;
import com.veldania.souyue.live.net.HttpRequest;
import com.veldania.souyue.live.net.HttpResponseListener;
import com.veldania.souyue.live.net.resp.LiveCateResp;

import common.Navigator;

public final class LiveCategoryListRequest extends HttpRequest
{
    public LiveCategoryListRequest(int requestId, HttpResponseListener httpResponseListener)
    {
        super(10048, httpResponseListener); 
    }

    @Override
    public final String getPath()
    {
        return "live/live.category.list.groovy";
    }

    /**
     * Takes no arguments. Both userId and appId are read from Navigator at the moment this runs.
     */
    public final void setCommonParams()
    {
    	addParam("userId", Navigator.getUserId());
    	addParam("appId", Navigator.getAppId());
    }

    @Override
    public final BaseResponse parseResponse(String body) throws Exception
    {
        BaseResponse response = super.parseResponse(body);
        return gson.fromJson(response.getBodyJsonObject(), LiveCateResp.class);
    }
}
