package com.quanolin.masterkegel.widget;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

/**
 * Simple alert dialogs with a title, a message and a button. The dialog cannot be
 * cancelled by back or outside taps, so the button closes it: its listener gets the dialog and
 * dismisses it itself.
 */
public class ConfirmDialogs {

    public static class AlertDialogBuilder {
        private final Context context;
        private String title;
        private String message;
        private String positiveText;
        private DialogInterface.OnClickListener positiveListener;

        public AlertDialogBuilder(Context context) {
            this.context = context;
        }

        public AlertDialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public AlertDialogBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        public AlertDialogBuilder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        public AlertDialog create() {
            AlertDialog.Builder builder = new AlertDialog.Builder(context)
                    .setTitle(title)
                    .setMessage(message)
                    .setCancelable(false);
            if (positiveText != null) {
                builder.setPositiveButton(positiveText, positiveListener);
            }
            return builder.create();
        }
    }
}
