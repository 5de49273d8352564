/*
 * Wraps an EditText, prefilled with the given text, in an AlertDialog. When the positive button is
 * pressed, the typed text is put in the button view's tag, the listener is called, and the dialog
 * is dismissed. The setters may be called in any order before create().
 */
package dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

/** A dialog asking for one line of text. */
public class InputDialog {

	public static class DialogBuilderImpl {
		/** v is the button; its tag holds the text typed. */
		public interface DialogClickListener {
			void onClick(DialogInterface dialog, View v);
		}

		private final Context context;
		private int titleId;
		/**
		 * Starts empty, so without setEditText the dialog opens with an empty field.
		 */
		private String text = "";
		private String positiveText;
		private DialogClickListener positiveListener;

		public DialogBuilderImpl(Context context) {
			this.context = context;
		}

		public DialogBuilderImpl setTitle(int resId) {
			titleId = resId;
			return this;
		}

		public DialogBuilderImpl setEditText(String text) {
			this.text = text;
			return this;
		}

		public DialogBuilderImpl setPositiveButton(String text, DialogClickListener l) {
			positiveText = text;
			positiveListener = l;
			return this;
		}

		public Dialog create() {
			final EditText edit = new EditText(context);
			edit.setText(text);
			// Puts the cursor after the prefilled text.
			edit.setSelection(edit.length());
			final AlertDialog dialog = new AlertDialog.Builder(context).setTitle(titleId).setView(edit)
					.setPositiveButton(positiveText, null).create();
			dialog.setOnShowListener(new DialogInterface.OnShowListener() {
				@Override
				public void onShow(DialogInterface d) {
					dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The tag carries the text because DialogClickListener has no text
							// argument.
							v.setTag(edit.getText().toString());
							positiveListener.onClick(dialog, v);
							// Dismissed after the listener returns, so the listener still works
							// with an open dialog.
							dialog.dismiss();
						}
					});
				}
			});
			return dialog;
		}
	}
}
