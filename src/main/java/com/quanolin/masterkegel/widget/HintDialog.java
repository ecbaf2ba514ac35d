/*
 * Builds a hint dialog from dialog_hint, with a title, a message, an optional underlined link and
 * an optional note. The builder keeps the last dialog it built, so the caller can change the
 * message and call refresh to rebind it. The caller can also close it through dismiss or
 * setMessageDismissingIfZero. create always makes a new dialog, while refresh reuses the held one
 * and makes one only when none is held.
 */
package com.quanolin.masterkegel.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanolin.magickegel.R;

public class HintDialog extends Dialog {
	public HintDialog(Context context) {
		super(context);
	}

	public HintDialog(Context context, int theme) {
		super(context, theme);
	}

	public static class HintDialogBuilder {
		/**
		 * Dialog from the latest create or refresh. dismiss clears it so the next refresh starts
		 * fresh.
		 */
		HintDialog dialog = null;
		private Context context;
		private String title;
		private String message;
		private String note;
		private String linkText;
		private DialogInterface.OnClickListener linkListener;
		public HintDialogBuilder(Context context) {
			this.context = context;
		}
		public HintDialog create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			dialog = new HintDialog(context,R.style.custom_dialog);
			View layout = inflater.inflate(R.layout.dialog_hint, null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
			((TextView) layout.findViewById(R.id.dialog_title)).setText(title);
			((TextView) layout.findViewById(R.id.dialog_message)).setText(message);
			if (linkText != null){
				TextView linkTxt = layout.findViewById(R.id.dialog_link);
				linkTxt.setText(linkText);
				// setFlags replaces all paint flags with underline alone, which is why the next
				// line switches antialiasing back on.
				linkTxt.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
				linkTxt.getPaint().setAntiAlias(true); 
				if (linkListener != null){
					linkTxt.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							// Reads the builder's dialog field at click time, so the listener gets
							// whichever dialog is held then.
							linkListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
						}
					});
				}
			}
			if (note != null){
				((TextView) layout.findViewById(R.id.dialog_note)).setText(note);
			}
			dialog.setContentView(layout);
			return dialog;
		}
		public HintDialogBuilder setMessage(String message) {
			this.message = message;
			return this;
		}	
		/**
		 * Inflates a fresh layout and rebinds every stored field; setContentView swaps it into the
		 * held dialog, so a showing dialog updates in place. It never calls show.
		 */
		public void refresh(){
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View layout = inflater.inflate(R.layout.dialog_hint, null);
			if (dialog == null){
				dialog = new HintDialog(context,R.style.custom_dialog);
			}
			dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
			((TextView) layout.findViewById(R.id.dialog_title)).setText(title);
			((TextView) layout.findViewById(R.id.dialog_message)).setText(message);
			if (linkText != null){
				TextView linkTxt = layout.findViewById(R.id.dialog_link);
				linkTxt.setText(linkText);
				linkTxt.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
				linkTxt.getPaint().setAntiAlias(true); 
				if (linkListener != null){
					linkTxt.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							linkListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
						}
					});
				}
			}
			if (note != null){
				((TextView) layout.findViewById(R.id.dialog_note)).setText(note);
			}
			dialog.setContentView(layout);
		}
		public void dismiss(){
			// Only a showing dialog is dismissed and forgotten; a built but hidden one stays held.
			if (dialog != null && dialog.isShowing()){
				dialog.dismiss();
				dialog = null;
			}
		}
		/**
		 * Parses the message as an int, so "0" or "00" dismisses the held dialog, while null or
		 * non-numeric text throws NumberFormatException. Unlike dismiss, it keeps the reference.
		 * The new message appears only after refresh.
		 */
		public HintDialogBuilder setMessageDismissingIfZero(String message) {
			this.message = message;
			
			//关闭dialog
			if (Integer.valueOf(message) == 0 && dialog != null){
				dialog.dismiss();
			}
			return this;
		}
		public HintDialogBuilder setNoteRes(int msgInt) {
			note = (String) context.getText(msgInt);
			return this;
		}
		public HintDialogBuilder setNote(String message) {
			note = message;
			return this;
		}
		public HintDialogBuilder setLinkRes(int msgInt, DialogInterface.OnClickListener listener) {
			linkText = (String) context.getText(msgInt);
			linkListener = listener;
			return this;
		}
		public HintDialogBuilder setLink(String message, DialogInterface.OnClickListener listener) {
			linkText = message;
			linkListener = listener;
			return this;
		}		
		public HintDialogBuilder setTitleRes(int titleInt) {
			title = (String) context.getText(titleInt);
			return this;
		}
		public HintDialogBuilder setTitle(String title) {
			this.title = title;
			return this;
		}	
	}
}
