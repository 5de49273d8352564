/*
 * One good from a host's shop list, filled from the reply JSON: name, price kept as text, small
 * image and link.
 */
package com.veldania.souyue.live.model;

/** One good a host sells in a live. */
public class HostShopInfo {
	private String goodName;
	private String goodPrice;
	private String goodImgSmall;
	private String goodUrl;

	public String getGoodName() {
		return goodName;
	}

	public String getGoodPrice() {
		return goodPrice;
	}

	public String getGoodImgSmall() {
		return goodImgSmall;
	}

	public String getGoodUrl() {
		return goodUrl;
	}
}
