/*
 * Renders one row of a chat message list. It inflates a left or right layout, binds the message at
 * a given adapter index to the shared head, name, time, send-status, unread and checkbox views,
 * and wires taps on the avatar, checkbox and failed marker. Subclasses supply the two layouts and
 * layer their own listeners and binding on top by calling super first. Every listener reads
 * msgEntity, which bindData sets, so a listener acts on whichever message the row last showed.
 * Long-click menus route delete and revoke through IMServiceManager and the adapter, and a revoke
 * completes only when a broadcast carries the message's retry id.
 */
package com.veldania.souyue.im.render;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.tuita.sdk.Constants;
import com.tuita.sdk.im.db.module.Contact;
import com.tuita.sdk.im.db.module.UserBean;
import com.veldania.souyue.R;
import com.veldania.souyue.im.ac.IMChatActivity;
import com.veldania.souyue.im.services.IMServiceManager;
import com.veldania.souyue.im.util.ChatNavigator;
import com.veldania.souyue.module.ChatMsgEntity;
import com.veldania.souyue.utils.StringUtils;
import com.veldania.souyue.utils.UserManager;

import dialog.MessageMenu;

public abstract class ChatItemView implements ChatItemRenderer {
	protected Context context;
	protected View itemView;
	protected MessageAdapter<ChatMsgEntity> adapter;
	private TextView timeView;
	/**
	 * Message from the latest bindData call; null until the first bind.
	 */
	protected ChatMsgEntity msgEntity;
	private ImageView headView;
	private TextView userNameView;
	public DisplayImageOptions displayOptions;
	/**
	 * Per-row lookup cache, so each view id is searched in the hierarchy only once per row.
	 */
	protected ViewFinder viewFinder;
	private int itemType;
	private ProgressBar sendingProgress;
	private TextView failedView;
	/**
	 * Adapter index of the latest bind; resendMessage removes the row at this index.
	 */
	protected int position;
	protected MessageActions messageManager;
	protected CheckBox checkBox;
	private ImageView unreadView;

