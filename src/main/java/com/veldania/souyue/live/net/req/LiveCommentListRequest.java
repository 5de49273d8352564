/*
 * Pages through the comments of a live session at live/pgc/live.comment.list.groovy and returns
 * LiveCommentListInfos. The constructor passes the fixed id 10033. All three parameters are
 * strings chosen by the caller, including the page size. Every parameter is added unconditionally,
 * unlike WatchListRequest, where lastUserId is optional.
 */
package com.veldania.souyue.live.net.req;

import com.veldania.souyue.live.model.LiveCommentListInfos;
import com.veldania.souyue.live.net.BaseResponse;
import com.veldania.souyue.live.net.HttpRequest;
import com.veldania.souyue.live.net.HttpResponseListener;

public final class LiveCommentListRequest extends HttpRequest
{
    public LiveCommentListRequest(int requestId, HttpResponseListener httpResponseListener)
    {
        super(10033, httpResponseListener); 
    }

    @Override
    public final String getPath()
    {
        return "live/pgc/live.comment.list.groovy";
    }

    /**
     * lastId is added even on a first-page call. It is not skipped when null or empty.
     */
    public final void setParams(String liveId,String psize,String lastId)
    {
    	addParam("liveId", liveId);
    	addParam("psize", psize);
    	addParam("lastId", lastId);
    }

    @Override
    public final BaseResponse parseResponse(String body) throws Exception
    {
        BaseResponse response = super.parseResponse(body);
        // The listener receives a LiveCommentListInfos; hasMore comes from the outer response.
        BaseResponse result = gson.fromJson(response.getBodyJsonObject(), LiveCommentListInfos.class);
        result.setHasMore(response.isHasMore());
        return result;
    }

}
