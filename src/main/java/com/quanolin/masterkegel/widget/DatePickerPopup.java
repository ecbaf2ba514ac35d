/*
 * Full-width pop-up window holding a date picker with two buttons. The first button (R.id.Lk) only
 * closes the window. The second (R.id.Mk) reads the picker's time string, gives it to the listener
 * passed to the constructor and then closes.
 */
package com.quanolin.masterkegel.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.quanolin.magickegel.R;
import com.quanolin.masterkegel.widget.DatePicker.DatePicker;

public class DatePickerPopup extends PopupWindow {
    private static final String TAG = "WheelViewPWindow";

    private Context context;
    private DatePicker mDatePicker;

    public DatePickerPopup(Context context, DatePickerPopup.OnTimeSelectListener onTimeSelectListener) {
        super(context);
        this.context = context;

        LayoutInflater inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(R.layout.layoutLowerI1, null);
        mDatePicker = contentView.findViewById(R.id.y4);

        // The window is set up before the listeners are attached, and both use the same inflated
        // view.
        setupWindow(contentView);
        setupListeners(contentView, onTimeSelectListener);
    }

    private void setupWindow(View contentView) {
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable, so the pop-up takes key input while it is shown.
        setFocusable(true);
        setAnimationStyle(R.style.ml);
        // Sets a translucent black background with alpha 0xb0 (176 of 255).
        setBackgroundDrawable(new ColorDrawable(0xb0000000));
    }

    private void setupListeners(View contentView, DatePickerPopup.OnTimeSelectListener onTimeSelectListener) {
        contentView.findViewById(R.id.Lk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        contentView.findViewById(R.id.Mk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String time = mDatePicker.getTime();
                // The listener is called on every confirm, so it must not be null.
                onTimeSelectListener.onTimeSelected(time);
                dismiss();
            }
        });
    }

    /**
     * Receives the time string from the picker when the user confirms.
     */
    public interface OnTimeSelectListener {
        void onTimeSelected(String time);
    }
}
