/*
 * Appends a clickable policy phrase to the text view's own text. The constructor reads the phrase,
 * link colour and underline flag from styled attributes. makeClickable then trims the current
 * text, appends the phrase wrapped in a ClickableSpan and installs LinkMovementMethod so that taps
 * reach the span. A tap calls whichever listener setOnClickCallBack has stored at that moment, and
 * does nothing if none is set.
 */
package com.quanolin.masterkegel.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import androidx.appcompat.widget.AppCompatTextView;
import android.text.Spanned;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;

import com.quanolin.magickegel.R;

public class PrivatePolicyTextView extends AppCompatTextView {
    private String policyText;
    private int linkColor;
    private boolean underlineText;
    private OnPolicyClickListener clickCallBack;

    public PrivatePolicyTextView(Context context) {
        this(context, null);
    }

    /**
     * Does nothing when no policy phrase was given. It runs only once, from the constructor, so a
     * later setText call replaces the text and drops the link.
     */
    private void makeClickable() {
        if (!TextUtils.isEmpty(policyText)) {
            SpannableStringBuilder text = new SpannableStringBuilder(this.getText().toString().trim());
            SpannableString policyString = new SpannableString(policyText);
            // The span covers only the phrase, from 0 to its length. For example, a 14-character
            // phrase gets 0 to 14, so the trimmed original text before it stays unlinked.
            policyString.setSpan(new ClickableSpan() {

                @Override
                public void onClick(View widget) {
                    if (clickCallBack != null) {
                        clickCallBack.onPolicyClick();
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // Calling super first applies the default link styling, and the attribute
                    // colour and underline flag then override it.
                    super.updateDrawState(ds);
                    ds.setColor(linkColor);
                    ds.setUnderlineText(underlineText);
                }
            }, 0, policyText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            text.append(policyString);
            this.setText(text);
            // Without LinkMovementMethod the TextView does not route touches to the ClickableSpan,
            // so the phrase would not respond.
            this.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    public void setOnClickCallBack(OnPolicyClickListener callback) {
        this.clickCallBack = callback;
    }

    public interface OnPolicyClickListener {
        void onPolicyClick();

    }

    public PrivatePolicyTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PrivatePolicyTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Absent attributes fall back to a blue link colour with underlining on. A missing phrase
        // gives null, which makeClickable skips.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.K0, defStyleAttr, 0);
        this.policyText = ta.getString(2);
        linkColor = ta.getColor(1, Color.BLUE);
        underlineText = ta.getBoolean(0, true);
        ta.recycle();

        makeClickable();
    }


}
