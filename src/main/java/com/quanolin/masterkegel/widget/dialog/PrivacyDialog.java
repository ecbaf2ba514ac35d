/*
 * Shows a bundled privacy HTML page in a WebView between agree and disagree buttons, reporting the
 * choice under the type "pact". It keeps BaseDialog's default size of 80% of screen width and 70%
 * of height, and outside taps do not close it. The page is picked by locale and loaded without
 * cache, and a progress bar tracks each load.
 */
package com.quanolin.masterkegel.widget.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.quanolin.magickegel.R;
import com.quanolin.masterkegel.utils.AppUtils;

public class PrivacyDialog extends BaseDialog {

    private WebView webView;
    private TextView disagreeView;
    private TextView agreeView;

    private AgreementListener listener;

    private ProgressBar progressBar;

    private String url;

    public PrivacyDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected boolean isCancelableOnTouch() {
        return false;
    }

    @Override
    protected void setupViews() {
        webView = findViewById(R.id.web_view);
        disagreeView = findViewById(R.id.tv_disagree);
        agreeView = findViewById(R.id.tv_agree);
        progressBar=findViewById(R.id.progress_bar);

        setupWebView();
        bindListeners();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.dialog_privacy;
    }

    private void setupWebView() {
        webView.requestFocusFromTouch();
        webView.setVerticalScrollBarEnabled(true);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // LOAD_NO_CACHE makes every load read the source again rather than a cached copy.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.loadUrl(getPrivacyUrl());
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                //请求完毕
                super.onPageFinished(view, url);
                // Hides the bar that onPageStarted shows, so it is visible only while a page
                // loads.
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                //请求开始
                super.onPageStarted(view, url, favicon);
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
                handler.cancel();//证书错误时取消加载
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Returning false lets the WebView load every navigation itself rather than
                // handing it to another app.
                return false;
            }
        });
    }

    private String getPrivacyUrl() {
        // Chinese locales get the Chinese asset; all others get the English one.
        if (AppUtils.isChineseLocale(context)) {
            return "file:///android_asset/magickegel_privacy_cn.html";
        }
        return "file:///android_asset/magickegel_privacy_en.html";
    }

    private void bindListeners() {
        // Buttons get handlers only if setListener was called before onCreate; each reports "pact"
        // and then dismisses.
        if (listener != null) {
            disagreeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onDisagree("pact");
                    dismiss();
                }
            });
            agreeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAgree("pact");
                    dismiss();
                }
            });
        }
    }


    /**
     * Must be called before the first show, because bindListeners reads it once during onCreate.
     */
    public void setListener(AgreementListener listener) {
        this.listener = listener;
    }
}