	public ChatItemView(Context context, MessageAdapter<ChatMsgEntity> adapter,
			int itemType) {
		this.context = context;
		this.adapter = adapter;
		this.itemType = itemType;
		// Bit 0 of itemType picks the side: itemType 3 gives (3 & 1) == 1 and inflates
		// getRightLayoutRes(), while 2 inflates getLeftLayoutRes(). These abstract getters run
		// during super construction, before any subclass field is initialised, so overrides must
		// not read subclass fields.
		itemView = LayoutInflater.from(context).inflate(
				((this.itemType & 1) == 1) ? getRightLayoutRes()
						: getLeftLayoutRes(), null);
		viewFinder = new ViewFinder();
		sendingProgress = (ProgressBar) viewFinder.findView(itemView, R.id.msg_adapter_item_sending);
		failedView = (TextView) viewFinder.findView(itemView, R.id.msg_adapter_item_failed);
		checkBox = (CheckBox) viewFinder.findView(itemView,R.id.msg_adapter_item_checkbox);

		// init ImageLoader
		displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).showImageOnLoading(R.drawable.default_head)
				.showImageForEmptyUri(R.drawable.default_head).showImageOnFail(R.drawable.default_head)
				.displayer(new RoundedBitmapDisplayer(10)).build();
	}

	@Override
	public final void setMessageManager(MessageActions messageManager) {
		this.messageManager = messageManager;
	}

	protected abstract int getLeftLayoutRes();

	protected abstract int getRightLayoutRes();

	@Override
	public final View getItemView() {
		return itemView;
	}

	/**
	 * 初始化控件的监听器
	 */
	@Override
	public void setupListeners() {
		// This handler, the long-click and touch handlers and the revoke flow cast context to
		// Activity or IMChatActivity, so rows must be built with an IMChatActivity.
		viewFinder.findView(itemView, R.id.msg_adapter_item_head).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!adapter.isEditMode()) {
					// In normal mode a tap opens a profile unless the chat type is 4; in edit mode
					// it toggles the row's selection instead.
					if (msgEntity.getChatType() != 4) {
						Contact contact = new Contact();
						// A received message opens the sender's id and icon; an own message sets
						// only the current user's id, parsed as a long.
						if (msgEntity.isComMsg()) {
							contact.setAvatar(msgEntity.getIconUrl());
							contact.setChat_id(msgEntity.getSendId());
						} else {
							contact.setChat_id(Long.parseLong(UserManager.getInstance().getUserId()));
						}
						// Chat type 0 opens the profile with mode 3; every other type that reaches
						// here opens it with mode 2.
						if (msgEntity.getChatType() == 0) {
							ChatNavigator.showContactInfo((Activity) context, contact, 3);
						} else {
							// 个人资料
							ChatNavigator.showContactInfo((Activity) context, contact, 2);
						}
					}
				} else {
					// setChecked also fires the checkbox listener, which sets the same edit flag
					// and background again, so both paths end in the same state.
					if (checkBox.isChecked()) {
						checkBox.setChecked(false);
						msgEntity.setEdit(false);
						checkBox.setBackgroundResource(R.drawable.im_chat_checkbox);
					} else {
						msgEntity.setEdit(true);
						checkBox.setChecked(true);
						checkBox.setBackgroundResource(R.drawable.im_chat_checkbox_selected);
					}

				}

			}
		});
		viewFinder.findView(itemView, R.id.msg_adapter_item_head).setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// Only received messages in chat type 1 react: the input gets "@nickname " and the
				// sender becomes an @ target. Returning true consumes the long press in every
				// case, so no click follows it.
				if (!adapter.isEditMode() && msgEntity.getChatType() == 1) {
					if(msgEntity.isComMsg()){
						IMServiceManager.getInstance().addAtMember(msgEntity.getSendId());
						((IMChatActivity)context).setEditMsg("@"+msgEntity.getNickname() + " ");
						String newname=msgEntity.getNickname();
						UserBean user=new UserBean();
						user.setNick(newname);
						user.setUid(msgEntity.getSendId());
						((IMChatActivity)context).setAtFriend(user);
					}
				}
				return true;
			}
		});
		viewFinder.findView(itemView, R.id.msg_adapter_item_head).setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Log.v("log", "head imageview touch:"+event.getAction());
				// Returning false leaves the event to the click and long-click handlers. Release
				// or cancel tells the activity to end any pending avatar long-press.
				if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
					((IMChatActivity)context).cancelHeadLongClick();
				}
				return false;
			}
		});
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isCheck) {
				// Keeps the bound entity's edit flag and the background in step with the box,
				// including when bindData restores the state through setChecked.
				if (isCheck) {
					msgEntity.setEdit(true);
					checkBox.setBackgroundResource(R.drawable.im_chat_checkbox_selected);
				} else {
					msgEntity.setEdit(false);
					checkBox.setBackgroundResource(R.drawable.im_chat_checkbox);
				}
			}
		});
		/**
		 * 发送失败后重新发送
		 */
		failedView = (TextView) viewFinder.findView(itemView, R.id.msg_adapter_item_failed);
		// Layouts without a failed marker get no resend handler.
		if(failedView!=null){
			viewFinder.findView(itemView, R.id.msg_adapter_item_failed).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (!adapter.isEditMode() && msgEntity != null) {
						// Picks the resend call by message type. Types not listed, such as 1001,
						// do nothing.
						switch (msgEntity.getType()) {
							case 0:
								messageManager.resendText(msgEntity);
								break;
							case 3:
								messageManager.resendSpecialMessage(msgEntity);
								break;
							case 4:
								messageManager.resendExtraMessage(msgEntity);
								break;
							case 7:
								messageManager.resendNameCard(msgEntity);
								break;
							case 8:
								messageManager.resendLocation(msgEntity);
								break;
							case 9:
								messageManager.resendLink(msgEntity);
								break;
							case 10:
								messageManager.resendCustomMessage(msgEntity);
								break;
							case 11:
								messageManager.resendRedPacket(msgEntity);
								break;
							case 12:
							case 1210:
								// A url starting with "http:" resends the server copy. Any other
								// url goes to resendLocalVoice with the stored length, for example
								// "/sdcard/a.amr".
								if(msgEntity.getUrl().startsWith("http:")){
									messageManager.resendVoice(msgEntity);
								} else {
									messageManager.resendLocalVoice(msgEntity, msgEntity.getVoiceLength());
								}
								break;
							case 13:
								messageManager.resendVideo(msgEntity);
								break;
							case 14:
								messageManager.resendIBeacon(msgEntity);
								break;
							case 15:
							case 1510:
								// As with voice: an "http:" url resends the server image, and
								// anything else resends the local file with its orientation and
								// minimum size.
								if(msgEntity.getUrl().startsWith("http:")){
									messageManager.resendImage(msgEntity);
								} else {
									messageManager.resendLocalImage(msgEntity, msgEntity.getUrl(), msgEntity.isVertical(), msgEntity.getMinWidth(), msgEntity.getMinHeight());
								}
								break;
							case 19:
								messageManager.resendSpecialMessage(msgEntity);
								break;
							case 20:
								messageManager.resendFile(msgEntity);
								break;
							case 22:
								messageManager.resendUnsupported(msgEntity);
								break;
							case 23:
								messageManager.resendNearby(msgEntity);
								break;
							default:
								break;
						}
					}
				}
			});
		}		

	}

	/**
	 * 消息内容绑定具体数据
	 * 
	 * @param position
	 */
	@Override
	public void bindData(int position) {
		this.position = position;
		// The first bind fills viewFinder's cache; later binds reuse the cached views.
		headView = (ImageView) viewFinder.findView(itemView, R.id.msg_adapter_item_head);
		userNameView = (TextView) viewFinder.findView(itemView, R.id.msg_adapter_item_user_name);
		timeView = (TextView) viewFinder.findView(itemView, R.id.msg_adapter_item_time);
		unreadView = (ImageView) viewFinder.findView(itemView,R.id.msg_adapter_item_unread);

		msgEntity = this.adapter.getItem(position);
		ImageLoader.getInstance().displayImage(msgEntity.getIconUrl(), headView, displayOptions);

		// Names show only on received messages in chat type 1. Other received messages hide the
		// name, and own messages leave it as the layout set it.
		if (msgEntity.isComMsg()) {
			if (msgEntity.getChatType() == 1) {
				if (userNameView != null) {
					userNameView.setVisibility(View.VISIBLE);
					userNameView.setText(msgEntity.getNickname());
				}
			} else {
				if (userNameView != null) {
					userNameView.setVisibility(View.GONE);
				}
			}
		}

		// 自己发送的消息显示发送状态
		if (!msgEntity.isComMsg()) {
			// This block dereferences failedView and sendingProgress without checks, so layouts
			// used for own messages need both views.
			if (msgEntity.isSending()) {
				failedView.setVisibility(View.GONE);
				sendingProgress.setVisibility(View.VISIBLE);
			} else if (msgEntity.isSendFailed()) {
				failedView.setVisibility(View.VISIBLE);
				sendingProgress.setVisibility(View.GONE);
			} else {
				hideSendStatus();
			}
		}

		// Row 0 has no previous message to compare with, so its time always shows. A negative
		// index leaves timeView untouched.
		if (position == 0) {
			timeView.setVisibility(View.VISIBLE);
			timeView.setText(StringUtils.formatChatTime(msgEntity.getDate()));
		} else if (position > 0) {// 通过比较前一条和此条消息发送时间的差距，是否显示时间
			if (MsgUtils.needShowTime(adapter.getItem(position - 1), msgEntity)) {
				timeView.setVisibility(View.VISIBLE);
				timeView.setText(StringUtils.formatChatTime(msgEntity.getDate()));
			} else {
				timeView.setVisibility(View.GONE);
			}
		}

		// 部分消息类型不显示CheckBox
		if (msgEntity.getType() == 1001
				|| msgEntity.getType() == 6
				|| msgEntity.getType() == 27
				|| msgEntity.getType() == 35) {
			checkBox.setVisibility(View.GONE);
		} else {
			if (adapter.isEditMode()) {
				checkBox.setVisibility(View.VISIBLE);
				checkBox.setChecked(msgEntity.isEdit());
				if (msgEntity.isEdit()) {
					checkBox.setBackgroundResource(R.drawable.im_chat_checkbox_selected);
				} else {
					checkBox.setBackgroundResource(R.drawable.im_chat_checkbox);
				}
			} else {
				checkBox.setVisibility(View.GONE);

			}
		}

		// Runs for received messages too, repeating the status shown above, with null checks.
		if (sendingProgress != null && msgEntity.isSending()) {
			sendingProgress.setVisibility(View.VISIBLE);
		} else if (failedView != null && msgEntity.isSendFailed()) {
			failedView.setVisibility(View.VISIBLE);
		}

		if (unreadView != null && msgEntity.isComMsg() && msgEntity.isShowUnreadLine()) {
			unreadView.setVisibility(View.VISIBLE);
		} else if (unreadView != null) {
			unreadView.setVisibility(View.GONE);
		}

		// Runs last, so in edit mode it overrides every status indicator set above.
		if (adapter.isEditMode()) {
			hideSendStatus();
		}
	}

	private void hideSendStatus() {
		// Null checks let layouts without these views share the method.
		if (failedView != null) {
			failedView.setVisibility(View.GONE);
		}
		if (sendingProgress != null) {
			sendingProgress.setVisibility(View.GONE);
		}
	}

	final class ViewFinder {
		/**
		 * A missing view is stored as null. Because get returns null both for a stored null and an
		 * absent key, the lookup is retried on the next call.
		 */
		private SparseArray<View> viewCache = new SparseArray<View>();

		@SuppressWarnings("unchecked")
		final <T extends View> T findView(View convertView, int resId) {
			View v = viewCache.get(resId);

			if (v == null) {
				v = convertView.findViewById(resId);
				viewCache.put(resId, v);
			}

			// Unchecked cast: a wrong target type fails with ClassCastException only at the
			// caller's assignment.
			return (T) v;
		}
	}

	MessageMenu.ForwardCallback forwardListener = new MessageMenu.ForwardCallback() {

		@Override
		public void onDelete(ChatMsgEntity msg) {
			// Deletes the stored message by its retry id, then removes its row, wherever the list
			// has it now.
			IMServiceManager.getInstance().deleteMessage(messageManager.getChatId(), msg.getRetry(), msg.getChatType());
			// removeItem ignores any index outside the list, including a negative one for a
			// message that is no longer present.
			removeItem(adapter.getPosition(msg));
		}
	};

	MessageMenu.RevokeListener revokeListener = new MessageMenu.RevokeListener() {
		@Override
		public void onRevoke(final ChatMsgEntity msg,
				final MessageMenu.ResultCallback callback) {
			// The worker thread only builds the receiver. Registration and the revoke request run
			// on the UI thread through itemView.post.
			new Thread() {
				@Override
				public void run() {
					final BroadcastReceiver msgReceiver = new BroadcastReceiver() {

						@Override
						public void onReceive(Context receiverContext, Intent intent) {
							// Another message's result leaves this receiver waiting for its own.
							if (!msg.getRetry().equals(intent.getStringExtra("data"))) {
								return;
							}
							try {
								// This message's result ends the wait: finally unregisters the
								// receiver.
								if (msg.getRetry().equals(intent.getStringExtra("data"))) {
									// On a match the stored message is rewritten with the revoke
									// text, the row turns into a type 1001 line through
									// revokeItem, and the menu is told the revoke succeeded.
									IMServiceManager.getInstance().updateRevokedMessage(msg.getRetry(),
											context.getResources().getString(R.string.im_revoke_success), false);
									revokeItem(adapter.getPosition(msg));
									callback.onResult(true);
								}
							} catch (Exception ignore) {
							} finally {
								try {
									context.unregisterReceiver(this);
								} catch (Exception ignore) {
								}
							}
						}
					};

					itemView.post(new Runnable() { 
						@Override
						public void run() {
							// 等待撤回结果的广播
							context.registerReceiver(msgReceiver, new IntentFilter(Constants.ACTION_MSG_REVOKE));
							// A false return means no broadcast is coming, so the menu gets false
							// and the receiver is removed. Each step swallows its own exception,
							// so the unregister runs even if the callback throws.
							if (!IMServiceManager.getInstance().revokeMessage(msg.getRetry())) {
								try {
									callback.onResult(false);
								} catch (Exception ignore) {
								}
								try {
									context.unregisterReceiver(msgReceiver);
								} catch (Exception ignore) {
								}
							}
						}
					});
				}
			}.start();
		}
	};

	protected final void removeItem(int pos){
		// Out-of-range indexes, for example -1 or getCount(), do nothing.
		if(pos<0 || pos>=adapter.getCount()){
			return;
		}
		this.adapter.remove(this.adapter.getItem(pos));
	}

	protected final void revokeItem(int pos){
		if(pos<0 || pos>=adapter.getCount()){
			return;
		}
		ChatMsgEntity msg = adapter.getItem(pos);
		// Rewrites the message in place as a system line with the revoke text and sender id 0,
		// then redraws. bindData then hides the checkbox for it.
		msg.setType(1001);
		msg.setText(context.getResources().getString(R.string.im_revoke_success));
		msg.setSendId(0l);
		this.adapter.notifyDataSetChanged();
	}

	protected final void resendMessage(){
		// Uses position from the latest bind, so it targets the row this view currently shows.
		IMServiceManager.getInstance().deleteMessage(this.messageManager.getChatId(), this.msgEntity.getRetry(), this.msgEntity.getChatType());
		removeItem(this.position);
	}

	protected final void showLongClickMenu(boolean showCopy, boolean onlyDeleteFlag){
		if (!adapter.isEditMode()) {
			MessageMenu.MessageMenuBuilder longclickbuilder = new MessageMenu.MessageMenuBuilder(context);
			longclickbuilder.setShowCopy(showCopy);
			longclickbuilder.setOnlyDelete(onlyDeleteFlag);
			boolean canRevoke = true;
			// Revoke needs all of these: the current user is the sender, status is 1, the message
			// is at most 120000 ms (two minutes) old, and MessageMenuBuilder.canRevoke accepts it.
			// For example, a message sent 150 s ago fails the age check.
			if (msgEntity.getSendId() != Long.parseLong(UserManager.getInstance()
					.getUserId())
					|| msgEntity.status != 1) {
				canRevoke = false;
			}
			if (System.currentTimeMillis()
					- msgEntity.getDate() > 120000) {
				canRevoke = false;
			}

			if (!MessageMenu.MessageMenuBuilder
					.canRevoke(msgEntity)) {
				canRevoke = false;
			}
			longclickbuilder.setCanRevoke(canRevoke);
			longclickbuilder.setMessage(msgEntity, forwardListener);
			longclickbuilder.setRevokeListener(revokeListener);
			longclickbuilder.create().show();
		}
	}
}
