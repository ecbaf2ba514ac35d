/*
 * Shows a static cycle-information layout, and its only interaction is the back button, which
 * closes the screen.
 */
package com.quanolin.masterkegel.calendarManager;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.quanolin.magickegel.R;
import com.quanolin.masterkegel.ui.base.BaseActivity;

public class MenstrualCycleActivity extends BaseActivity implements View.OnClickListener {
	private ImageButton backButton;
	@Override
	public void onClick(View v) {
		// Only the back button is registered with this listener, so other views never reach this
		// method.
		if (v.getId()== R.id.cycle_back_button) {
			finish();
		}
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_menstrual_cycle);
		backButton = findViewById(R.id.cycle_back_button);
		backButton.setOnClickListener(this);
	}

}
