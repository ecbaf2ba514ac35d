package com.quanolin.masterkegel.widget.dialog;

import android.app.Activity;

/**
 * Shows delete confirmations for an activity in a MessageDialog. As on the app's other delete
 * dialogs, the disagree button deletes and agree keeps; the answer goes to the activity when it is
 * a DeleteDialogListener.
 */
public class PopupHelper {

    private final Activity activity;
    private MessageDialog dialog;

    public PopupHelper(Activity activity) {
        this.activity = activity;
    }

    public void show(final String title, CharSequence message) {
        if (activity.isFinishing()) {
            return;
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        final DeleteDialogListener listener = activity instanceof DeleteDialogListener
                ? (DeleteDialogListener) activity : null;
        dialog = new MessageDialog(activity).setTitleText(title).setMessage(message)
                .setListener(new AgreementListener() {
                    @Override
                    public void onAgree(String type) {
                        if (listener != null) {
                            listener.onCancel();
                        }
                    }

                    @Override
                    public void onDisagree(String type) {
                        if (listener != null) {
                            listener.onConfirm();
                            listener.onDeleteConfirmed(title);
                            listener.onDeleteStart(title);
                        }
                    }
                });
        dialog.show();
    }
}
