/*
 * Main tabbed screen: on creation it plays a chained welcome animation, builds four fragment tabs,
 * registers on the EventBus and starts device, reward, plant, news and sync setup. The welcome
 * text fades in, then four 2-second animations run together, each hiding the welcome layout when
 * it ends, and the text one sends logged-out users to registration. Logged-in users see a sync
 * label that onSyncEvent hides about two seconds after a success event, while logged-out users may
 * get a menstrual reminder alarm instead. Back must be pressed twice within three seconds to close
 * the screen.
 */
package com.quanolin.masterkegel.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import common.base.app.helper.permission.PermissionHelper;

import com.quanolin.masterkegel.settings.ConfigStore;

import com.quanolin.magickegel.R;
import com.quanolin.masterkegel.app.KegelApplication;
import com.quanolin.masterkegel.broadcastreciver.AlarmBroadcastReceiver;
import com.quanolin.masterkegel.database.managers.AccountManager;
import com.quanolin.masterkegel.database.managers.PlantManager;
import com.quanolin.masterkegel.database.managers.UserInfoManager;
import com.quanolin.masterkegel.database.table.Account;
import com.quanolin.masterkegel.device.KegelBleDeviceManager;
import com.quanolin.masterkegel.http.HttpManager;
import com.quanolin.masterkegel.mvp.model.SyncDataModelImpl;
import com.quanolin.masterkegel.rewards.RewardManager;
import com.quanolin.masterkegel.ui.Fragment.MenuFragment;
import com.quanolin.masterkegel.ui.Fragment.MineFragment;
import com.quanolin.masterkegel.ui.Fragment.StatsFragment;
import com.quanolin.masterkegel.ui.Fragment.TrainFragment;
import com.quanolin.masterkegel.utils.DensityUtils;
import com.quanolin.masterkegel.utils.MenstrualCalculator;
import com.quanolin.masterkegel.ui.base.BaseActivity;
import com.quanolin.masterkegel.widget.dialog.PopupHelper;
import com.quanolin.masterkegel.widget.dialog.DeleteDialogListener;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Also acts as the permission listener, recording each outcome in ConfigStore, and as a delete
 * dialog listener whose two callbacks do nothing.
 */
