/*
 * Builds the long-click list dialog for one chat message: the delete entry always comes at index
 * 0, and a revoke entry is added when setCanRevoke(true) was called. Index 0 hands the message to
 * the ForwardCallback. Any other index goes to the RevokeListener, together with a ResultCallback
 * that shows a toast only on failure. setMessage, and setRevokeListener when revoke is offered,
 * must come before create(). canRevoke is a static test callers can use to choose the flag.
 */
package dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.Toast;

import com.veldania.souyue.module.ChatMsgEntity;

import java.util.ArrayList;
import java.util.List;

/** The long-click menu of a chat message: delete, revoke. */
public class MessageMenu {

	public interface ForwardCallback {
		void onDelete(ChatMsgEntity msg);
	}

	public interface RevokeListener {
		void onRevoke(ChatMsgEntity msg, ResultCallback callback);
	}

	public interface ResultCallback {
		void onResult(boolean success);
	}

	public static class MessageMenuBuilder {
		private final Context context;
		private boolean canRevoke;
		private ChatMsgEntity msg;
		private ForwardCallback forwardCallback;
		private RevokeListener revokeListener;

		public MessageMenuBuilder(Context context) {
			this.context = context;
		}

		/** The one menu shown (a red packet's) has no copy entry: delete and revoke only. */
		public void setShowCopy(boolean b) {
		}

		public void setOnlyDelete(boolean b) {
		}

		/** Notices (types 6, 1001) and messages never sent (no retry id) cannot be revoked. */
		public static boolean canRevoke(ChatMsgEntity msg) {
			// Example: type 6 or 1001 gives false whatever its retry value; any other type gives
			// true only when getRetry() is non-empty.
			return msg.getType() != 6 && msg.getType() != 1001 && !TextUtils.isEmpty(msg.getRetry());
		}

		public void setCanRevoke(boolean b) {
			// Decides whether create() adds the revoke entry as index 1.
			canRevoke = b;
		}

		public void setMessage(ChatMsgEntity msg, ForwardCallback cb) {
			this.msg = msg;
			forwardCallback = cb;
		}

		public void setRevokeListener(RevokeListener l) {
			revokeListener = l;
		}

		public Dialog create() {
			final List<String> items = new ArrayList<String>();
			items.add("删除");
			if (canRevoke) {
				items.add("撤回");
			}
			return new AlertDialog.Builder(context).setItems(items.toArray(new String[0]), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// With canRevoke false there is no index 1, so the else branch only ever means
					// revoke.
					if (which == 0) {
						forwardCallback.onDelete(msg);
					} else {
						revokeListener.onRevoke(msg, new ResultCallback() {
							@Override
							public void onResult(boolean success) {
								// Only a failure is reported here; success shows nothing.
								if (!success) {
									Toast.makeText(context, "撤回失败", Toast.LENGTH_SHORT).show();
								}
							}
						});
					}
				}
			}).create();
		}
	}
}
