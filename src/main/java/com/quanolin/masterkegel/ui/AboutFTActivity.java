/*
 * Shows an introduction screen whose FlowTextView text is built from four string resources.
 */
package com.quanolin.masterkegel.ui;

import android.os.Bundle;
import android.view.View;

import com.quanolin.magickegel.R;
import com.quanolin.masterkegel.ui.base.BaseActivity2;
import com.quanolin.masterkegel.widget.flowtextview.FlowTextView;

public class AboutFTActivity extends BaseActivity2 {

    private FlowTextView flowTextView;

    /**
     * Public with a single View parameter, the signature a layout onClick attribute needs; it just
     * closes the screen.
     */
    public void OnBack(View view) {

        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_ft_layout);

        flowTextView = findViewById(R.id.ftv);
        String introduceText1 = this.getResources().getString(R.string.FT_textString);
        String introduceText2 = this.getResources().getString(R.string.FT_textStringOne);
        String introduceText3 = this.getResources().getString(R.string.FT_textStringTwo);
        String introduceText4 = this.getResources().getString(R.string.FT_textStringThree);

        // Blank lines separate the first and last parts, while the second and third are joined
        // with nothing between them.
        flowTextView.setText(introduceText1+"\n\n"+introduceText2+introduceText3+"\n\n"+introduceText4);


    }
}
