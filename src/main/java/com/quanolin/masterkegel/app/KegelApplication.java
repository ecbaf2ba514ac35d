package com.quanolin.masterkegel.app;

import android.app.Application;
import android.content.Context;

import c.a.a.n;
import c.a.a.v.u;
import c.e.a.c.e_2;
import c.f.a.j_2;

import com.quanolin.magickegel.R;
import com.quanolin.masterkegel.imagepicker.PickerImageLoader;

import com.quanolin.masterkegel.settings.ConfigStore;

import tech.norvifen.imagepicker.SImagePicker;
import tech.norvifen.imagepicker.f_2;

public class KegelApplication extends Application {

    /**
     * Set in the constructor, so it is non-null once the platform has created the application
     * object.
     */
    public static KegelApplication instance;
    public static boolean debugMode;
    public static n requestQueue;

    public static String storageFolder = "/masterkegel/";
    /**
     * Starts as true until setShowInputPassword changes it.
     */
    public boolean showInputPassword = true;
    /**
     * Null until setAppContext is called, and nothing in this class calls it.
     */
    private Context appContext;
    public int screenWidth;
    public int screenHeight;

    public KegelApplication() {
        instance = this;
    }

    public static n getRequestQueue() {
        return requestQueue;
    }

    private void initLibraries() {
        c.e.a.c.c_2 options = new c.e.a.c.c_2.b_2()
                .w(true)
                .z(true)
                .E(new c.e.a.c.l.b_2())
                .u();

        e_2 config = new e_2.b_2(this)
                .F(50 * 1024 * 1024)
                .u(options)
                .t();

        c.e.a.c.d_2.x().C(config);


        f_2 config2 = new f_2.b_2()
                .e(this)
                .f(new PickerImageLoader())
                .g(getResources().getColor(R.color.white))
                .d();
        SImagePicker.g(config2);
    }


    /**
     * @return the main application instance
     */
    public static KegelApplication getInstance() {
        // Throws rather than returning null if this is called before the constructor has run.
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
        // The base context is attached first, so the call below receives an application that
        // already has its context.
        super.attachBaseContext(base);
        a.b.p.b_2.k(this);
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

    @Override
    public void onCreate() {
        super.onCreate();
        // StartupHelper is initialised first, before the config store and the libraries below are
        // set up.
        StartupHelper.init(this);

        ConfigStore configStore = new ConfigStore();
        configStore.init(getApplicationContext());

        initLibraries();
        // requestQueue and getRequestQueue stay null until onCreate reaches this line.
        requestQueue = u.a(getApplicationContext());

        j_2.a(new c.f.a.a_2());
    }
}
