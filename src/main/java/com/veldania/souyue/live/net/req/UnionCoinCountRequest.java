/*
 * Fetches the user's coin count from live/user.unionCoinCount.groovy and turns it into
 * LiveMySybCount. Parsing also has a side effect: each parsed reply writes the self coin name into
 * LiveCoinPrefs before the listener receives the result. The constructor passes the fixed id
 * 10023.
 */
package com.veldania.souyue.live.net.req;

import com.veldania.souyue.live.net.BaseResponse;
import com.veldania.souyue.live.net.HttpRequest;
import com.veldania.souyue.live.net.HttpResponseListener;
import com.veldania.souyue.live.net.resp.LiveMySybCount;
import com.veldania.souyue.live.utils.LiveCoinPrefs;

import common.Navigator;

public final class UnionCoinCountRequest extends HttpRequest
{
    public UnionCoinCountRequest(int requestId, HttpResponseListener httpResponseListener)
    {
        super(10023, httpResponseListener); 
    }

    @Override
    public final String getPath()
    {
        return "live/user.unionCoinCount.groovy";
    }

    /**
     * All three values are read from Navigator when this runs: userId, opId and openId.
     */
    public final void setParams(String userId)
    {
    	addParam("userId", Navigator.getUserId());
    	addParam("opId", Navigator.getOpId());
    	addParam("openId", Navigator.getOpenId());
    }

    @Override
    public final BaseResponse parseResponse(String body) throws Exception
    {
        BaseResponse response = super.parseResponse(body);
        LiveMySybCount liveMySybCount = gson.fromJson(response.getBodyJsonObject(), LiveMySybCount.class);
        // This runs inside parsing, so LiveCoinPrefs is updated before the listener runs and can
        // read the new name at once.
        LiveCoinPrefs.setCoinName(liveMySybCount.getSelfCoinName());
        return liveMySybCount;
    }
}
