/*
 * Shows four styled text pages of terms and a line linking to the user agreement and privacy
 * policy, and records whether the user accepts. initViews builds the link line and fills every
 * page through bindPage, which looks up a heading, body and footer for the page index. Agreeing
 * stores true in ConfigStore, returns RESULT_OK and closes; disagreeing stores false and closes
 * without setting a result, so the caller gets the default RESULT_CANCELED.
 */
package com.quanolin.masterkegel.ui;

import android.os.Bundle;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.quanolin.magickegel.R;
import com.quanolin.masterkegel.app.AppConstants;
import com.quanolin.masterkegel.settings.ConfigStore;
import com.quanolin.masterkegel.ui.Activitys.HelpActivity;
import com.quanolin.masterkegel.ui.base.BaseActivity;
import com.quanolin.masterkegel.utils.AppUtils;
import com.quanolin.masterkegel.utils.SpanUtils;

public class ProtocolActivity extends BaseActivity {
    private TextView headerView;
    private TextView pageOneView;
    private TextView pageTwoView;
    private TextView pageThreeView;
    private TextView pageFourView;
    private TextView agreeButton;
    private TextView disagreeButton;
    private TextView agreementText;

    /**
     * Maps page indexes 0 to 3 to their headings; any other index falls back to the page one
     * heading.
     */
    private String getHeadingText(int index) {
        switch (index) {
            case 0:
                return getString(R.string.page_one_heading);
            case 1:
                return getString(R.string.page_two_heading);
            case 2:
                return getString(R.string.page_three_heading);
            case 3:
                return getString(R.string.page_four_heading);
            default:
                return getString(R.string.page_one_heading);
        }
    }

    /**
     * Pages 0 and 1 share the first body text; pages 2, 3 and any other index share the second.
     */
    private String getBodyText(int index) {
        switch (index) {
            case 0:
            case 1:
                return getString(R.string.page_body_first);
            case 2:
            case 3:
            default:
                return getString(R.string.page_body_second);
        }
    }

    /**
     * Same mapping as getHeadingText, with unknown indexes falling back to the page one footer.
     */
    private String getFooterText(int index) {
        switch (index) {
            case 0:
                return getString(R.string.page_one_footer);
            case 1:
                return getString(R.string.page_two_footer);
            case 2:
                return getString(R.string.page_three_footer);
            case 3:
                return getString(R.string.page_four_footer);
            default:
                return getString(R.string.page_one_footer);
        }
    }

    /**
     * Unknown indexes fall back to the first page view, matching the text fallbacks above.
     */
    private TextView getPageView(int index) {
        switch (index) {
            case 0:
                return pageOneView;
            case 1:
                return pageTwoView;
            case 2:
                return pageThreeView;
            case 3:
                return pageFourView;
            default:
                return pageOneView;
        }
    }

    private void initViews() {
        agreementText = findViewById(R.id.agreement_text);
        headerView = findViewById(R.id.header_text);
        pageOneView = findViewById(R.id.page_one);
        pageTwoView = findViewById(R.id.page_two);
        pageThreeView = findViewById(R.id.page_three);
        pageFourView = findViewById(R.id.page_four);
        agreeButton = findViewById(R.id.agree);
        disagreeButton = findViewById(R.id.disagree);
        findViewById(R.id.agree).setOnClickListener(this::onAgree);
        findViewById(R.id.disagree).setOnClickListener(this::onDisagree);
        // Builds one line: prefix, user agreement link, the "and" text, then privacy policy link.
        // Each color and click span is chained right after the segment it styles, and each link
        // opens HelpActivity with its URL from AppConstants.
        SpanUtils.with(agreementText)
                .append(getString(R.string.agreement_prefix))
                .append(getString(R.string.user_agreement))
                .setForegroundColor(getResources().getColor(R.color.link_color))
                .setClickSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View view) {
                        HelpActivity.start(ProtocolActivity.this, AppConstants.getUserAgreementUrl());
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        // Removing the underline leaves the link color as the only mark of the
                        // clickable parts.
                        ds.setUnderlineText(false);
                    }
                })
                .append(getString(R.string.and))
                .append(getString(R.string.privacy_policy))
                .setForegroundColor(getResources().getColor(R.color.link_color))
                .setClickSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View view) {
                        HelpActivity.start(ProtocolActivity.this, AppConstants.getPrivacyPolicyUrl());
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        ds.setUnderlineText(false);
                    }
                })
                .create();

        // All four pages are filled once here; nothing rebuilds them later.
        bindPage(0);
        bindPage(1);
        bindPage(2);
        bindPage(3);
    }

    private void onAgree(View view) {
        ConfigStore configStore = new ConfigStore();
        // The choice is saved as the string form of the boolean, so agreeing stores "true".
        configStore.saveConfig(ConfigStore.ConfigKey.KEGELCONFIG_USER_AGREEMENT, String.valueOf(true));
        // Only agreeing returns RESULT_OK, which lets the caller tell acceptance from any other
        // way of leaving.
        setResult(RESULT_OK);
        finish();
    }

    private void onDisagree(View view) {
        ConfigStore configStore = new ConfigStore();
        configStore.saveConfig(ConfigStore.ConfigKey.KEGELCONFIG_USER_AGREEMENT, String.valueOf(false));
        // No result is set, so the caller receives RESULT_CANCELED, as it would for a back press.
        finish();
    }

    /**
     * Lays out one page as heading, body line, blank line, then footer, with the heading at size
     * 16, body and footer at size 14, and a 25 dp line height converted to pixels by
     * AppUtils.dpToPx.
     */
    private void bindPage(int index) {
        SpanUtils.with(getPageView(index))
                .append(getHeadingText(index))
                .setFontSize(16, true)
                .newLine()

                .appendLine(getBodyText(index))
                .setFontSize(14, true)
                .newLine()
                .setLineHeight(AppUtils.dpToPx(this, 25.0F), 3)
                .append(getFooterText(index))
                .setFontSize(14, true)
                .create();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_protocol);
        // initViews must come after setContentView, because its findViewById calls need the layout
        // in place.
        initViews();
    }
}
