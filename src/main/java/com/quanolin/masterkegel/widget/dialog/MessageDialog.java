/*
 * General-purpose agree/disagree dialog whose title, message and button labels are set through
 * chained setters before show. setupViews copies each text only when it is non-empty, so null or
 * empty values keep the labels from the layout. Outside taps do not close it, and its height comes
 * from the layout.
 */
package com.quanolin.masterkegel.widget.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.quanolin.magickegel.R;

public class MessageDialog extends BaseDialog {

    private TextView titleView, messageView;
    private TextView disagreeView;
    private TextView agreeView;
    //标题
    private CharSequence title;
    private CharSequence message;
    private CharSequence disagreeText;
    private CharSequence agreeText;

    private AgreementListener listener;


    public MessageDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected boolean isCancelableOnTouch() {
        return false;
    }

    @Override
    protected float getHeightRatio() {
        return -1;
    }

    @Override
    protected void setupViews() {
        titleView = findViewById(R.id.tv_message_title);
        messageView = findViewById(R.id.tv_message_content);
        disagreeView = findViewById(R.id.tv_disagree);
        agreeView = findViewById(R.id.tv_agree);

        // TextUtils.isEmpty treats null and "" alike, so setMessage("") cannot clear the layout's
        // default message.
        if (!TextUtils.isEmpty(agreeText)) {
            agreeView.setText(agreeText);
        }
        if (!TextUtils.isEmpty(disagreeText)) {
            disagreeView.setText(disagreeText);
        }
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        if (!TextUtils.isEmpty(message)) {
            messageView.setText(message);
        }
        // Makes clickable spans in the message respond to taps, for example a link inside a
        // Spanned message passed to setMessage.
        messageView.setMovementMethod(LinkMovementMethod.getInstance());
        bindListeners();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.dialog_message;
    }

    /**
     * Handlers are attached only if the listener was set before onCreate; otherwise both buttons
     * do nothing. Each handler reports a null type and then dismisses.
     */
    private void bindListeners() {
        if (listener != null) {
            disagreeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onDisagree(null);
                    dismiss();
                }
            });
            agreeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAgree(null);
                    dismiss();
                }
            });
        }
    }
    public MessageDialog setAgreeText(CharSequence agreeText) {
        this.agreeText = agreeText;
        return this;
    }

    public MessageDialog setMessage(CharSequence message) {
        this.message = message;
        return this;
    }

    public MessageDialog setDisagreeText(CharSequence disagreeText) {
        this.disagreeText = disagreeText;
        return this;
    }

    public MessageDialog setTitleText(CharSequence title) {
        this.title = title;
        return this;
    }

    /**
     * Must come before the first show, since bindListeners reads it once.
     */
    public MessageDialog setListener(AgreementListener listener) {
        this.listener = listener;
        return this;
    }
}
