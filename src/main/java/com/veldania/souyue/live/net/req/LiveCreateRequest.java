/*
 * Asks live/sdk/live.create.groovy to create a live session and maps the reply onto
 * PushCreateResp. Besides the title, background, thumbnail, privacy flag and foreshowId from the
 * caller, setParams builds a host description from the current user's data and sends it as a
 * single JSON string. The constructor passes the fixed id 10015.
 */
package com.veldania.souyue.live.net.req;

import android.content.Context;

import com.veldania.souyue.live.model.Host;
import com.veldania.souyue.live.model.MySelfInfo;
import com.veldania.souyue.live.net.BaseResponse;
import com.veldania.souyue.live.net.HttpRequest;
import com.veldania.souyue.live.net.HttpResponseListener;
import com.veldania.souyue.live.net.resp.PushCreateResp;

import common.Navigator;

public final class LiveCreateRequest extends HttpRequest
{
    public LiveCreateRequest(int requestId, HttpResponseListener httpResponseListener)
    {
        super(10015, httpResponseListener); 
    }

    @Override
    public final String getPath()
    {
        return "live/sdk/live.create.groovy";
    }

    public final void setParams(Context context, String title, String liveBg, String liveThumb, int isPrivate, 
    		String foreshowId)
    {
    	addParam("title", title);
    	addParam("liveBg", liveBg);
    	addParam("liveThumb", liveThumb);
		// The host fields come from two sources. The name and image come from Navigator, and the
		// id comes from the MySelfInfo singleton. All are read when setParams runs.
		Host host=new Host(Navigator.getUserName(),MySelfInfo.getInstance().getId(),Navigator.getUserImage());
		// The Host object is serialized with gson, so the server receives one "host" string rather
		// than separate fields.
		String hostString=gson.toJson(host);
		addParam("host", hostString);
		addParam("isPrivate", isPrivate);
		addParam("foreshowId", foreshowId);
    }

    @Override
    public final BaseResponse parseResponse(String body) throws Exception
    {
        BaseResponse response = super.parseResponse(body);
        return gson.fromJson(response.getBodyJsonObject(), PushCreateResp.class);
    }
}
