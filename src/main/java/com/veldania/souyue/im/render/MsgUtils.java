/*
 * Decides when the chat list puts a time line between two messages.
 */
package com.veldania.souyue.im.render;

import com.veldania.souyue.module.ChatMsgEntity;

public class MsgUtils {
	/** Messages more than this apart get a time line between them. */
	static final long TIME_GAP = 5 * 60 * 1000;

	public static boolean needShowTime(ChatMsgEntity prev, ChatMsgEntity cur) {
		// Strictly greater: two messages exactly 300000 ms apart get no line.
		return cur.getDate() - prev.getDate() > TIME_GAP;
	}
}
