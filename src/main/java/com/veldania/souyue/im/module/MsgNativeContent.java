/*
 * Holds the fields of a red-packet message read from JSON; it has only getters, so every value
 * comes from the parser.
 */
package com.veldania.souyue.im.module;

/** The JSON text of a red-packet message. */
public class MsgNativeContent {
	private String openId;
	/** The wishes, Base64. */
	private String text;
	/** The coin the packet is paid in. */
	private String payType;

	public String getOpenId() {
		return openId;
	}

	public String getText() {
		return text;
	}

	public String getPayType() {
		return payType;
	}
}
