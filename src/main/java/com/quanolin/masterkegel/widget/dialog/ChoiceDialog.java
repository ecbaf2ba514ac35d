package com.quanolin.masterkegel.widget.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.quanolin.magickegel.R;

/**
 * Bottom sheet with a title and cancel/confirm choices. A single onClick routes both buttons by
 * view id, notifies the optional listener, then dismisses either way.
 */
public class ChoiceDialog extends BottomSheetBaseDialog implements View.OnClickListener {

    /**
     * Set from bindView during the superclass constructor; an initializer here would overwrite it
     * afterwards.
     */
    TextView titleView;
    private ChoiceListener listener;


    public ChoiceDialog(@NonNull Context context) {
        super(context);
    }




    public interface ChoiceListener {
        void onConfirm();

        void onCancel();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_choice;
    }

    /**
     * Read only on click, so it can be set after construction.
     */
    public void setListener(ChoiceListener listener) {
        this.listener = listener;
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_choice_cancel) {
            if (listener != null) listener.onCancel();
            dismiss();
        } else if (v.getId() == R.id.tv_choice_confirm) {
            if (listener != null) listener.onConfirm();
            dismiss();
        }

    }

    @Override
    public void bindView(View view) {
        titleView = view.findViewById(R.id.tv_choice_title);
        view.findViewById(R.id.tv_choice_cancel).setOnClickListener(this);
        view.findViewById(R.id.tv_choice_confirm).setOnClickListener(this);
    }
}
