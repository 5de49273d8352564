/*
 * Sends a collection action for a foreshow with the current Navigator userId, the foreshowId and
 * an int type. There is no parseResponse override, so HttpRequest's own parsing produces the
 * reply.
 */
package com.veldania.souyue.live.net.req;

import com.veldania.souyue.live.net.HttpRequest;
import com.veldania.souyue.live.net.HttpResponseListener;

import common.Navigator;

public final class LiveCollectionRequest extends HttpRequest
{
    public LiveCollectionRequest(int requestId, HttpResponseListener httpResponseListener)
    {
        super(10041, httpResponseListener); 
    }

	/**
	 * Public and non-final, so reassigning it changes the path getPath returns for this instance.
	 */
	public String path = "live/pgc/live.collection.groovy";

    @Override
    public final String getPath()
    {
        return path;
    }

    public final void setParams(String foreshowId, int type)
    {
    	addParam("userId", Navigator.getUserId());
    	addParam("foreshowId", foreshowId);
    	addParam("type", type);
    }

}
