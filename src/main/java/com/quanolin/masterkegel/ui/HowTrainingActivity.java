/*
 * Shows a how-to-train menu: one item opens the first guide screen, another opens the basic
 * training screen, and the back view closes the menu. onCreate attaches this activity as click
 * listener to all three views, and onClick picks the action by view id.
 */
package com.quanolin.masterkegel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.quanolin.magickegel.R;
import com.quanolin.masterkegel.guide.GuideOneActivity;
import com.quanolin.masterkegel.ui.base.BaseActivity2;

public class HowTrainingActivity extends BaseActivity2 implements View.OnClickListener {

    @Override
    public void onClick(View view) {
        // Any other view id falls through without action.
        switch (view.getId()){
            case R.id.text_ig:
                startActivity(new Intent(this,GuideOneActivity.class));
                break;

            case R.id.text_pc:
               startActivity(new Intent(this,MoreBasicTrainActivity.class));
                break;

            case R.id.train_back:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_how_training);
        findViewById(R.id.text_ig).setOnClickListener(this);
        findViewById(R.id.text_pc).setOnClickListener(this);
        findViewById(R.id.train_back).setOnClickListener(this);
    }
}
