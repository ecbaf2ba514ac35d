/*
 * Shows the privacy policy in a WebView, either as a bundled page or as a remote page, chosen by
 * the is_local extra and the device language. An optional bottom bar holds an agree button.
 * Pressing it stores the read-clause config flag and returns RESULT_OK. If no account is logged
 * in, it also opens RegisterActivity. Unless the bar is hidden, the back key must be pressed twice
 * within 2000 ms to leave.
 */
package com.quanolin.masterkegel.ui;

import android.content.Context;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quanolin.magickegel.R;
import com.quanolin.masterkegel.database.managers.AccountManager;
import com.quanolin.masterkegel.settings.ConfigStore;
import com.quanolin.masterkegel.ui.base.BaseActivity;
import com.quanolin.masterkegel.utils.AppUtils;

/**
 * 隐私条款
 */
public class PrivateClauseActivity extends BaseActivity {
    private WebView webView;
    private Button agreeButton;
    /**
     * Set from the is_local extra. When true, the bundled asset page is loaded instead of the
     * remote one.
     */
    private boolean isLocal;
    /**
     * Time of the last back press that showed the exit toast. The starting value of 0 makes the
     * first press always show the toast.
     */
    private long lastBackPressTime = 0L;
    /**
     * Set from the noButton extra. It hides the agree bar and makes any key press close the
     * screen.
     */
    private boolean noButton;

    private static final String EXTRA_NO_BUTTON = "noButton";
    private static final String EXTRA_IS_LOCAL = "is_local";

    /**
     * Callers decide whether the agree bar is shown and whether the bundled copy is used.
     */
    public static void start(Context context, boolean isLocal, boolean noButton) {
        Intent intent = new Intent(context, PrivateClauseActivity.class);
        intent.putExtra(EXTRA_NO_BUTTON, noButton);
        intent.putExtra(EXTRA_IS_LOCAL, isLocal);
        context.startActivity(intent);
    }

    /**
     * 获取隐私条款URL
     */
    private String getPrivacyUrl() {
        // A Chinese locale picks the Chinese bundled or remote page. Any other locale picks the
        // English pair.
        if (AppUtils.isChineseLocale(this)) {
            return isLocal ? "file:///android_asset/magickegel_privacy_cn.html" : "https://blog.company.example/?page_id=248";
        }
        return isLocal ? "file:///android_asset/magickegel_privacy_en.html" : "https://blog.company.example/?page_id=244";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_private_clause);
        webView = findViewById(R.id.web_view);
        agreeButton = findViewById(R.id.btn_agree);
        LinearLayout bottomBar = findViewById(R.id.layout_bottom);
        TextView titleView = findViewById(R.id.tv_web_title);
        noButton = getIntent().getBooleanExtra(EXTRA_NO_BUTTON, false);
        isLocal = getIntent().getBooleanExtra(EXTRA_IS_LOCAL, false);
        // Without the bar, there is no way to store agreement on this screen.
        bottomBar.setVisibility(noButton ? View.GONE : View.VISIBLE);
        webView.loadUrl(getPrivacyUrl());

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
                // Any SSL error cancels the load, so a page with a certificate problem is not
                // shown.
                handler.cancel(); // Android默认的处理方式
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The header shows the title reported by the loaded page.
                titleView.setText(title);
            }

        });

        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores the read flag as the string "true" through ConfigStore before reporting
                // RESULT_OK.
                new ConfigStore().saveConfig(ConfigStore.ConfigKey.KEGELCONFIG_READ_PRIVATE_CLAUSE, "true");
                setResult(RESULT_OK);
                if(!AccountManager.getInstance().getDefaultAccount().isLogin()) {
                    startActivity(new Intent(PrivateClauseActivity.this, RegisterActivity.class));
                }
                finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In no-button mode, the screen closes on any key and returns false.
        if (this.noButton) {
            finish();
            return false;
        }
        // Example: a first press at t=10000 ms differs from 0 by more than 2000, so it records
        // 10000, shows the toast and consumes the key. A second press at 11500 differs by 1500,
        // which is under 2000, so the screen closes with RESULT_CANCELED.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            int interval = 2000;
            if ((System.currentTimeMillis() - lastBackPressTime) < interval) {
                finish();
                setResult(RESULT_CANCELED);
            } else {
                lastBackPressTime = System.currentTimeMillis();
                Toast.makeText(this, R.string.press_again_to_exit, Toast.LENGTH_SHORT).show();
                return true;
            }
        }
        // Other keys, and back key actions other than ACTION_DOWN, get the default handling.
        return super.onKeyDown(keyCode, event);
    }
}
