/*
 * Application subclass that publishes itself through a static instance and sets up shared services
 * when the process starts. The constructor stores the instance, and attachBaseContext installs
 * MultiDex and then runs AppContextUtil.init. onCreate then runs StartupHelper.init, initialises a
 * ConfigStore, configures the image loader and image picker, builds the Volley queue and adds the
 * log adapter, in that order. Static fields hold state any class can read, while screen size and
 * appContext stay at 0 and null until their setters are called.
 */
package com.quanolin.masterkegel.app;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;

import com.quanolin.magickegel.R;
import com.quanolin.masterkegel.imagepicker.PickerImageLoader;

import com.quanolin.masterkegel.settings.ConfigStore;

import tech.norvifen.imagepicker.SImagePicker;
import tech.norvifen.imagepicker.PickerConfig;

public class KegelApplication extends Application {

    public static KegelApplication instance;
    public static boolean debugMode;
    /** Set by StartupHelper once the start-up work is done. */
    public static boolean initialized;
    public static RequestQueue requestQueue;

    public static String storageFolder = "/masterkegel/";
    /**
     * Starts as true until setShowInputPassword or setEnabled changes it.
     */
    public boolean showInputPassword = true;
    private Context appContext;
    public int screenWidth;
    public int screenHeight;

    /**
     * The platform builds this object before running any app component, so instance is set by the
     * time activities or services call getInstance.
     */
    public KegelApplication() {
        instance = this;
    }

    /**
     * Returns null until onCreate has built the queue.
     */
    public static RequestQueue getRequestQueue() {
        return requestQueue;
    }

    private void initLibraries() {
        // Default options for every display call: images are cached in memory and on disk and
        // drawn as circles.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(new CircleBitmapDisplayer())
                .build();

        // The disk cache is capped at 50 * 1024 * 1024 = 52,428,800 bytes.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .diskCacheSize(50 * 1024 * 1024)
                .defaultDisplayImageOptions(options)
                .build();

        // The global ImageLoader must be initialised before any display call, so this runs inside
        // onCreate, before activities use it.
        ImageLoader.getInstance().init(config);


        PickerConfig pickerConfig = new PickerConfig.Builder()
                .setAppContext(this)
                .setImageLoader(new PickerImageLoader())
                .setToolbarColor(getResources().getColor(R.color.white))
                .build();
        SImagePicker.init(pickerConfig);
    }


    /**
     * @return the main application instance
     */
    public static KegelApplication getInstance() {
        if (null == instance) {
            throw new IllegalStateException("Application has not been created");
        }

        return instance;
    }

    public Context getAppContext() {
        return this.appContext;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install runs here, before onCreate, so classes in secondary dex files can load;
        // AppContextUtil.init comes after it so it can rely on them.
        MultiDex.install(this);
        AppContextUtil.init(this);
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public boolean isShowInputPassword() {
        return showInputPassword;
    }

    public void setAppContext(Context mAppContext) {
        this.appContext = mAppContext;
    }

    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    public void setShowInputPassword(boolean showInputPassword) {
        this.showInputPassword = showInputPassword;
    }

    /** Whether the private-space password is asked for when the main screen starts. */
    public boolean isEnabled() {
        return showInputPassword;
    }

    /**
     * Changes the same field as setShowInputPassword, so the two setters are interchangeable, as
     * are the two getters.
     */
    public void setEnabled(boolean enabled) {
        showInputPassword = enabled;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        StartupHelper.init(this);

        ConfigStore configStore = new ConfigStore();
        configStore.init(getApplicationContext());

        initLibraries();
        requestQueue = Volley.newRequestQueue(getApplicationContext());

        Logger.addLogAdapter(new AndroidLogAdapter());
    }
}
