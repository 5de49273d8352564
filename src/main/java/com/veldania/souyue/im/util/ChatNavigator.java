/*
 * Opens a chat contact's person page, passing the contact's chat id as the viewed user along with
 * the caller's from code.
 */
package com.veldania.souyue.im.util;

import android.app.Activity;

import com.tuita.sdk.im.db.module.Contact;
import com.veldania.souyue.circle.model.PersonPageParam;
import com.veldania.souyue.circle.ui.CircleSubscribeHelper;

public class ChatNavigator {
	/** Opens the contact's person page; from tells where it was opened (3 single chat, 2 group chat). */
	public static void showContactInfo(Activity a, Contact contact, int from) {
		PersonPageParam param = new PersonPageParam();
		param.setViewerUid(contact.getChat_id());
		param.setFrom(from);
		CircleSubscribeHelper.openPersonPage(a, param);
	}
}
