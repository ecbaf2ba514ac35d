/*
 * Shows one of two fixed texts, chosen by Mode, with a single action button that reports to an
 * optional listener. setMode must be called before the dialog is first shown, since bindContent
 * reads it during onCreate. The listener is read at click time, so it may be set at any point. The
 * button does not dismiss the dialog, and outside taps do not close it.
 */
package com.quanolin.masterkegel.widget.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.quanolin.magickegel.R;

public class AdvanceDialog extends BaseDialog {
    private TextView titleText,descText,extraText;
    private Mode mode;

    public AdvanceDialog(@NonNull Context context) {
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

    public interface AdvanceListener {
        void onAdvance();
    }

    private AdvanceListener listener;

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public enum Mode {
        ADVANCE, CLEARANCE
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.dialog_advance;
    }

    @Override
    protected void setupViews() {

        bindContent();
    }

    private void bindContent() {
        titleText=findViewById(R.id.tv_advance_title);
        descText=findViewById(R.id.tv_advance_content);
        extraText=findViewById(R.id.tv_advance_extra);


        // ADVANCE hides the extra line and CLEARANCE fills and shows it. The views are set only
        // when onCreate runs, so a mode set after the first show does not change them.
        switch (mode) {
            case ADVANCE:
                titleText.setText(R.string.advance_title);
                descText.setText(R.string.advance_content);
                extraText.setVisibility(View.GONE);
                break;
            case CLEARANCE:
                titleText.setText(R.string.clearance_title);
                descText.setText(R.string.clearance_content);
                extraText.setText(R.string.clearance_extra);
                extraText.setVisibility(View.VISIBLE);
                break;
        }

        findViewById(R.id.btn_advance).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.onAdvance();
                }
            }
        });
    }

    public void setListener(AdvanceListener listener){
        this.listener=listener;
    }
}
