package com.quanolin.masterkegel;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import com.quanolin.masterkegel.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start under Robolectric (the README's start command runs it): the manifest's Application and launcher
 * activity on a phone with Bluetooth LE, the server and trainer stand-ins running; prints the texts shown and saves
 * target/start.png. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {
    @Test
    public void start() throws Exception {
        System.out.println("server: " + AppHost.server().url());
        AppHost.phone(true);
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppHost.idle(1500);
        Activity shown = main;
        android.content.Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        if (next != null) {
            System.out.println("started next: " + next.getComponent());
        }
        System.out.println("texts shown: " + AppHost.texts(shown.getWindow().getDecorView()));
        System.out.println("screenshot: " + AppHost.screenshot(shown, "start.png").getAbsolutePath());
        assertNotNull(shown);
    }
}
