/*
 * Shows the about screen: a version label, a close control, a filing-record link and a logo that
 * counts taps. The link is visible only when AppUtils reports a Chinese language, and it opens the
 * registry page through HelpActivity. After enough logo taps, the handler stores the sensor-test
 * flag in ConfigStore and starts TestSensorActivity.
 */
package com.quanolin.masterkegel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanolin.magickegel.R;
import com.quanolin.masterkegel.settings.ConfigStore;
import com.quanolin.masterkegel.ui.Activitys.HelpActivity;
import com.quanolin.masterkegel.ui.base.BaseActivity;
import com.quanolin.masterkegel.utils.AppUtils;

public class AboutActivity extends BaseActivity {

    private static final String TAG = "AboutActivity";
    private TextView versionView;
    private ImageView logoView;
    private TextView beianView;
    /**
     * Logo taps counted since the screen was created or since the test screen was last launched;
     * only the logo listener touches it.
     */
    private int clickCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.C);

        beianView = findViewById(R.id.x7);
        // GONE rather than INVISIBLE, so the link takes no layout space outside Chinese locales.
        beianView.setVisibility(AppUtils.isChineseLanguage() ? View.VISIBLE : View.GONE);
        beianView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HelpActivity.startWithUrl(AboutActivity.this, "https://beian.miit.gov.cn");
            }
        });

        findViewById(R.id.d8).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        logoView = findViewById(R.id.q9);
        // Hidden entry: repeated taps on the logo open the sensor test screen
        logoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps one to ten only raise the count to 10; the eleventh tap takes the else
                // branch, resets to 0 and opens the test screen, so every later launch again needs
                // eleven taps.
                if (clickCount < 10) {
                    clickCount++;
                } else {
                    clickCount = 0;
                    ConfigStore configStore = new ConfigStore();
                    // The flag is stored as the string "1" before TestSensorActivity starts.
                    configStore.saveConfig(ConfigStore.ConfigKey.KEGELCONFIG_TEST_SENSOR, String.valueOf(1));
                    activity.startActivity(new Intent(activity,TestSensorActivity.class));
                }
            }
        });

        versionView = findViewById(R.id.bk);
        versionView.setText("3.6.9");
    }
}
