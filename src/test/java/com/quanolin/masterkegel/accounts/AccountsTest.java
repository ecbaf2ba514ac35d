package com.quanolin.masterkegel.accounts;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.quanolin.magickegel.R;
import com.quanolin.masterkegel.AppHost;
import com.quanolin.masterkegel.database.managers.AccountManager;
import com.quanolin.masterkegel.ui.MainActivity;
import com.quanolin.masterkegel.ui.ProfileActivity;
import com.quanolin.masterkegel.ui.RegisterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import kegelserver.KegelServer;

@RunWith(RobolectricTestRunner.class)
public class AccountsTest {

    @Test
    public void register() throws Exception {
        KegelServer server = start();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppHost.idle(300);
        Fragment mine = main.getSupportFragmentManager().findFragmentByTag("f3");
        System.out.println("mine=" + mine);
        mine.getView().findViewById(R.id.se).performClick();
        RegisterActivity reg = next(main, RegisterActivity.class);
        System.out.println("texts: " + AppHost.texts(reg.getWindow().getDecorView()));
        type(reg, R.id.K5, "Ann@Example.com");
        type(reg, R.id.ib, "Ann");
        type(reg, R.id.hd, "secret1");
        reg.findViewById(R.id.Ec).performClick();
        reg.findViewById(R.id.wd).performClick();
        until(() -> shadowOf(reg).peekNextStartedActivity() != null);
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        System.out.println("users: " + server.users.values().iterator().next().username + " nick " + server.users.values().iterator().next().nick);
        ProfileActivity profile = next(reg, ProfileActivity.class);
        AppHost.idle(500);
        System.out.println("profile texts: " + AppHost.texts(profile.getWindow().getDecorView()));
        System.out.println("account: " + AccountManager.getInstance().getDefaultAccount().getName() + " login " + AccountManager.getInstance().getDefaultAccount().isLogin());
    }

    private static KegelServer start() throws Exception {
        AppHost.reset();
        KegelServer s = AppHost.server();
        AppHost.phone(false);
        return s;
    }

    private static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from, intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void until(BooleanSupplier cond) {
        for (int i = 0; i < 100 && !cond.getAsBoolean(); i++) AppHost.idle(50);
        assertTrue("timed out", cond.getAsBoolean());
    }
}
