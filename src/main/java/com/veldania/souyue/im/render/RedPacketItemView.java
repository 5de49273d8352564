/*
 * Shows a red-packet chat message and runs the flow for opening it. A tap either shows the
 * packet's detail or, for a packet not yet taken, shows a loading indicator, builds a
 * RedPacketDialog and sends an open request. Results arrive through the HttpCallback methods,
 * which are keyed by request ids 38005 and 38007 and act on the static pendingMsg rather than on
 * the bound row. Packet data is parsed as JSON from the message text into MsgNativeContent and
 * cached per message id. A 38007 success stores status 4, either error stores 5, and both statuses
 * dim the bubble.
 */
package com.veldania.souyue.im.render;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Base64;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.veldania.souyue.R;
import com.veldania.souyue.im.module.MsgNativeContent;
import com.veldania.souyue.im.services.IMServiceManager;
import com.veldania.souyue.im.util.RedPacketNavigator;
import com.veldania.souyue.module.ChatMsgEntity;
import com.veldania.souyue.net.HttpResponse;
import com.veldania.souyue.utils.UserManager;

import http.HttpCallback;
import http.HttpRequest;
import redpacket.RedPacketDialog;
import redpacket.RedPacketLoading;
import request.RedPacketOpener;
import request.RedPacketQuery;

/**
 * 红包消息
 *
 */
public final class RedPacketItemView extends ChatItemView implements RedPacketDialog.RedPacketDialogListener, HttpCallback {

	private TextView contentView;
	private TextView coinTypeView;
	private RedPacketDialog redPacketDialog;
	/**
	 * Static, so one pending packet is shared by all red-packet rows. Each tap that starts an open
	 * overwrites it, and both response handlers read it.
	 */
	public static ChatMsgEntity pendingMsg = null;

	/**
	 * Keyed by the message id narrowed to int. A failed parse stores null, which counts as a miss,
	 * so the text is parsed again on the next lookup.
	 */
	private SparseArray<MsgNativeContent> nativeContentCache = new SparseArray<MsgNativeContent>();

	public RedPacketItemView(Context context, MessageAdapter<ChatMsgEntity> adapter, int itemType) {
		super(context, adapter, itemType);
	}

