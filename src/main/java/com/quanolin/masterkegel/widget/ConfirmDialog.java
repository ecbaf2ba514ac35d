/*
 * Builds a non-cancelable confirmation dialog from dialog_confirm, with a title, an optional note
 * and an optional positive button. The builder's setters store texts and listeners and return the
 * builder for chaining. create reads them once, so later setter calls do not reach a dialog
 * already built. Each create call returns a new dialog.
 */
package com.quanolin.masterkegel.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.quanolin.magickegel.R;

public class ConfirmDialog extends Dialog {
	public ConfirmDialog(Context context) {
		super(context);
	}

	public ConfirmDialog(Context context, int theme) {
		super(context, theme);
	}

	public static class ConfirmDialogBuilder {
		/**
		 * 上下文
		 */
		private Context context;
		private String positiveText;
		private String negativeText;
		private String title;
		private String note;
		private DialogInterface.OnClickListener positiveListener;
		private DialogInterface.OnClickListener negativeListener;
		private View customView;

		public ConfirmDialogBuilder(Context context) {
			this.context = context;
		}
		/**
		 * Create the custom dialog
		 */
		public ConfirmDialog create() {
			// instantiate the dialog with the custom Theme
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final ConfirmDialog dialog = new ConfirmDialog(context,R.style.custom_dialog);
			// Back and outside taps cannot close it, so the positive listener must dismiss it.
			dialog.setCancelable(false);
			View layout = inflater.inflate(R.layout.dialog_confirm, null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
			
			// set the title
			((TextView) layout.findViewById(R.id.dialog_title)).setText(title);
			// set the positive button
			if (positiveText != null){
				((Button) layout.findViewById(R.id.dialog_positive)).setText(positiveText);
				// Without a listener the button shows its text, but nothing here handles a click.
				if (positiveListener != null){
					layout.findViewById(R.id.dialog_positive).setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							// The listener gets this dialog and BUTTON_POSITIVE.
							positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
						}
					});
				}
			}else{
				// No positive text removes the button rather than showing it blank.
				layout.findViewById(R.id.dialog_positive).setVisibility(View.GONE);
			}

			// Without a note, the layout's own text for dialog_note stays.
			if (note != null){
				((TextView) layout.findViewById(R.id.dialog_note)).setText(note);
			}
			dialog.setContentView(layout);
			return dialog;
		}
		
		public ConfirmDialogBuilder setCustomView(View view) {
			customView = view;
			return this;
		}
		public ConfirmDialogBuilder setNoteRes(int msgInt) {
			// The String cast holds only for plain string resources; styled text returns another
			// CharSequence and throws ClassCastException.
			note = (String) context.getText(msgInt);
			return this;
		}
		public ConfirmDialogBuilder setNote(String message) {
			note = message;
			return this;
		}
		public ConfirmDialogBuilder setNegativeButtonRes(int msgInt, DialogInterface.OnClickListener listener) {
			negativeText = (String) context.getText(msgInt);
			negativeListener = listener;
			return this;
		}
		public ConfirmDialogBuilder setNegativeButton(String message, DialogInterface.OnClickListener listener) {
			negativeText = message;
			negativeListener = listener;
			return this;
		}
		public ConfirmDialogBuilder setPositiveButtonRes(int msgInt, DialogInterface.OnClickListener listener) {
			positiveText = (String) context.getText(msgInt);
			positiveListener = listener;
			return this;
		}
		public ConfirmDialogBuilder setPositiveButton(String message, DialogInterface.OnClickListener listener) {
			positiveText = message;
			positiveListener = listener;
			return this;
		}

		public ConfirmDialogBuilder setTitleRes(int titleInt) {
			title = (String) context.getText(titleInt);
			return this;
		}
		public ConfirmDialogBuilder setTitle(String title) {
			this.title = title;
			return this;
		}
	}
}
