/*
 * Shows a title and a text for one of four permission explanations, chosen by the int extra "type"
 * that start puts into the launch intent. onCreate reads the extra, defaulting to 0, and initViews
 * fills the two text views from it. Any value outside 0 to 3 shows the first title and text.
 */
package com.quanolin.masterkegel.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quanolin.magickegel.R;
import com.quanolin.masterkegel.ui.base.BaseActivity;

public class PermissionDetailActivity extends BaseActivity {

    /**
     * Read once in onCreate, before initViews uses it.
     */
    private int permissionType;

    private TextView titleView;

    private TextView descriptionView;

    /**
     * Maps 0 to 3 to the four description strings; the starting value is the fallback for any
     * other number, e.g. 7 shows the first description.
     */
    private String getPermissionDescription(int permission) {
        String description = getString(R.string.permission_content_first);
        switch (permission) {
            case 0:
                description = getString(R.string.permission_content_first);
                break;
            case 1:
                description = getString(R.string.permission_content_second);
                break;
            case 2:
                description = getString(R.string.permission_content_third);
                break;
            case 3:
                description = getString(R.string.permission_content_fourth);
                break;
        }
        return description;
    }

    private String getPermissionTitle(int permission) {
        String title = getString(R.string.permission_title_first);
        // This uses the same 0 to 3 mapping as getPermissionDescription. Unmapped values keep the first
        // title.
        switch (permission) {
            case 0:
                title = getString(R.string.permission_title_first);
                break;
            case 1:
                title = getString(R.string.permission_title_second);
                break;
            case 2:
                title = getString(R.string.permission_title_third);
                break;
            case 3:
                title = getString(R.string.permission_title_fourth);
                break;
        }
        return title;
    }

    private void initViews() {

        // The back button only closes this screen.
        findViewById(R.id.back_button)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });

        titleView = findViewById(R.id.title_text);
        titleView.setSelected(true);
        descriptionView = findViewById(R.id.content_text);

        titleView.setText(getPermissionTitle(permissionType));
        descriptionView.setText(getPermissionDescription(permissionType));
    }

    /**
     * The extra key "type" must match the key onCreate reads.
     */
    public static void start(Context source, int permissionType) {
        Intent intent = new Intent(source, PermissionDetailActivity.class);
        intent.putExtra("type", permissionType);
        source.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission_detail);
        permissionType = getIntent().getIntExtra("type", 0);

        initViews();
    }
}
