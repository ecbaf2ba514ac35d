/*
 * Confirmation dialog with a checkbox whose state is saved to ConfigStore on every change,
 * whichever button is pressed. Cancel dismisses, while confirm only notifies the listener (read at
 * click time) and leaves closing to the caller. The size is 80% of screen width with the layout's
 * own height.
 */
package com.quanolin.masterkegel.widget.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;

import com.quanolin.magickegel.R;
import com.quanolin.masterkegel.settings.ConfigStore;

public class CheckDialog extends BaseDialog {
    private CheckBox checkBox;

    private Button cancelButton;
    private Button confirmButton;
    private ConfirmListener listener;

    public CheckDialog(@NonNull Context context) {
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
        bindViews();
        bindListeners();
    }

    private void bindListeners()   {
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();

            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm without a listener does nothing, and the dialog stays open either way.
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Stores the flag as the text "true" or "false". Each toggle writes at once, so
                // unchecking after checking leaves "false" even if the dialog is then cancelled.
                new ConfigStore().saveConfig(ConfigStore.ConfigKey.KEGELCONFIG_GUIDE_TEST,String.valueOf(isChecked));

            }
        });
    }

    private void bindViews() {
        checkBox=findViewById(R.id.cb_guide_test);
        cancelButton = findViewById(R.id.btn_cancel);
        confirmButton = findViewById(R.id.btn_confirm);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.dialog_check;
    }

    public interface ConfirmListener {
        void onConfirm();
    }

    /**
     * Returns this so calls can chain before show.
     */
    public CheckDialog setListener(ConfirmListener listener) {

        this.listener = listener;
        return this;
    }
}
