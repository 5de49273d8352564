/*
 * Sets the four parameters of a join call; its path is fixed.
 */
package com.veldania.souyue.live.net.req;

import com.veldania.souyue.live.net.HttpRequest;
import com.veldania.souyue.live.net.HttpResponseListener;

/**
 * Asks the server to join the signed-in user to a community or group chat.
 */
public final class JoinGroupRequest extends HttpRequest
{
    public JoinGroupRequest(int requestId, HttpResponseListener httpResponseListener)
    {
        super(requestId, httpResponseListener);
    }

    @Override
    public final String getPath()
    {
        return "live/pgc/join.community.groovy";
    }

    public final void setParams(String interestId, String orgAlias, String gid, int type)
    {
    	// Null strings are left out of the parameters, but type is an int and is always added.
    	addParam("interestId", interestId);
    	addParam("orgAlias", orgAlias);
    	addParam("gid", gid);
    	addParam("type", type);
    }
}
