/*
 * Drives the IM screens against the local API server and the shared TuitaIMManager store. Tests
 * first sign in seed user 1001, then open group and chat screens by id and tap their views.
 * Messages added through message are saved in the IM store before the chat opens, so the chat
 * lists them alongside the seeded ones. Replies from the server are waited for with TestEnv.await,
 * and local callbacks are run with idle. The IM store is asserted on directly and the server store
 * through ApiServer.
 */
package com.veldania.souyue.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.tuita.sdk.im.TuitaIMManager;
import com.tuita.sdk.im.db.module.MessageHistory;
import com.veldania.souyue.R;
import com.veldania.souyue.TestEnv;
import com.veldania.souyue.activity.LoginActivity;
import com.veldania.souyue.im.ac.AddGroupMemberActivity;
import com.veldania.souyue.im.ac.IMChatActivity;
import com.veldania.souyue.im.ac.IMGroupMebersActivity;
import com.veldania.souyue.im.ac.IMNoLoginActivity;
import com.veldania.souyue.im.ac.NewGroupDetailsActivity;
import com.veldania.souyue.module.ChatMsgEntity;
import com.veldania.souyue.server.ApiServer;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class IMScreensTest {
	/**
	 * A single manager shared by all tests; its message store and outbox are read to check what
	 * the screens did.
	 */
	private static final TuitaIMManager IM = TuitaIMManager.getInstance();
	private ApiServer server;

	@Before
	public void setUp() throws Exception {
		server = TestEnv.startServer();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** The first view under root whose text starts with prefix (or the first of the class when prefix is null). */
	@SuppressWarnings("unchecked")
	private static <T extends View> T find(View root, Class<T> cls, String prefix) {
		// When a prefix is given, a match of cls is cast to TextView, so cls must then be a
		// TextView type. The search is pre-order, so the first match in child order wins.
		if (cls.isInstance(root) && (prefix == null || ((TextView) root).getText().toString().startsWith(prefix))) {
			return (T) root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				T found = find(((ViewGroup) root).getChildAt(i), cls, prefix);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static View screen(Activity a) {
		return a.getWindow().getDecorView();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Reaches the member list as a user would: builds the group details screen, taps the text
	 * starting with 群成员( and builds the activity that tap started.
	 */
	private static IMGroupMebersActivity groupMembers(long groupId) {
		NewGroupDetailsActivity details = Robolectric.buildActivity(NewGroupDetailsActivity.class,
				new Intent().putExtra("group_id", groupId)).setup().get();
		find(screen(details), TextView.class, "群成员(").performClick();
		return Robolectric.buildActivity(IMGroupMebersActivity.class, shadowOf(details).getNextStartedActivity()).setup().get();
	}

	private static View memberRow(IMGroupMebersActivity a, int position) {
		// getView with a null convertView builds a fresh row, so the row's state comes from
		// binding alone.
		ListView list = a.findViewById(R.id.listView);
		return list.getAdapter().getView(position, null, list);
	}

	@Test
	public void ownerDeletesOthersAndAddsContactsNotInTheGroup() {
		TestEnv.signIn();
		// In group 2001 the signed-in user can delete others: row 0 shows no delete button and row
		// 1 does. One delete updates both the title count and the IM store.
		IMGroupMebersActivity a = groupMembers(2001);
		TextView title = a.findViewById(R.id.title_name);
		assertEquals("群成员(4)", title.getText().toString());
		assertEquals(View.GONE, memberRow(a, 0).findViewById(R.id.im_member_delete).getVisibility());
		View delete = memberRow(a, 1).findViewById(R.id.im_member_delete);
		assertEquals(View.VISIBLE, delete.getVisibility());
		delete.performClick();
		assertEquals("群成员(3)", title.getText().toString());
		assertEquals(3, IM.getGroupMembers(2001).size());

		// The add button passes the current contacts as a list under contact; with one entry, the
		// picker offers two candidates.
		a.findViewById(R.id.save).performClick();
		Intent add = shadowOf(a).getNextStartedActivity();
		assertEquals(1, ((List<?>) add.getSerializableExtra("contact")).size());
		AddGroupMemberActivity picker = Robolectric.buildActivity(AddGroupMemberActivity.class, add).setup().get();
		ListView candidates = find(screen(picker), ListView.class, null);
		assertEquals(2, candidates.getCount());
		candidates.setItemChecked(1, true);
		// Checking position 1 and confirming adds that contact to the group and finishes the
		// picker.
		find(screen(picker), TextView.class, "确定").performClick();
		assertEquals(4, IM.getGroupMembers(2001).size());
		assertTrue(picker.isFinishing());
	}

	@Test
	public void memberCannotDeleteAndEntryCondition3HidesAdd() {
		TestEnv.signIn();
		IMGroupMebersActivity a = groupMembers(2002);
		// In group 2002 both the add button and every delete button are hidden.
		assertEquals(View.GONE, a.findViewById(R.id.save).getVisibility());
		assertEquals(View.GONE, memberRow(a, 0).findViewById(R.id.im_member_delete).getVisibility());
		assertEquals(View.GONE, memberRow(a, 1).findViewById(R.id.im_member_delete).getVisibility());
		// A group this device doesn't hold lists nobody.
		IMGroupMebersActivity none = Robolectric.buildActivity(IMGroupMebersActivity.class,
				new Intent().putExtra(IMGroupMebersActivity.EXTRA_GROUPID, 9999L)).setup().get();
		assertEquals("群成员(0)", ((TextView) none.findViewById(R.id.title_name)).getText().toString());
	}

	@Test
	public void noLoginScreenOpensSignInAndClosesOnceSignedIn() {
		// Covers the sign-in prompt shown to signed-out users: the register button sets
		// EXTRA_REGISTER and the login button opens LoginActivity.
		ActivityController<IMNoLoginActivity> c = Robolectric.buildActivity(IMNoLoginActivity.class).setup();
		IMNoLoginActivity a = c.get();
		assertEquals("登录Veldania，和好友一起聊天", ((TextView) a.findViewById(R.id.tv_login_desc)).getText().toString());
		a.findViewById(R.id.btn_my_reg).performClick();
		assertTrue(shadowOf(a).getNextStartedActivity().getBooleanExtra(LoginActivity.EXTRA_REGISTER, false));
		a.findViewById(R.id.btn_my_login).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		// Returning to the screen while still signed out leaves it open.
		c.pause().stop().restart();
		assertFalse(a.isFinishing());
		TestEnv.signIn();
		// Returning after a sign-in finishes it.
		c.stop().restart();
		assertTrue(a.isFinishing());
		IMNoLoginActivity other = Robolectric.buildActivity(IMNoLoginActivity.class).setup().get();
		other.findViewById(R.id.re_cancle).performClick();
		assertTrue(other.isFinishing());
	}

	private static IMChatActivity chat(long chatId, int chatType) {
		// Builds the chat for a chat id and chat type; 0 is used for one-to-one chats and 1 for
		// the group chat 2001. idle then runs whatever the screen posted while loading.
		IMChatActivity a = Robolectric.buildActivity(IMChatActivity.class, new Intent()
				.putExtra(IMChatActivity.EXTRA_CHAT_ID, chatId).putExtra(IMChatActivity.EXTRA_CHAT_TYPE, chatType)).setup().get();
		idle();
		return a;
	}

	private static View row(IMChatActivity a, int position) {
		idle();
		ListView list = a.findViewById(R.id.im_chat_list);
		// Converts the adapter position into a child index; a row that is not on screen gives
		// null.
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/**
	 * Saves a message sent by user 1001, dated age milliseconds ago. Its uuid is built from the
	 * type and the content's hash, so two messages with the same type and content share one uuid.
	 */
	private static MessageHistory message(long chatId, int type, String content, int status, long age) {
		MessageHistory m = new MessageHistory();
		m.chat_id = chatId;
		m.uuid = "t-" + type + content.hashCode();
		m.sender = 1001;
		m.content_type = type;
		m.content = content;
		m.status = status;
		m.date = System.currentTimeMillis() - age;
		IM.saveMessage(m);
		return m;
	}

	@Test
	public void chatShowsRedPacketsAndNoticesWithTimeLines() {
		TestEnv.signIn();
		IMChatActivity a = chat(1002, 0);
		assertEquals("小明", ((TextView) a.findViewById(R.id.im_chat_title)).getText().toString());
		// Both packet rows and the notice are seeded messages of chat 1002; row 1 shows its time
		// line and row 2, the notice, does not.
		assertEquals("恭喜发财，大吉大利", text(row(a, 0), R.id.tv_red_packet_content));
		assertEquals("金币", text(row(a, 0), R.id.tv_red_packet_coin_type));
		assertEquals("HI!小明领取了你的红包", text(row(a, 2), R.id.tv_sysmsg));
		assertEquals(View.VISIBLE, row(a, 1).findViewById(R.id.msg_adapter_item_time).getVisibility());
		assertEquals(View.GONE, row(a, 2).findViewById(R.id.msg_adapter_item_time).getVisibility());
	}

	@Test
	public void packetsWhoseTextDoesNotDecodeOrParseShowAndOpenNothing() {
		TestEnv.signIn();
		// Two type 11 messages: the first is JSON whose text does not show, and the second is not
		// JSON at all; tapping the second opens nothing.
		message(1005, 11, "{\"openId\":\"rp9\",\"text\":\"A\"}", 1, 2000);
		message(1005, 11, "no packet", 1, 1000);
		IMChatActivity a = chat(1005, 0);
		assertEquals("", text(row(a, 0), R.id.tv_red_packet_content));
		row(a, 1).findViewById(R.id.ll_red_packet_item).performClick();
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	private static Dialog shownPacketDialog() {
		// Skips the progress dialog that RedPacketLoading shows while waiting, and returns only a
		// packet dialog that is showing.
		TestEnv.await(() -> ShadowDialog.getLatestDialog() != null && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog)
				&& ShadowDialog.getLatestDialog().isShowing());
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void receivedPacketOpensAndIsReceived() {
		TestEnv.signIn();
		IMChatActivity a = chat(1002, 0);
		// Tapping packet rp1 shows its dialog; the 開 button then receives it, and the amount 1.88
		// appears once the server answers.
		row(a, 0).findViewById(R.id.ll_red_packet_item).performClick();
		View dialog = shownPacketDialog().getWindow().getDecorView();
		assertTrue(find(dialog, TextView.class, "恭喜发财") != null);
		find(dialog, TextView.class, "開").performClick();
		TestEnv.await(() -> find(dialog, TextView.class, "1.88") != null);
		// A received packet's message gets status 4 and its row is drawn at half opacity.
		assertEquals(4, IM.findMessage("m-rp1").status);
		assertEquals(0.5f, row(a, 0).findViewById(R.id.ll_red_packet_item).getAlpha(), 0);
		// The server records the amount per receiving user id.
		JsonObject received = server.store().getAsJsonObject("im").getAsJsonObject("redpackets").getAsJsonObject("rp1").getAsJsonObject("received");
		assertEquals("1.88", received.get("1001").getAsString());

		row(a, 1).findViewById(R.id.ll_red_packet_item).performClick();
		Intent detail = shadowOf(a).getNextStartedActivity();
		// The second packet opens its detail page instead of the open dialog.
		assertTrue(detail.getStringExtra("source_url").endsWith("redpacket/detail.groovy?open_id=rp2"));
	}

	@Test
	public void packetErrorsMarkItFailedAnd3008ShowsItsNotice() {
		TestEnv.signIn();
		// In group chat 2001 both packets fail and their messages get status 5. The first failure
		// shows the app-mismatch notice as an alert title, and the second failure shows the packet
		// dialog's 手慢了 text.
		IMChatActivity a = chat(2001, 1);
		row(a, 0).findViewById(R.id.ll_red_packet_item).performClick();
		TestEnv.await(() -> IM.findMessage("m-rp3").status == 5);
		assertEquals("很抱歉，您当前APP与所发红包APP不一致，无法领取红包", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		row(a, 1).findViewById(R.id.ll_red_packet_item).performClick();
		TestEnv.await(() -> IM.findMessage("m-rp4").status == 5);
		assertTrue(find(shownPacketDialog().getWindow().getDecorView(), TextView.class, "手慢了") != null);

		// A long press on a sender's avatar puts an @ mention of that sender into the input.
		row(a, 0).findViewById(R.id.msg_adapter_item_head).performLongClick();
		assertEquals("@小红 ", ((EditText) a.findViewById(R.id.im_chat_input)).getText().toString());
	}

	@Test
	public void notFriendNoticeSendsFriendRequest() {
		TestEnv.signIn();
		IMChatActivity a = chat(1006, 0);
		// The notice row for chat 1006 is tappable and opens a friend-request dialog.
		TextView notice = row(a, 0).findViewById(R.id.tv_sysmsg);
		assertTrue(notice.getText().toString().startsWith("陌生人 开启了好友验证"));
		notice.performClick();
		idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("我是tester", find(dialog.getWindow().getDecorView(), EditText.class, null).getText().toString());
		// Confirming puts a friend_request carrying the edited text at the end of the outbox.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		List<JsonObject> sent = IM.getOutbox();
		assertEquals("friend_request", sent.get(sent.size() - 1).get("op").getAsString());
		assertEquals("我是tester", sent.get(sent.size() - 1).get("text").getAsString());
	}

	@Test
	public void ownSentMessageRevokesWithinTwoMinutesOnly() {
		TestEnv.signIn();
		// A message of the user's own sent three minutes ago gets a one-item menu, without revoke.
		message(1005, 11, "{\"openId\":\"rp9\",\"text\":\"\"}", 1, 3 * 60 * 1000);
		row(chat(1005, 0), 0).findViewById(R.id.ll_red_packet_item).performLongClick();
		assertEquals(1, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems().length);

		IMChatActivity a = chat(1002, 0);
		View second = row(a, 1);
		second.findViewById(R.id.ll_red_packet_item).performLongClick();
		// For the recent message in chat 1002 the menu's second item is 撤回.
		ShadowAlertDialog menu = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("撤回", menu.getItems()[1].toString());
		menu.clickOnItem(1);
		// The row's view shows another message before the result comes.
		ListView list = a.findViewById(R.id.im_chat_list);
		// Rebinds the long-pressed view to position 0 before the reply arrives, so the revoke must
		// still reach m-rp2 and not whatever the view shows.
		list.getAdapter().getView(0, second, list);
		// After the revoke the message becomes type 1001 and shows as a notice.
		TestEnv.await(() -> IM.findMessage("m-rp2").content_type == 1001);
		assertEquals("你撤回了一条消息", text(row(a, 1), R.id.tv_sysmsg));

		row(a, 0).findViewById(R.id.ll_red_packet_item).performLongClick();
		// Item 0 deletes the message from the IM store and from the list, leaving two rows.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertNull(IM.findMessage("m-rp1"));
		assertEquals(2, ((ListView) a.findViewById(R.id.im_chat_list)).getCount());
	}

	@Test
	public void failedMessagesResendByType() {
		TestEnv.signIn();
		// Three failed messages saved with status 3: a voice note at a remote URL, a voice note at
		// a local path and a local picture. Each failed mark is tapped in turn, and the last
		// outbox entry's content is read.
		message(1005, 12, "{\"url\":\"http://f/v.amr\",\"length\":3}", 3, 0);
		message(1005, 12, "{\"url\":\"/sdcard/v.amr\",\"length\":4}", 3, 0);
		message(1005, 15, "{\"url\":\"/sdcard/p.jpg\",\"vertical\":true,\"minWidth\":10,\"minHeight\":20}", 3, 0);
		IMChatActivity a = chat(1005, 0);
		String[] sent = new String[3];
		for (int i = 0; i < 3; i++) {
			row(a, i).findViewById(R.id.msg_adapter_item_failed).performClick();
			List<JsonObject> out = IM.getOutbox();
			sent[i] = out.get(out.size() - 1).get("content").getAsString();
			// A resend hides the row's failed mark.
			assertEquals(View.GONE, row(a, i).findViewById(R.id.msg_adapter_item_failed).getVisibility());
		}
		// The remote voice content is sent unchanged, while the two local ones are sent with each
		// '/' escaped as \/.
		assertEquals("{\"url\":\"http://f/v.amr\",\"length\":3}", sent[0]);
		assertEquals("{\"url\":\"\\/sdcard\\/v.amr\",\"length\":4}", sent[1]);
		assertEquals("{\"url\":\"\\/sdcard\\/p.jpg\",\"vertical\":true,\"minWidth\":10,\"minHeight\":20}", sent[2]);
	}

	@Test
	public void avatarOpensContactOrSelectsInEditMode() {
		TestEnv.signIn();
		IMChatActivity a = chat(1002, 0);
		// Outside edit mode an avatar tap opens the contact page with viewer_uid=1002&from=3.
		row(a, 0).findViewById(R.id.msg_adapter_item_head).performClick();
		assertTrue(shadowOf(a).getNextStartedActivity().getStringExtra("source_url").contains("viewer_uid=1002&from=3"));
		// In edit mode an avatar tap selects the message instead of opening anything.
		a.findViewById(R.id.im_chat_edit).performClick();
		View first = row(a, 0);
		first.findViewById(R.id.msg_adapter_item_head).performClick();
		assertNull(shadowOf(a).getNextStartedActivity());
		// A packet tapped in edit mode is unselected once the server answers, and its wait closes.
		first.findViewById(R.id.ll_red_packet_item).performClick();
		ListView list = a.findViewById(R.id.im_chat_list);
		// Waits until the server's reply for the packet tapped in edit mode has cleared the row's
		// selection.
		TestEnv.await(() -> !((ChatMsgEntity) list.getAdapter().getItem(0)).isEdit());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		first.findViewById(R.id.msg_adapter_item_head).performClick();
		// The same view shown again for the second message: a tap on the avatar selects that one.
		list.getAdapter().getView(1, first, list);
		first.findViewById(R.id.msg_adapter_item_head).performClick();
		// Leaving edit mode deletes the selected messages: m-rp1 was selected again and m-rp2 was
		// selected through the rebound view.
		a.findViewById(R.id.im_chat_edit).performClick();
		assertNull(IM.findMessage("m-rp1"));
		assertNull(IM.findMessage("m-rp2"));
	}
}
