/*
 * Shows one web page in a WebView under a header with back, share and, only when started as an FAQ
 * page, feedback buttons. start() passes the URL and FAQ flag as extras; onCreate loads the URL
 * and installs clients that copy the page title and load progress into the header and keep every
 * link inside this WebView. Going back works through the back button, the hardware back key, and a
 * long horizontal fling seen by a GestureDetector that receives every touch via
 * dispatchTouchEvent. Sharing sends a screenshot of the window below the status bar, the starting
 * URL and the page title to a ShareDialog.
 */
package com.quanolin.masterkegel.masterblog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quanolin.magickegel.R;
import com.quanolin.masterkegel.app.FaqUrlHelper;
import com.quanolin.masterkegel.ui.FeedBackActivity;
import com.quanolin.masterkegel.ui.base.BaseActivity;
import com.quanolin.masterkegel.utils.AppUtils;
import com.quanolin.masterkegel.utils.LogUtils;
import com.quanolin.masterkegel.utils.IconTextItem;
import com.quanolin.masterkegel.widget.ShareDialog;
import com.quanolin.vtsocial.ShareManager;
import com.quanolin.vtsocial.share.ShareImage;
import com.quanolin.vtsocial.share.ShareListener;
import com.quanolin.vtsocial.share.WebShareContent;

import java.util.ArrayList;
import java.util.List;

public class MasterBlogActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener, GestureDetector.OnGestureListener {

    private static final String TAG = MasterBlogActivity.class.getSimpleName();


    /**
     * Minimum horizontal travel, in pixels, between the down and up events of a fling before
     * onFling goes back.
     */
    private static final int MIN_FLING_DISTANCE = 500;

    public static String URL_EXTRA = "WEB_URL";
    public static String FAQ_EXTRA = "FAQ";
    private WebView webView;
    private String url;
    private TextView titleView;
    private ImageView backButton;
    private TextView shareButton;
    private ImageView feedbackButton;
    private ProgressBar progressBar;
    private GestureDetector gestureDetector;
    /**
     * Left at 0, so onFling's velocity test passes for any nonzero horizontal speed and distance
     * alone decides.
     */
    private int minFlingVelocity = 0;
    private ShareDialog shareDialog;
    private List< IconTextItem > shareItems = new ArrayList<>();
    private boolean isFaq;
    private ShareListener shareListener = new ShareListener() {
        @Override
        public void onCancelled() {

        }

        @Override
        public void onWarning(int errorMessage) {

        }

        @Override
        public void onFailed(Exception e) {

        }

        @Override
        public void onSucceeded() {

        }
    };

    private void bindClickListeners() {
        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        feedbackButton.setOnClickListener(this);
    }

    private void findViews() {
        webView = findViewById(R.id.web_view);
        titleView = findViewById(R.id.title_text);
        backButton = findViewById(R.id.back_button);
        shareButton = findViewById(R.id.share_button);
        progressBar = findViewById(R.id.progress_bar);
        feedbackButton = findViewById(R.id.feedback_button);
    }

    /**
     * The FAQ flag decides in onCreate whether the feedback button is shown.
     */
    public static void start(Context context, String url, boolean isFaq) {
        Intent starter = new Intent(context, MasterBlogActivity.class);
        starter.putExtra(URL_EXTRA, url);
        starter.putExtra(FAQ_EXTRA, isFaq);
        context.startActivity(starter);
    }


    /**
     * Rebuilds the share content on every call: a fresh screenshot, the starting URL as target,
     * and the trimmed page title as summary; the dialog is created once and reused.
     */
    private void share() {
        Bitmap screenShot = captureScreen();
        ShareImage image = new ShareImage(screenShot);
        //创建分享的内容对象
        WebShareContent content = new WebShareContent(image);
        //分享的链接的标题
        content.setTitle(getString(R.string.share_title));
        //点击之后链接跳转的目标链接
        content.setTargetUrl(url);
        content.setSummary(titleView.getText().toString().trim());
        if (shareDialog == null) {
            shareDialog = new ShareDialog(shareListener);
        }

        // shareItems is a field reused across shares, so it is cleared first; without this every
        // tap would append another copy of each channel. WeChat and QQ are offered only when
        // AppUtils.isChineseLocale returns true, email and SMS always.
        shareItems.clear();
        if (AppUtils.isChineseLocale(this)) {
            shareItems.add(new IconTextItem(ShareManager.CHANNEL_WECHAT));
            shareItems.add(new IconTextItem(ShareManager.CHANNEL_QQ));
        }
        shareItems.add(new IconTextItem(ShareManager.CHANNEL_EMAIL));
        shareItems.add(new IconTextItem(ShareManager.CHANNEL_SMS));
        shareDialog.setShareContent(content);
        shareDialog.setShareItems(shareItems);
        shareDialog.show(getSupportFragmentManager());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Feeds every touch to the gesture detector before the WebView sees it and ignores the
        // detector's result, so scrolling and taps still reach the page while onFling fires over
        // web content.
        gestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }


    /**
     * Copies the decor view's drawing cache from just below the status bar to the bottom of the
     * display. Example: a 1080x1920 display with frame.top = 63 yields a 1080x1857 bitmap starting
     * at y = 63.
     */
    public Bitmap captureScreen() {
        View decorView = getWindow().getDecorView();
        decorView.buildDrawingCache();
        Rect frame = new Rect();
        //取得状态栏高度
        decorView.getWindowVisibleDisplayFrame(frame);
        int statusBarHeight = frame.top;
        //取得屏幕长和宽
        WindowManager manager = getWindowManager();
        Display display = manager.getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();

        decorView.setDrawingCacheEnabled(true);
        //生成位图
        Bitmap bmp = Bitmap.createBitmap(decorView.getDrawingCache(),
                0,    //区域起点x坐标
                statusBarHeight,    //区域起点y坐标
                width,                //区域宽
                height - statusBarHeight    //区域高
        );
        //销毁缓存信息
        decorView.destroyDrawingCache();
        return bmp;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        // Uses the WebView's current URL, which may differ from the starting one after navigation;
        // a URL without CATEGORY_PARAM does nothing. The backslash makes split read the
        // parameter's first character literally, and s[1] is the text after its first occurrence,
        // up to any second one: for page + CATEGORY_PARAM + "12", s[1] is "12".
        if (view.getId() == R.id.feedback_button) {
            if (webView!=null){
                String faqUrl = webView.getUrl();
                if (!TextUtils.isEmpty(faqUrl) && faqUrl.contains(FaqUrlHelper.CATEGORY_PARAM)){
                    String[] s = faqUrl.split("\\" + FaqUrlHelper.CATEGORY_PARAM);
                    FeedBackActivity.startWithCatId(this,s[1]);
                }
            }
        } else if (view.getId() == R.id.back_button) {
            // Walks back through web history first and closes the activity only when none is left.
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
        } else if (view.getId() == R.id.share_button) {
            share();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_master_blog);
        findViews();
        bindClickListeners();
        titleView.setSelected(true);
        gestureDetector = new GestureDetector(this);
        url = getIntent().getStringExtra(MasterBlogActivity.URL_EXTRA);
        // Defaults to false, hiding the feedback button when the extra is missing.
        isFaq = getIntent().getBooleanExtra(MasterBlogActivity.FAQ_EXTRA,false);
        feedbackButton.setVisibility(isFaq?View.VISIBLE:View.GONE);
        // With a null or empty URL nothing is loaded and no clients or settings are installed,
        // leaving a blank page whose back button simply finishes.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
            webView.setWebChromeClient(new WebChromeClient() {

                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    super.onProgressChanged(view, newProgress);
                    progressBar.setProgress(newProgress);
                }

                @Override
                public void onReceivedTitle(WebView view, String title) {
                    super.onReceivedTitle(view, title);
                    titleView.setText(title);
                }
            });
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setUseWideViewPort(true);
            webView.requestFocusFromTouch();
            webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    // Hides the bar and re-enables the WebView that onPageStarted disabled, so the
                    // view is disabled only while a page loads.
                    progressBar.setVisibility(View.INVISIBLE);
                    webView.setEnabled(true);
                    super.onPageFinished(view, url);
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    progressBar.setVisibility(View.VISIBLE);
                    webView.setEnabled(false);
                    super.onPageStarted(view, url, favicon);
                }

                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    super.onReceivedSslError(view, handler, error);
                    // Any certificate error cancels the load, so the page is not shown.
                    handler.cancel();

                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Loads every link in this same WebView and returns true to claim it, so each
                    // page joins the history that back navigation walks.
                    view.loadUrl(url);
                    return true;
                }
            });

        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Either direction goes back once horizontal travel exceeds MIN_FLING_DISTANCE. Example:
        // down at x=900, up at x=300 gives 600 > 500, the left branch. Returning false leaves the
        // event unconsumed.
        if (e1.getX() - e2.getX() > MIN_FLING_DISTANCE && Math.abs(velocityX) > minFlingVelocity) {
            // Fling left
            if (webView.canGoBack()) {
                LogUtils.log("ToLef", "Disance：" + (e1.getX() - e2.getX()));
                webView.goBack();
            }
        } else if (e2.getX() - e1.getX() > MIN_FLING_DISTANCE && Math.abs(velocityX) > minFlingVelocity) {
            // Fling right
            if (webView.canGoBack()) {
                LogUtils.log("ToRight", "Distance：" + (e2.getX() - e1.getX()));
                webView.goBack();
            }
        }
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key pops web history first; with no history it falls through to the default
        // behaviour.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && webView.canGoBack()) {
            webView.goBack(); // goBack()表示返回WebView的上一页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    /**
     * Returning false here does not block flings, because dispatchTouchEvent hands every event to
     * the detector whatever its callbacks return.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }


}
