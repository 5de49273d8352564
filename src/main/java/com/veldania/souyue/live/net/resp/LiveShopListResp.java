/*
 * Holds a host's goods as a typed list of HostShopInfo, unlike the raw JSON lists of the other
 * replies.
 */
package com.veldania.souyue.live.net.resp;

import com.veldania.souyue.live.model.HostShopInfo;
import com.veldania.souyue.live.net.BaseResponse;

import java.util.ArrayList;

/** The goods a host sells. */
public class LiveShopListResp extends BaseResponse {
	private ArrayList<HostShopInfo> list;

	public ArrayList<HostShopInfo> getList() {
		return list;
	}
}
