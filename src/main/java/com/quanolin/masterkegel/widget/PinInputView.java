/*
 * Builds four masked digit TextViews inside the given container, with divider views between them,
 * and connects a KeyboardView from the activity to fill them. Each digit key fills the first empty
 * slot, and the delete key clears the last filled slot. Filling the fourth slot passes the four
 * digits, joined in order, to OnInputCompleteListener. At construction, the keys with the
 * mode-change or delete code are marked pressed.
 */
package com.quanolin.masterkegel.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.method.PasswordTransformationMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanolin.magickegel.R;
import com.quanolin.masterkegel.utils.AppUtils;

import java.util.List;

public class PinInputView {

    private Context context;
    private Keyboard keyboard;
    private KeyboardView keyboardView;
    LinearLayout container;
    /**
     * The slots are filled from left to right, and they are considered empty when their text is
     * the empty string.
     */
    TextView[] digitViews = new TextView[4];

    public boolean enabled = true;
    OnInputCompleteListener callback;

    public PinInputView(Activity act, Context context, LinearLayout container, OnInputCompleteListener callback) {
        this.context = context;
        this.container = container;
        // context and container are assigned first because createDigitViews uses both.
        createDigitViews();
        keyboard = new Keyboard(context, R.xml.xmlIdB);
        // The activity's layout must contain this KeyboardView, or the calls that follow throw
        // NullPointerException.
        keyboardView = act.findViewById(R.id.D8);

        keyboardView.setEnabled(true);

        keyboardView.setKeyboard(keyboard);
        keyboardView.setPreviewEnabled(false);

        keyboardView.setOnKeyboardActionListener(keyListener);

        this.callback = callback;
        List<Keyboard.Key> keys = keyboardView.getKeyboard().getKeys();
        for (Keyboard.Key key : keys) {
            // Key.onPressed toggles the key's pressed state, so these two keys start out drawn as
            // pressed.
            if (key.codes[0] == Keyboard.KEYCODE_MODE_CHANGE
                    || key.codes[0] == Keyboard.KEYCODE_DELETE) {
                key.onPressed();
            }
        }
    }

    private KeyboardView.OnKeyboardActionListener keyListener = new KeyboardView.OnKeyboardActionListener() {

        @Override
        public void swipeUp() {
        }

        @Override
        public void swipeRight() {
        }

        @Override
        public void swipeLeft() {
        }

        @Override
        public void swipeDown() {
        }

        @Override
        public void onText(CharSequence text) {
        }

        @Override
        public void onRelease(int primaryCode) {
        }

        @Override
        public void onPress(int primaryCode) {
        }

        @Override
        public void onKey(int primaryCode, int[] keyCodes) {

            if (primaryCode == Keyboard.KEYCODE_DELETE) {
                removeLastDigit();
            } else if (primaryCode == Keyboard.KEYCODE_MODE_CHANGE) {
                // the mode-change key enters nothing
            } else {
                // Any other key code is treated as a character code. For example, 49 becomes "1".
                char code = (char) primaryCode;
                addDigit(Character.toString(code));
            }
        }
    };

    /**
     * Scans from the last slot back to the first and clears only the first filled slot it finds.
     * With "12" entered, slot 1 is cleared, and with nothing entered, nothing happens.
     */
    private void removeLastDigit() {
        for (int i = digitViews.length - 1; i >= 0; i--) {
            TextView text = digitViews[i];
            if (!text.getText().toString().equals("")) {
                text.setText("");
                return;
            }
        }
    }

    /**
     * The password transformation changes only what is displayed, so getText returns the raw
     * digits.
     */
    private String getPin() {
        StringBuffer pinBuf = new StringBuffer();

        for (TextView digit : digitViews) {
            pinBuf.append(digit.getText().toString());
        }
        return pinBuf.toString();
    }

    private void createDigitViews() {

        for (int i = 0; i < digitViews.length; i++) {
            digitViews[i] = new TextView(context);
            LinearLayout.LayoutParams textViewParm = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            // Each slot is weighted 1, so the four slots split the container's space equally.
            textViewParm.weight=(float) 1.0;
            digitViews[i].setLayoutParams(textViewParm);
            container.addView(digitViews[i]);

            digitViews[i].setTransformationMethod(PasswordTransformationMethod
                    .getInstance());
            digitViews[i].setGravity(Gravity.CENTER);
            digitViews[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, AppUtils.toPixels(context, 60));
            digitViews[i].setTextColor(Color.parseColor("#000000"));
            // A divider is added after every slot except the last, giving three dividers for four
            // slots. Its width comes from a dimension resource.
            if(i<digitViews.length-1){
                View delimiter=new View(context);
                LinearLayout.LayoutParams delimiterParm = new LinearLayout.LayoutParams(
                        (int)context.getResources().getDimension(R.dimen.Wf),
                        ViewGroup.LayoutParams.MATCH_PARENT);
                delimiter.setLayoutParams(delimiterParm);
                delimiter.setBackgroundColor(Color.parseColor("#000000"));
                container.addView(delimiter);
            }
        }
    }

    private void addDigit(String value) {
        // Once all four slots are full, further keys are ignored until a digit is deleted.
        for (int i = 0; i < digitViews.length; i++) {
            TextView dText = digitViews[i];
            if (dText.getText().toString().equals("")) {
                dText.setText(value);
                if (i == digitViews.length - 1) {
                    // The callback fires as soon as the fourth slot is filled. The slots are not
                    // cleared afterward.
                    callback.onComplete(getPin());
                }
                return;
            }
        }
    }

    private boolean isLetter(String l) {
        if ("abcdefghijklmnopqrstuvwxyz".indexOf(l.toLowerCase()) > -1) {
            return true;
        } else {
            return false;
        }
    }

    public void hideKeyboard() {
        if (keyboardView.getVisibility() == View.VISIBLE) {
            // INVISIBLE hides the keyboard but keeps its layout space.
            keyboardView.setVisibility(View.INVISIBLE);
        }
    }

    public void showKeyboard() {
        int visibility = keyboardView.getVisibility();
        if (visibility == View.GONE || visibility == View.INVISIBLE) {
            keyboardView.setVisibility(View.VISIBLE);
        }
    }

    public interface OnInputCompleteListener {
        void onComplete(String str);
    }
}
