/*
 * Holds the name of the user's own coin as the server sends it.
 */
package com.veldania.souyue.live.net.resp;

import com.veldania.souyue.live.net.BaseResponse;

/** The user's union coins. */
public class LiveMySybCount extends BaseResponse {
	private String selfCoinName;

	public String getSelfCoinName() {
		return selfCoinName;
	}
}
