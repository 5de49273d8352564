/*
 * Sends a status change for a foreshow to live/pgc/foreshow.status.update.groovy with userId,
 * foreshowId, an int operateType and a message. With no parseResponse override, the listener
 * receives whatever HttpRequest's own parsing produces.
 */
package com.veldania.souyue.live.net.req;

import com.veldania.souyue.live.net.HttpRequest;
import com.veldania.souyue.live.net.HttpResponseListener;

public final class ForeshowStatusUpdateRequest extends HttpRequest
{
    public ForeshowStatusUpdateRequest(int requestId, HttpResponseListener httpResponseListener)
    {
        super(10035, httpResponseListener); 
    }

    @Override
    public final String getPath()
    {
        return "live/pgc/foreshow.status.update.groovy";
    }

    public final void setParams(String userId, String foreshowId, int operateType, String message)
    {
    	addParam("userId", userId);
    	addParam("foreshowId", foreshowId);
    	addParam("operateType", operateType);
    	addParam("message", message);
    }
}
