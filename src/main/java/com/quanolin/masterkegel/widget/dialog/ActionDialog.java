/*
 * A confirm/cancel dialog with a close icon. BaseDialog sizes it to 80% of screen width and keeps
 * its layout's own height, and outside taps do not close it. Callers must chain setListener before
 * show, because bindListeners runs once from onCreate. Each button reports to the listener and
 * then dismisses.
 */
package com.quanolin.masterkegel.widget.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.quanolin.magickegel.R;

public class ActionDialog extends BaseDialog {

    private ImageView closeView;

    private ActionListener listener;
    private TextView leftView;
    private TextView rightView;

    public ActionDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected boolean isCancelableOnTouch() {
        return false;
    }

    @Override
    protected float getHeightRatio() {
        // -1 tells BaseDialog.applySize to leave the window height as the theme and layout give
        // it.
        return -1;
    }

    public interface ActionListener {

        void onConfirm();

        void onCancel();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.dialog_action;
    }

    @Override
    protected void setupViews() {
        bindViews();
        bindListeners();
    }

    /**
     * The two buttons get handlers only if a listener is already set at this point; otherwise only
     * the close icon responds.
     */
    private void bindListeners() {
        closeView.setOnClickListener(this::onCloseClick);
        if (listener != null) {
            leftView.setOnClickListener(this::onCancelClick);
            rightView.setOnClickListener(this::onConfirmClick);
        }
    }

    private void bindViews() {
        closeView = findViewById(R.id.iv_close);
        leftView = findViewById(R.id.btn_cancel);
        rightView = findViewById(R.id.btn_confirm);
    }

    private void onCloseClick(View v) {
        dismiss();
    }

    private void onCancelClick(View v) {
        listener.onCancel();
        dismiss();
    }

    private void onConfirmClick(View v) {
        listener.onConfirm();
        dismiss();
    }

    public ActionDialog setListener(ActionListener listener) {
        this.listener = listener;
        return this;
    }
}
