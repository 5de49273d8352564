/*
 * Lists goods for a host's live session from live/live.goods.list.groovy and maps the reply onto
 * LiveShopListResp. setParams sends hostUserId, foreshowId and liveId along with a fixed page
 * size. The constructor passes the fixed id 10037.
 */
package com.veldania.souyue.live.net.req;

import com.veldania.souyue.live.net.BaseResponse;
import com.veldania.souyue.live.net.HttpRequest;
import com.veldania.souyue.live.net.HttpResponseListener;
import com.veldania.souyue.live.net.resp.LiveShopListResp;

public final class LiveGoodsListRequest extends HttpRequest
{
    public LiveGoodsListRequest(int requestId, HttpResponseListener httpResponseListener)
    {
        super(10037, httpResponseListener); 
    }

    @Override
    public final String getPath()
    {
        return "live/live.goods.list.groovy";
    }

    public final void setParams(String hostUserId, String foreshowId, String liveId)
    {
    	addParam("hostUserId", hostUserId);
    	addParam("foreshowId", foreshowId);
    	addParam("liveId", liveId);
    	// The page size is fixed at 20 here, while the live list requests use 10.
    	addParam("psize", 20);
    }

    @Override
    public final BaseResponse parseResponse(String body) throws Exception
    {
        BaseResponse response = super.parseResponse(body);
        return gson.fromJson(response.getBodyJsonObject(), LiveShopListResp.class);
    }
}
