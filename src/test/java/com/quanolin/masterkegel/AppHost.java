package com.quanolin.masterkegel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import kegeldevice.FakeTrainer;
import kegelserver.KegelServer;

/** What Android and the outside world give the app: a phone with Bluetooth LE, the server, the trainer. */
public final class AppHost {
    private static KegelServer server;

    private AppHost() { }

    /** The server stand-in on a free local port, with the app's setting pointed at it (one per test JVM). */
    public static synchronized KegelServer server() throws IOException {
        if (server == null) {
            server = KegelServer.start(0);
            System.setProperty("kegel.server", server.url());
        }
        return server;
    }

    /**
     * Forgets the singletons an earlier test left behind (each test gets a fresh application and data folder,
     * but classes keep their static fields). Call before the app is used.
     */
    public static void reset() {
        String[] holders = {"com.quanolin.masterkegel.database.DatabaseHelper", "com.quanolin.masterkegel.database.managers.AccountManager",
                "com.quanolin.masterkegel.database.managers.UserInfoManager", "com.quanolin.masterkegel.database.managers.PlantManager",
                "com.quanolin.masterkegel.rewards.RewardManager", "com.quanolin.masterkegel.device.KegelBleDeviceManager",
                "com.quanolin.masterkegel.player.KegelPlayer", "com.quanolin.masterkegel.utils.CycleManager",
                "com.quanolin.masterkegel.dtos.SensorAnalyzeManager", "com.quanolin.masterkegel.http.HttpManager",
                "com.quanolin.masterkegel.http.RetrofitManager", "com.quanolin.masterkegel.data.CourseRepository",
                "com.quanolin.masterkegel.pictureselecter.PictureSelectorHelper", "com.lidroid.xutils.DbUtils"};
        for (String name : holders) {
            try {
                for (java.lang.reflect.Field f : Class.forName(name).getDeclaredFields()) {
                    int m = f.getModifiers();
                    if (!java.lang.reflect.Modifier.isStatic(m) || f.getType().isPrimitive() || f.getType() == String.class) continue;
                    f.setAccessible(true);
                    Object value = f.get(null);
                    if (value instanceof java.util.Map) {
                        ((java.util.Map<?, ?>) value).clear();
                    } else if (!java.lang.reflect.Modifier.isFinal(m) && (f.getType() == f.getDeclaringClass()
                            || android.content.Context.class.isAssignableFrom(f.getType()))) {
                        f.set(null, null);
                    }
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        org.greenrobot.eventbus.EventBus.clearCaches();
        // Robolectric creates no library content providers, which on a phone hand utilcode the application
        com.blankj.utilcode.util.Utils.init(RuntimeEnvironment.getApplication());
    }

    /** A phone with Bluetooth LE; with the trainer switched on near it when withTrainer. */
    public static FakeTrainer phone(boolean withTrainer) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        return withTrainer ? FakeTrainer.install(app) : null;
    }

    /** Runs the main looper, and what other threads hand back to it, for the given time. */
    public static void idle(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            try { Thread.sleep(20); } catch (InterruptedException e) { return; }
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
    }

    /** The texts of the visible TextViews under root, in layout order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }

    /** Draws the activity's window into a PNG file. */
    public static File screenshot(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target", name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
