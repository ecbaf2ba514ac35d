/*
 * Checks, in one Robolectric test, that the app's own layouts inflate and that its own manifest
 * activities get a content view. A MainActivity is built after the AppHost setup calls. It is the
 * context for every inflation and the sender of each activity's intent. Failures go into a list
 * instead of stopping the test at the first one, and the single assertion at the end reports all
 * of them together.
 */
package com.quanolin.masterkegel.resources;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.quanolin.magickegel.R;
import com.quanolin.masterkegel.AppHost;
import com.quanolin.masterkegel.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Every layout inflates with the app's theme, and every activity in the manifest is created with its layout. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    @Test
    public void everyLayoutInflatesAndEveryDeclaredActivityIsCreated() throws Exception {
        AppHost.reset();
        AppHost.server();
        AppHost.phone(false);
        Activity host = Robolectric.buildActivity(MainActivity.class).setup().get();
        List<String> failures = new ArrayList<>();
        java.util.Set<String> own = new java.util.HashSet<>();
        // Layout names come from the files under src/main/res/layout, and the path is resolved
        // from the working directory, so the test must run from the module folder. R.layout also
        // holds layouts from libraries, and those are skipped below.
        for (String file : new java.io.File("src/main/res/layout").list()) own.add(file.replace(".xml", ""));
        // Items declared with type="layout" in values/layouts.xml are aliases, and they count as
        // the app's own layouts too.
        java.util.regex.Matcher alias = java.util.regex.Pattern.compile("type=\"layout\" name=\"(\\w+)\"").matcher(
                new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("src/main/res/values/layouts.xml"))));
        while (alias.find()) own.add(alias.group(1));
        for (Field f : R.layout.class.getFields()) {
            if (!own.contains(f.getName())) continue;
            try {
                // A FrameLayout parent with attachToRoot false lets the root's layout parameters
                // resolve without adding the view anywhere. Inflation errors arrive as runtime
                // exceptions and are recorded instead of thrown.
                LayoutInflater.from(host).inflate(f.getInt(null), new FrameLayout(host), false);
            } catch (RuntimeException e) {
                failures.add("layout " + f.getName() + ": " + e);
            }
        }
        ActivityInfo[] activities = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        for (ActivityInfo info : activities) {
            // Activities from other packages, such as those merged in from libraries, are not
            // checked.
            if (!info.name.startsWith("com.quanolin") && !info.name.startsWith("tech.norvifen")) continue;
            try {
                // the two screens that are always started with their extras get them, as their callers give them
                android.content.Intent intent = new android.content.Intent(host, Class.forName(info.name))
                        .putExtra("CAT_ID", "1").putExtra("mImages", new ArrayList<String>());
                // Only create runs, so this checks onCreate alone, not start or resume.
                Activity a = Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class), intent).create().get();
                if (a.getWindow().getDecorView().findViewById(android.R.id.content) == null) failures.add(info.name + ": no content");
            } catch (RuntimeException | ClassNotFoundException e) {
                failures.add(info.name + ": " + e);
            }
        }
        // The message joins every failure with a line break, so one failing run names each broken
        // layout and screen.
        assertTrue(String.join("\n", failures), failures.isEmpty());
    }
}
