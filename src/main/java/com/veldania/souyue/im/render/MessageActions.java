/*
 * Lets a chat row reach the screen it sits in: send a friend request, read the chat's name and id,
 * and send a message again. Each message kind has its own resend method. The local voice and image
 * variants take the extra values their kind needs: a length, or a url, an orientation flag and a
 * minimum size.
 */
package com.veldania.souyue.im.render;

import com.veldania.souyue.module.ChatMsgEntity;

/** What a chat row asks of its chat screen. */
public interface MessageActions {
	void sendFriendRequest(String text);

	String getChatName();

	long getChatId();

	void resendText(ChatMsgEntity msg);

	void resendSpecialMessage(ChatMsgEntity msg);

	void resendExtraMessage(ChatMsgEntity msg);

	void resendNameCard(ChatMsgEntity msg);

	void resendLocation(ChatMsgEntity msg);

	void resendLink(ChatMsgEntity msg);

	void resendCustomMessage(ChatMsgEntity msg);

	void resendRedPacket(ChatMsgEntity msg);

	void resendVoice(ChatMsgEntity msg);

	void resendLocalVoice(ChatMsgEntity msg, int voiceLength);

	void resendVideo(ChatMsgEntity msg);

	void resendIBeacon(ChatMsgEntity msg);

	void resendImage(ChatMsgEntity msg);

	void resendLocalImage(ChatMsgEntity msg, String url, boolean vertical, int minWidth, int minHeight);

	void resendFile(ChatMsgEntity msg);

	void resendUnsupported(ChatMsgEntity msg);

	void resendNearby(ChatMsgEntity msg);
}
