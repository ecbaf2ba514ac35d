/*
 * Builds a compound header view by inflating R.layout.include_view into this RelativeLayout and
 * keeping the step text, content text and back image found in it. Setters then change their text,
 * size and visibility. Each constructor runs init, so the child fields are set before any setter
 * can be called. The back image closes whatever activity was handed in through setActivity.
 */
package com.quanolin.masterkegel.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanolin.magickegel.R;

public class IncludeView extends RelativeLayout implements View.OnClickListener {
    private TextView stepText;
    private TextView contentText;
    private ImageView backView;
    private Activity activity;
    private Context context;

    public IncludeView(Context context) {
        super(context);
        init(context);
    }

    public IncludeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public IncludeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Inflating with attachToRoot true makes the layout's views children of this view, which lets
     * findViewById on this find them. The lookups must come after inflation, or they return null.
     */
    private void init(Context context) {
        this.context = context;
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.include_view, this, true);
        stepText = findViewById(R.id.include_step);
        contentText = findViewById(R.id.include_content);
        backView = findViewById(R.id.guide_back_image);
        // The listener reads the activity field when the image is clicked, not now. So setActivity
        // may run after construction, but it must run before the back image is clicked.
        backView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Returns the same back image instance, so a caller can change its listener or drawable
     * directly.
     */
    public ImageView getBackView() {
        return backView;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setContentString(String str) {
        contentText.setText(str);
    }

    /**
     * GONE rather than INVISIBLE also frees the content text's space in the layout.
     */
    public void setIsShowContent(boolean isShowContent) {
        if (isShowContent) {
            contentText.setVisibility(View.VISIBLE);
        } else {
            contentText.setVisibility(View.GONE);
        }
    }

    public void setStepString(String str) {
        stepText.setText(str);
    }

    public void setVisibleBack(boolean isVisibleBack) {
        if (isVisibleBack) {
            backView.setVisibility(View.VISIBLE);
        } else {
            backView.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the step text size, which setTextSize(float) reads as scaled pixels.
     */
    public void setStepTextSize(float dimens) {
        stepText.setTextSize(dimens);
    }

}
