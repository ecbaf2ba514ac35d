/*
 * Compound title bar that inflates title_bar into itself and exposes setters for its step title,
 * content text and back button. Every constructor runs initView, which finds the three children.
 * It also wires the back button to finish the activity passed through setActivity.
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

public class TitleBar extends RelativeLayout implements View.OnClickListener
{
    private TextView contentText;
    private ImageView backButton;
    private TextView stepTitle;
    private Activity activity;
    private Context context;

    public TitleBar(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initView(context);
    }

    public TitleBar(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initView(context);
    }

    public TitleBar(Context context)
    {
        super(context);
        initView(context);
    }

    private void initView(Context context)
    {
        this.context = context;
        ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.title_bar, this, true);
        // The lookups work right after inflating because attachToRoot true makes the layout's
        // views children of this bar.
        stepTitle = findViewById(R.id.title_step);
        contentText = findViewById(R.id.title_content);
        backButton = findViewById(R.id.title_back);
        // activity is read at click time, so setActivity must be called before the back button can
        // be tapped.
        backButton.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                activity.finish();
            }
        });
    }

    public void setActivity(Activity act)
    {
        activity = act;
    }

    public void setIsShowContent(boolean show)
    {
        // GONE also frees the space the view took, unlike INVISIBLE.
        if (show)
        {
            contentText.setVisibility(View.VISIBLE);
        }
        else
        {
            contentText.setVisibility(View.GONE);
        }
    }
    
    public void setContentString(String content)
    {
        contentText.setText(content);
    }

    public void setVisibleBack(boolean visible)
    {
        if (visible)
        {
            backButton.setVisibility(View.VISIBLE);
        }
        else
        {
            backButton.setVisibility(View.GONE);
        }
    }
    public void setStepString(String stepString)
    {
        stepTitle.setText(stepString);
    }
    /**
     * Sets the step text size in the default sp unit.
     */
    public void setStepTextSize(float textSize)
    {
        stepTitle.setTextSize(textSize);
    }

    /**
     * A caller can set a new click listener on this view, which replaces the finish behaviour
     * wired in initView.
     */
    public ImageView getBackView()
    {
        return backButton;
    }

    @Override
    public void onClick(View v)
    {
    }
}
