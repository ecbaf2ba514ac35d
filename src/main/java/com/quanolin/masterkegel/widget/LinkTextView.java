/*
 * A text view that appends a clickable link string to the end of its own text; the link's text,
 * color and underline come from XML attributes. Every constructor chains to the three-argument
 * one, which reads the attributes, recycles the TypedArray and calls appendLink once. Tapping the
 * link calls the OnLinkClickListener if one is set.
 */
package com.quanolin.masterkegel.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.quanolin.magickegel.R;

/**
 * the textview with string linked with a click listener
 */

public class LinkTextView extends AppCompatTextView {

    public LinkTextView(Context context) {
        this(context, null);
    }

    private String linkText;
    private int linkColor;
    private boolean underline;

    private void appendLink() {
        // Without a linkText attribute, the text is left as it is and no movement method is set.
        if (!TextUtils.isEmpty(linkText)) {
            // The existing text is trimmed first, so "Agree to " loses its trailing space and runs
            // straight into the link text.
            SpannableStringBuilder builder = new SpannableStringBuilder(getText().toString().trim());
            SpannableString span = new SpannableString(linkText);
            ClickableSpan clickStr = new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    // The listener is read when the link is clicked, so setOnClickCallBack can be
                    // called after construction.
                    if (linkListener != null) {
                        linkListener.onLinkClick();
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(linkColor);
                    //是否有下划线
                    ds.setUnderlineText(underline);
                }
            };
            // The span covers only the appended link text, not the text before it.
            span.setSpan(clickStr, 0, linkText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(span);
            setText(builder);
            //设置点击事件才能生效，还需要这一句代码
            setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    private LinkTextView.OnLinkClickListener linkListener;

    public void setOnClickCallBack(OnLinkClickListener linkListener) {
        this.linkListener = linkListener;
    }

    public LinkTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LinkTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.attrIds80, defStyle, 0);
        //text of the link string to display
        linkText = ta.getString(R.styleable.attrIds80_linkText);
        //color of the link: default Color.BLUE
        linkColor = ta.getColor(R.styleable.attrIds80_linkColor, Color.BLUE);
        //underline of the link
        underline = ta.getBoolean(R.styleable.attrIds80_linkUnderline, true);
        // The TypedArray is recycled before appendLink runs, which is possible because the three
        // values are already copied into fields.
        ta.recycle();
        // appendLink runs only here, so a later setText call replaces the text without the link.
        appendLink();
    }

    public interface OnLinkClickListener {
        void onLinkClick();
    }
}