public class KegelMainActivity extends BaseActivity implements PermissionHelper.PermissionListener,
        DeleteDialogListener{
    private static final String TAG = KegelMainActivity.class.getSimpleName();

    /**
     * Request code checked in onActivityResult; a cancelled result for it finishes this activity.
     */
    private static final int REQUEST_EXIT_APP = 1;
    /**
     * Tab titles double as tab tags, so setCurrentTabByTag and onNewIntent compare against these
     * strings; they are static and reassigned from resources on each initTabsAndViews call.
     */
    private static String tabTitleTrain;
    private static String tabTitleDiscovery;
    private static String tabTitleStatistical;
    public static String tabTitleMore;

    private KegelBleDeviceManager deviceManager;

    private PopupHelper popupHelper;

    /**
     * Full display size in pixels, written in onCreate and readable from other classes without an
     * instance; both stay 0 until then.
     */
    public static int screenWidth = 0;
    public static int screenHeight = 0;

    /**
     * Use this to count exit.
     */
    private int backPressCount = 0;
    private TextView syncTextView;
    private KegelApplication application;

    private RelativeLayout welcomeLayout;
    private ImageView welcomeImageView;
    private ImageView welcomeBackgroundView;
    private TextView welcomeTextView;
    /**
     * Set to 1 the first time the text-out animation ends, so the registration check runs at most
     * once per activity instance.
     */
    private int welcomeShownFlag = 0;
    /**
     * Display height in pixels from measureScreenHeight; the welcome padding and translation
     * distances are fractions of it.
     */
    private int welcomeScreenHeight;

    /**
     * Scales the welcome background to 3.5 times its size while fading it out over 2000 ms, then
     * hides the welcome layout.
     */
    private void playBackgroundZoomOut() {
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(welcomeBackgroundView, "scaleX", 1, 3.5f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(welcomeBackgroundView, "scaleY", 1, 3.5f);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(welcomeBackgroundView, "alpha", 1f, 0);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(scaleX, scaleY, alpha);
        animatorSet.setDuration(2000);
        animatorSet.start();
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                welcomeBackgroundView.clearAnimation();
                welcomeLayout.setVisibility(View.GONE);
            }
        });
    }

    private void measureScreenHeight() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        welcomeScreenHeight = displayMetrics.heightPixels;
    }

    private void animateTextOutAndPromptLogin() {
        // Drops the text by 60% of the screen height while fading it, e.g. 0.6 * 1920 = 1152 px on
        // a 1920 px tall display.
        ObjectAnimator translationY = ObjectAnimator.ofFloat(welcomeTextView, "translationY", 0, welcomeScreenHeight * 0.6f);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(welcomeTextView, "alpha", 1f, 0);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(2000);
        animatorSet.playTogether(translationY, alpha);
        animatorSet.start();
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                welcomeTextView.clearAnimation();
                welcomeLayout.setVisibility(View.GONE);
                // The flag check keeps the login prompt below to a single run even if this method
                // is called again.
                if (welcomeShownFlag == 0) {
                    {
                        welcomeShownFlag = 1;
                        Account account = AccountManager.getInstance().getDefaultAccount();
                        // Logged-out accounts are sent to RegisterActivity once the welcome text
                        // has gone.
                        if (!account.isLogin()) {
                            Intent intent = new Intent(KegelMainActivity.this, RegisterActivity.class);
                            startActivity(intent);

                        }
                    }
                }
            }
        });
    }

    /**
     * Entry of the welcome sequence: fades the text in for 2000 ms, and when that ends starts the
     * image, background, layout and text-out animations together, so the whole sequence lasts
     * about 4 seconds.
     */
    private void playWelcomeSequence() {
        ObjectAnimator alpha = ObjectAnimator.ofFloat(welcomeTextView, "alpha", 0, 1);
        alpha.setDuration(2000);
        alpha.start();
        alpha.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                welcomeTextView.clearAnimation();
                playWelcomeImageZoom();
                playBackgroundZoomOut();
                fadeOutWelcomeLayout();
                animateTextOutAndPromptLogin();
            }
        });
    }

    private void playWelcomeImageZoom() {
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(welcomeImageView, "scaleX", 1f, 2);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(welcomeImageView, "scaleY", 1f, 2);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(welcomeImageView, "alpha", 1f, 0f);
        // Moves the image down by 20% of the screen height, e.g. 384 px on a 1920 px display,
        // while it doubles in size and fades.
        ObjectAnimator transY = ObjectAnimator.ofFloat(welcomeImageView, "translationY", 0, welcomeScreenHeight * 0.2f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(scaleX, scaleY, alpha, transY);
        animatorSet.setDuration(2000);
        animatorSet.start();
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                welcomeImageView.clearAnimation();
                welcomeLayout.setVisibility(View.GONE);
            }
        });
    }

    private void fadeOutWelcomeLayout() {
        ObjectAnimator alpha = ObjectAnimator.ofFloat(welcomeLayout, "alpha", 1f, 0);
        alpha.setDuration(2000);
        alpha.start();
        alpha.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                welcomeLayout.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Checked on every start: when the stored private state is anything but "false" and the
        // application asks for the password, PrivateProtectionActivity is opened with
        // animation_over set to true.
        if (isPrivateProtectionNeeded() && application.isShowInputPassword()) {
            Intent intent = new Intent(KegelMainActivity.this, PrivateProtectionActivity.class);
            Bundle bundle = new Bundle();
            bundle.putBoolean("animation_over", true);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    /**
     * Reads the privacy state as a string; only the exact value "false" turns protection off, so
     * any other stored text keeps it on.
     */
    private boolean isPrivateProtectionNeeded() {
        ConfigStore configStore = new ConfigStore();
        String state = configStore.getConfig(ConfigStore.ConfigKey.KEGELCONFIG_PRIVATE_STATE);
        return !state.equals("false");
    }

    /**
     * Must run before any use of application or syncTextView, which it assigns;
     * measureScreenHeight must precede initWelcomeViews because the welcome padding is computed
     * from welcomeScreenHeight, which would still be 0.
     */
    private void initTabsAndViews() {
        syncTextView = findViewById(R.id.layout_sync);
        application = (KegelApplication) getApplicationContext();
        measureScreenHeight();
        initWelcomeViews();
        playWelcomeSequence();
        tabTitleTrain = getResources().getString(R.string.TabBar1);
        tabTitleDiscovery = getResources().getString(R.string.discovery);
        tabTitleStatistical = getResources().getString(R.string.statistical);
        tabTitleMore = getResources().getString(R.string.TabBar2);

        // Tabs are added only while the tab widget is empty, so a repeated call does not duplicate
        // the four tabs; the call order here is the on-screen order.
        if (null != tabHost && 0 == tabHost.getTabWidget().getChildCount()) {
            addTab(tabTitleTrain, R.layout.tab_indicator_train,
                    TrainFragment.class, null);
            addTab(tabTitleStatistical, R.layout.tab_indicator_data,
                    StatsFragment.class, null);
            addTab(tabTitleDiscovery, R.layout.tab_indicator_games,
                    MenuFragment.class, null);
            addTab(tabTitleMore, R.layout.tab_indicator_more,
                    MineFragment.class, null);
        }
        tabHost.setCurrentTabByTag(tabTitleTrain);
    }

    private void initWelcomeViews() {
        welcomeImageView = findViewById(R.id.welcome_image_view);
        // Adds a fifth of the screen height to the top padding, e.g. 1920 / 5 = 384 px, keeping
        // the other three paddings.
        welcomeImageView.setPadding(welcomeImageView.getPaddingLeft(), welcomeImageView.getPaddingTop() + welcomeScreenHeight / 5
                , welcomeImageView.getPaddingRight(), welcomeImageView.getPaddingBottom());
        welcomeBackgroundView = findViewById(R.id.welcome_image_background);
        welcomeBackgroundView.setPadding(welcomeBackgroundView.getPaddingLeft(), welcomeBackgroundView.getPaddingTop() + welcomeScreenHeight / 5
                , welcomeBackgroundView.getPaddingRight(), welcomeBackgroundView.getPaddingBottom());
        welcomeTextView = findViewById(R.id.welcome_text_view);
        welcomeLayout = findViewById(R.id.welcome_View);
    }

    /**
     * Stores "true" under the permission config key; onPermissionDenied writes "false" under the
     * same key.
     */
    @Override
    public void onPermissionGranted(String permission) {
        ConfigStore configStore = new ConfigStore();
        configStore.saveConfig(ConfigStore.ConfigKey.KEGELCONFIG_AGGRESS_GET_PERMISSION, "true");
    }

    /**
     * update screen size
     */
    public void updateScreenSize() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Relies on application having been assigned by initTabsAndViews, which onCreate calls
        // first.
        application.setScreenWidth(displayMetrics.widthPixels);
        application.setScreenHeight(displayMetrics.heightPixels);
    }

    @Override
    public void onPermissionDenied(String permission) {
        //本地配置：需要用户同意弹窗授权
        ConfigStore configStore = new ConfigStore();
        configStore.saveConfig(ConfigStore.ConfigKey.KEGELCONFIG_AGGRESS_GET_PERMISSION, "false");
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only REQUEST_EXIT_APP is handled; other request codes have no effect.
        switch (requestCode) {
            case REQUEST_EXIT_APP:
                if (resultCode == RESULT_CANCELED) {
                    this.finish();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Each press posts its own reset 3000 ms later: a press at 0 s gives count 1 and a toast,
        // a press at 2 s gives count 2 and finish(), but a second press at 3.5 s finds the count
        // reset to 0 and only shows the toast again.
        backPressCount++;
        Handler handler = new Handler();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                backPressCount = 0;
            }
        };
        handler.postDelayed(runnable, 3000);
        if (backPressCount > 1) {
            Log.v(TAG, "onBackPressed, kill");
            finish();
        } else {
            Toast.makeText(this, R.string.exit_tips,
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kegel_main);
        getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);

        // Runs the welcome animation and builds the tabs before the rest of the setup below.
        initTabsAndViews();

        // Registration lets onSyncEvent receive posts and is undone in onDestroy.
        EventBus.getDefault().register(this);

        // Stores the size in the application object; the lines below also keep it in the static
        // fields.
        updateScreenSize();
        //calculate screen width & screen height
        DisplayMetrics displayMetrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;

        // Kept in a field so onDestroy can release it.
        deviceManager = KegelBleDeviceManager.getInstance(this);

        UserInfoManager.getInstance();

        RewardManager.getInstance();

        PlantManager.getInstance(this);

        //初始化获取新闻
        HttpManager.getInstance(this).getNews();

        Account account = AccountManager.getInstance().getDefaultAccount();
        SyncDataModelImpl syncHelper = new SyncDataModelImpl(null);
        // Logged-in users get a visible sync label and a data sync whose success event is handled
        // by onSyncEvent.
        if (account.isLogin()) {
            syncTextView.setVisibility(View.VISIBLE);
            syncHelper.syncData();
        } else {
            syncTextView.setVisibility(View.GONE);
            ConfigStore configStore = new ConfigStore();
            // Only when the menstrual settings have been committed is a reminder alarm scheduled
            // for a logged-out user.
            if ("true".equals(configStore.getConfig(ConfigStore.ConfigKey.KEGELCONFIG_MENSTRUAL_ISCOMMIT))) {
                Intent intent = new Intent(this, AlarmBroadcastReceiver.class);
                intent.putExtra("alarm_id", 3);
                // The request code passed here is the same value as the alarm_id extra;
                // FLAG_IMMUTABLE keeps the intent's extras from being changed by whoever fires it.
                PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 3, intent, PendingIntent.FLAG_IMMUTABLE);
                // schedule the next reminder from the current date and cycle
                MenstrualCalculator.getInstance().update();
                DensityUtils.setAlarm(this,
                        MenstrualCalculator.getInstance()
                                .getNextTime(MenstrualCalculator.getInstance().getDate(), MenstrualCalculator.getInstance().getCycle()),
                        pendingIntent);

            }
        }

        popupHelper = new PopupHelper(this);
    }

    @Override
    protected void onDestroy() {
        // deviceManager stays null if onCreate never reached its assignment.
        if (deviceManager != null) {
            deviceManager.release();
        }
        EventBus.getDefault().unregister(this);
        // Cancels pending requests tagged "newsPost" so none completes after the activity is gone.
        KegelApplication.getRequestQueue().cancelAll("newsPost");
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            String tabTag = intent.getStringExtra("tabTag");
            // Only a tabTag equal to the More tab title switches tabs; a missing, empty or
            // different tag leaves the current tab.
            if (!TextUtils.isEmpty(tabTag) && tabTitleMore.equals(tabTag)) {
                tabHost.setCurrentTabByTag(tabTitleMore);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onConfirm() {

    }

    @Override
    public void onCancel() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSyncEvent(String event) {
        // Any other string posted on the EventBus is ignored here.
        if ("event_sync_success".equals(event)) {
            syncTextView.setText(R.string.SyncSuccess);
            // interval emits 0 and 1 one second apart, mapped to 1 and 0 and cut off after two
            // items; the label is hidden on 0, about 2 s after the success text appears.
            io.reactivex.Flowable.interval(1L, TimeUnit.SECONDS).map(new Function<Long, Long>() {
                @Override
                public Long apply(Long aLong) throws Exception {
                    return 1L - aLong;
                }
            }).take(2L).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
                @Override
                public void accept(Long aLong) throws Exception {
                        if (aLong == 0){
                            syncTextView.setVisibility(View.GONE);
                    }
                }
            });
        }
    }
}
