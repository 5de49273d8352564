/*
 * Sends a quit-community call to live/pgc/quit.community.groovy with interestId, orgAlias, gid and
 * a long type. The constructor passes the fixed id 10047.
 */
package com.veldania.souyue.live.net.req;

import com.veldania.souyue.live.net.BaseResponse;
import com.veldania.souyue.live.net.HttpRequest;
import com.veldania.souyue.live.net.HttpResponseListener;

public final class QuitCommunityRequest extends HttpRequest
{
    public QuitCommunityRequest(int requestId, HttpResponseListener httpResponseListener)
    {
        super(10047, httpResponseListener); 
    }

    @Override
    public final String getPath()
    {
        return "live/pgc/quit.community.groovy";
    }

    public final void setParams(String interestId, String orgAlias, String gid, long type)
    {
    	addParam("interestId", interestId);
    	addParam("orgAlias", orgAlias);
    	addParam("gid", gid);
    	addParam("type", type);
    }

    /**
     * There is no mapping to a response subclass: the BaseResponse from HttpRequest is returned
     * unchanged, so listeners get only the generic fields.
     */
    @Override
    public final BaseResponse parseResponse(String body) throws Exception
    {
        BaseResponse response = super.parseResponse(body);
        return response;
    }
}
