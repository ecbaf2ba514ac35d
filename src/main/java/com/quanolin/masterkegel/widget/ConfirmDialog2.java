/*
 * An AlertDialog with a custom layout and three buttons: the first dismisses and calls onConfirm,
 * the second dismisses and calls onCancel, and the third only dismisses. The listener is used
 * without a null check, so setListener must be called before either of the first two buttons can
 * be tapped.
 */
package com.quanolin.masterkegel.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.quanolin.magickegel.R;

public class ConfirmDialog2 extends AlertDialog {

    private ConfirmListener listener;

    public ConfirmDialog2(Context context) {
        super(context);
    }

    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }

    public interface ConfirmListener{
        public void onConfirm();

        public void onCancel();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layoutLowerV2);

        Button okBtn=findViewById(R.id.B6);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the listener is notified, so the callback runs
                // after the dialog has started closing.
                dismissSafely();
                listener.onConfirm();
            }
        });
        Button cancelBtn=findViewById(R.id.A6);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissSafely();
                listener.onCancel();
            }
        });

        Button closeBtn=findViewById(R.id.I2);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close button notifies neither callback.
                dismissSafely();
            }
        });
    }

    /**
     * Any Throwable thrown by dismiss is caught and printed, so the listener call that follows in
     * the button handlers still runs.
     */
    private void dismissSafely() {
        try {
            dismiss();
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }
}