	@Override
	public final void setupListeners() {
		super.setupListeners();
		viewFinder.findView(itemView, R.id.ll_red_packet_item).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MsgNativeContent nativeContent = getNativeContent(msgEntity);
				// A packet whose text doesn't parse has nothing to open.
				if (nativeContent == null) {
					return;
				}
				// Detail opens for a one-to-one packet (chat type 0) that the user sent or that
				// has status 4, and for a group packet (type 1) with status 4. Anything else
				// starts opening; for example, a received type-0 packet with status 5 does.
				if (msgEntity.getChatType() == 0 && (!msgEntity.isComMsg() || (msgEntity.isComMsg() && msgEntity.status == 4)) || msgEntity.getChatType() == 1 && msgEntity.status == 4) {
					RedPacketNavigator.showDetail(context,nativeContent.getOpenId());
				} else {
					pendingMsg = msgEntity;
					RedPacketLoading.getInstance().show(context);
					String showName = "";
					// The dialog title is the sender's nickname in a group, the chat name for a
					// one-to-one received packet, and the user's own name for a sent one.
					if(msgEntity.isComMsg()){
						if(msgEntity.getChatType() == 1){
							showName = msgEntity.getNickname();
						}
						else{
							showName = messageManager.getChatName();
						}
					}
					else{
						showName = UserManager.getInstance().getUser().name();
					}
					// The dialog is built before the request is sent, so the response handlers
					// have one to fill.
					redPacketDialog = RedPacketDialog.create(context, msgEntity.getIconUrl(), showName, nativeContent.getOpenId()).setListener(RedPacketItemView.this);
					RedPacketOpener.open(context,  RedPacketItemView.this, nativeContent.getOpenId());
				}
			}
		});
		viewFinder.findView(itemView, R.id.ll_red_packet_item).setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				if (!adapter.isEditMode()) {
					// No copy entry, and only the delete action.
					showLongClickMenu(false, true);
				}
				return true;
			}
		});
	}

	@Override
	public final void bindData(int position) {
		super.bindData(position);
		contentView = (TextView) viewFinder.findView(itemView, R.id.tv_red_packet_content);
		coinTypeView = (TextView) viewFinder.findView(itemView, R.id.tv_red_packet_coin_type);
		View view = viewFinder.findView(itemView, R.id.ll_red_packet_item);
		// Statuses 4 and 5 dim the bubble to half opacity; the else branch restores it, which
		// matters when a row is rebound.
		if (msgEntity.status == 4 || msgEntity.status == 5) {
			view.setAlpha(0.5f);
		} else {
			view.setAlpha(1.0f);
		}
		if (getNativeContent(msgEntity) != null) {
			String tempWishes = "";
			try {
				// The wishes are stored Base64-encoded. A decode failure leaves the text empty.
				tempWishes = new String(Base64.decode(getNativeContent(msgEntity).getText(), Base64.DEFAULT));
			} catch (Exception e) {
			}
			contentView.setText(tempWishes);
			Log.d("11111", "wishes decode:" + tempWishes);
			coinTypeView.setText(getNativeContent(msgEntity) != null ? getNativeContent(msgEntity).getPayType() : "");
		}
	}

	@Override
	protected final int getLeftLayoutRes() {
		return R.layout.msg_native_red_packet_left_view;
	}

	@Override
	protected final int getRightLayoutRes() {
		return R.layout.msg_native_red_packet_right_view;
	}

	private MsgNativeContent getNativeContent(ChatMsgEntity msgEntity) {
		MsgNativeContent nativeContent = nativeContentCache.get((int) msgEntity.getId());
		if (nativeContent == null) {
			nativeContent = parseNativeContent(msgEntity);
			nativeContentCache.put((int) msgEntity.getId(), nativeContent);
		}
		return nativeContent;
	}

	private static MsgNativeContent parseNativeContent(ChatMsgEntity msgEntity) {
		MsgNativeContent nativeContent = null;
		try {
			nativeContent = new Gson().fromJson(msgEntity.getText(), MsgNativeContent.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return nativeContent;
	}

	/**
	 * Saves the status of chatMsgEntity in the store and on the entity itself, then redraws the
	 * list.
	 */
	private void updateStatus(ChatMsgEntity chatMsgEntity, int status) {
		// The same status value goes to the store and to the entity's read flag; the redraw then
		// applies the dimming above.
		IMServiceManager.getInstance().updateMessageStatus(chatMsgEntity.getRetry(), chatMsgEntity.getType(), chatMsgEntity.chatId, status);
		chatMsgEntity.setIsRead(status);
		adapter.notifyDataSetChanged();
	}

	@Override
	public final void queryRedPacket() {
		// Queries the row's bound message, not pendingMsg.
		final MsgNativeContent nativeContent = getNativeContent(msgEntity);
		if (nativeContent != null) {
			RedPacketQuery.query(context, this, nativeContent.getOpenId());
		}
	}

	@Override
	public final void onHttpError(HttpRequest httpRequest) {
		// Any exception while handling is swallowed, so an error without a dialog shows nothing.
		try {
			int errorCode = httpRequest.getError().getErrorCode();
			AlertDialog.Builder builder = null;
			switch (httpRequest.getRequestId()) {
				case 38005:
					RedPacketLoading.getInstance().dismiss();
					updateStatus(pendingMsg, 5);
					builder = new AlertDialog.Builder(context);

					// Code 3008 shows a plain alert instead of the red-packet dialog.
					if (errorCode == 3008) {
						builder.setTitle("很抱歉，您当前APP与所发红包APP不一致，无法领取红包");
						builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
							}
						});
						builder.show();
					} else {
						redPacketDialog.setWishes("").setCode(errorCode);
						RedPacketDialog.showDialog();
					}
					break;
				case 38007:
					Log.d("111111", "onHttpResponse REDPACKET_RECEIVE:" + errorCode);
					RedPacketLoading.getInstance().dismiss();
					updateStatus(pendingMsg, 5);
					redPacketDialog.reset();
					redPacketDialog.showResult(1, "", errorCode);
					break;
				default:
					break;
			}
		} catch (Exception e) {
		}

	}

	@Override
	public final void onHttpStart(HttpRequest httpRequest) {
	}

	@Override
	public final void onHttpResponse(HttpRequest httpRequest) {
		HttpResponse baseResponse = (HttpResponse) httpRequest.getResponse();
		baseResponse.getHead();
		int code = baseResponse.getCode();
		switch (httpRequest.getRequestId()) {
			case 38005:
				if (baseResponse != null) {
					RedPacketLoading.getInstance().dismiss();
					// In edit mode the response toggles the row's selection instead of showing the
					// dialog.
					if (!adapter.isEditMode()) {

						Log.d("111111", "onHttpResponse text:" + pendingMsg.getText());
						MsgNativeContent nativeContent = getNativeContent(pendingMsg);
						if (nativeContent != null) {
							String wishes = nativeContent.getText();
							try {
								wishes = new String(Base64.decode(nativeContent.getText(), Base64.DEFAULT));
							} catch (Exception ignore) {
							}
							// The detail link is offered only for the user's own packet.
							redPacketDialog.setWishes(wishes).setCode(code).setShowDetail(pendingMsg.isComMsg() ? false : true);
							RedPacketDialog.showDialog();
						}
					} else {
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
				break;
			case 38007:
				if (baseResponse != null) {
					// Marks the packet received with status 4 before showing the amount taken from
					// the body's red_price.
					updateStatus(pendingMsg, 4);
					JsonObject body = baseResponse.getBody();
					Log.d("111111", "onHttpResponse body11:" + body.toString());
					String red_price = body.get("red_price").getAsString();

					redPacketDialog.reset();
					redPacketDialog.setShowDetail(true);
					redPacketDialog.showResult(1, red_price, code);
				}
			default:
				break;
		}
	}
}
