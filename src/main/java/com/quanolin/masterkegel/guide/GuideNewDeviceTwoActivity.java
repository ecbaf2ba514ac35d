/*
 * Shows the second guide step for a new device: a GIF chosen by sub-type plays, and once it
 * completes a loop the text changes and a next button appears. Callers open it through start,
 * which puts the sub-type in the intent. onCreate finds the views first and then fills them, since
 * initContent uses them. Tapping the GIF or the button moves on to GuideThreeActivity.
 */
package com.quanolin.masterkegel.guide;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import core.hardware.ble.device.GuideGifPaths;

import com.quanolin.magickegel.R;
import com.quanolin.masterkegel.ui.base.BaseActivity;
import com.quanolin.masterkegel.widget.IncludeView;

import java.io.IOException;

import pl.droidsonroids.gif.AnimationListener;
import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class GuideNewDeviceTwoActivity extends BaseActivity  implements View.OnClickListener{
    private IncludeView headView;
    private GifImageView guideImage;
    private TextView guideText;
    private Button stepButton;

    private int subType;
    /**
     * Intent extra key shared by start, which writes it, and initContent, which reads it.
     */
    private static String EXTRA_SUB_TYPE = "subType";

    private void initContent() {
        // Reads -1 if the activity was launched without the extra, for example by an intent not
        // built through start; that value goes to GuideGifPaths unchanged.
        subType = getIntent().getIntExtra(EXTRA_SUB_TYPE, -1);
        headView.setStepString(getResources().getString(R.string.guideStep2));
        headView.setContentString(getResources().getString(R.string.guideStepText2));
        headView.setActivity(this);
        headView.getBackView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });

        guideText.setText(R.string.guideStep2Text1);

        try {
            // Create a new GifDrawable from the specified Resources and resource identifier
            GifDrawable gifFromResource;
            gifFromResource = new GifDrawable( getResources(), GuideGifPaths.getStepTwoGif(subType));
            guideImage.setImageDrawable(gifFromResource);
            // The library calls this each time an animation loop finishes, so the second text and
            // the button appear after the first full play; later loops set the same values again.
            gifFromResource.addAnimationListener(new AnimationListener() {
                @Override
                public void onAnimationCompleted(int loopNumber) {
                    guideText.setText(R.string.guideStep2Text2);
                    stepButton.setVisibility(View.VISIBLE);
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    private void initViews() {
        headView = findViewById(R.id.include_head);
        guideImage = findViewById(R.id.guide2_img);
        guideText = findViewById(R.id.guide2_text);
        stepButton = findViewById(R.id.guide2_step);

        stepButton.setOnClickListener(this);
        guideImage.setOnClickListener(this);
    }

    /**
     * Opens this screen with the sub-type that initContent expects to find in the intent.
     */
    public static void start(Context context, int subType) {
        Intent intent = new Intent(context, GuideNewDeviceTwoActivity.class);
        intent.putExtra(EXTRA_SUB_TYPE, subType);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.guide2_img:
            case R.id.guide2_step:
                startActivity(new Intent(this, GuideThreeActivity.class));
                overridePendingTransition(R.anim.activity_enter_right, R.anim.activity_exit_left);
                // Finished so the next step replaces this one instead of stacking on top of it.
                this.finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_new_device_two);
        initViews();
        initContent();
    }
}
