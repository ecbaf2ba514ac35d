/*
 * Robolectric tests that run two installs of the app, one after the other in one process, against
 * the KegelServer that AppHost supplies. They check that the records, user info, plants and
 * rewards one install uploads come back intact after login on a wiped install. They also check
 * that a server version ahead of the local cache replaces pending local changes. Each test begins
 * with register(), which turns the anonymous account into a user and waits for cache version 1.
 * Activities go through start(), which keeps every controller in open so tearDown and freshInstall
 * can destroy them. All waiting goes through until and await, which poll a condition between calls
 * to AppHost.idle(50).
 */
package com.quanolin.masterkegel.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.quanolin.magickegel.R;
import com.quanolin.masterkegel.AppHost;
import com.quanolin.masterkegel.bean.SyncDataListBean;
import com.quanolin.masterkegel.bean.SyncDataResult;
import com.quanolin.masterkegel.database.DatabaseHelper;
import com.quanolin.masterkegel.database.managers.AccountManager;
import com.quanolin.masterkegel.database.table.Records;
import com.quanolin.masterkegel.database.table.SyncDataBean;
import com.quanolin.masterkegel.database.table.UserInfo;
import com.quanolin.masterkegel.http.RetrofitManager;
import com.quanolin.masterkegel.mvp.model.RegisterModel;
import com.quanolin.masterkegel.ui.Fragment.MineFragment;
import com.quanolin.masterkegel.ui.LoginActivity;
import com.quanolin.masterkegel.ui.MainActivity;
import com.quanolin.masterkegel.utils.AppUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;

import kegelserver.KegelServer;

/** J7: training data goes up to the server and comes back down on another install (issue 12). */
@RunWith(RobolectricTestRunner.class)
public class SyncTest {
    /**
     * EMAIL is only a domain suffix: the tests prefix it with "one" and "two" so each registers
     * its own address. PASSWORD goes to the server md5-hashed at registration, but it is typed in
     * plain on the login screen.
     */
    private static final String EMAIL = "@sync.example.com", PASSWORD = "secret1";
    /**
     * Controllers from start(), kept so each can be taken through pause, stop and destroy at
     * tearDown or at freshInstall.
     */
    private final List<ActivityController<?>> open = new ArrayList<>();
    private KegelServer server;

    @Before
    public void setUp() throws Exception {
        AppHost.reset();
        server = AppHost.server();
        AppHost.phone(false);
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : open) c.pause().stop().destroy();
    }

    /** Install 1 registers, trains, and its start uploads the logs; install 2 logs in and gets the same rows. */
    @Test
    public void recordsOfOneInstallComeDownOnAnother() {
        String uuid = register("one" + EMAIL);
        Records trained = train(uuid);
        start(MainActivity.class, null);
        // Pending sync logs for the uuid mean saved rows still wait to go up; the wait ends once
        // the start-up sync of MainActivity has cleared them.
        until(() -> !db().hasSyncDataLog(uuid));
        // After the upload, the account's cached version must equal the version the server now
        // keeps for this user.
        assertEquals(server.users.get(uuid).version, AccountManager.getInstance().getDefaultAccount().getCacheVersion());
        UserInfo info1 = db().getUserInfoByUuuid(uuid);
        // Snapshots are JSON strings, so the comparison after the wipe covers every serialized
        // field; get(0) needs at least one reward record for this user.
        String plant1 = db().getUserPlants(uuid).toJSONString(), rewards1 = db().getAllRewardRecord(uuid).get(0).toJSONString();

        // From here the same process plays a second install: no database, no preferences, no
        // logged-in user, while the server still holds the first install's rows.
        freshInstall();
        MainActivity shown = start(MainActivity.class, null);
        TextView total = mine(shown).getView().findViewById(R.id.qi);
        // Before login, the new install's anonymous account shows a total of 0.
        assertEquals("0" + shown.getString(R.string.Cb), total.getText().toString());
        LoginActivity login = start(LoginActivity.class, null);
        ((EditText) login.findViewById(R.id.accountInput)).setText("one" + EMAIL);
        ((EditText) login.findViewById(R.id.passwordInput)).setText(PASSWORD);
        ((android.widget.CheckBox) login.findViewById(R.id.privacyCheckBox)).setChecked(true);
        login.findViewById(R.id.loginButton).performClick();
        // await polls until started() finds a MainActivity launch among the screens the login
        // started; the intent is kept to start that screen further down.
        Intent next = await(() -> started(login, MainActivity.class));

        // Exactly the one trained record came down, with the same JSON it had on the first
        // install.
        assertEquals(Collections.singletonList(trained.toJSONString()), jsons(db().getAllRecord(uuid)));
        assertEquals(info1.toJSONString(), db().getUserInfoByUuuid(uuid).toJSONString());
        assertEquals(plant1, db().getUserPlants(uuid).toJSONString());
        assertEquals(rewards1, db().getAllRewardRecord(uuid).get(0).toJSONString());
        // The view read before login, in the MainActivity started before login, now shows the
        // restored total time.
        assertEquals(info1.getTotalTime() + shown.getString(R.string.Cb), total.getText().toString());
        // Rows written by the download leave no sync log, so nothing is queued to go back up.
        assertFalse(db().hasSyncDataLog(uuid));
        MainActivity main = start(MainActivity.class, next);
        TextView status = main.findViewById(R.id.syncStatusText);
        // The sync that starts with this MainActivity must reach the success status, and
        // afterwards the server's userinfo row still equals the first install's.
        until(() -> main.getString(R.string.stringSyncSuccess).equals(status.getText().toString()));
        assertEquals(info1.toJSONString(), server.users.get(uuid).rows.get("userinfo").get(uuid));
    }

    /** Server ahead: pending local logs are dropped and replaced by its rows; with no logs only newer rows come down. */
    @Test
    public void newerServerVersionWinsOverPendingLogs() {
        String uuid = register("two" + EMAIL);
        // register waited for cache version 1; this upload from another phone moves the server
        // ahead, to the version 2 awaited below, while the local cache stays behind.
        Records other = otherInstallUploads(uuid, "2024-01-02 08:00:00");
        // Saved locally after that upload, so a pending log is waiting while the server is already
        // ahead.
        Records mine = train(uuid);
        start(MainActivity.class, null);
        until(() -> AccountManager.getInstance().getDefaultAccount().getCacheVersion() == 2);
        assertEquals(Collections.singletonList(other.toJSONString()), jsons(db().getAllRecord(uuid)));
        // The local session was dropped rather than sent: the server's records never got its JSON,
        // and the total time stays "0".
        assertFalse(server.users.get(uuid).rows.get("records").containsValue(mine.toJSONString()));
        assertEquals("0", db().getUserInfoByUuuid(uuid).getTotalTime());
        assertFalse(db().hasSyncDataLog(uuid));

        // Now no log is pending, and one more upload from the other phone takes the server to
        // version 3.
        Records later = otherInstallUploads(uuid, "2024-01-03 08:00:00");
        start(MainActivity.class, null);
        until(() -> AccountManager.getInstance().getDefaultAccount().getCacheVersion() == 3);
        // Only the newer row came down, and it was stored after the one already there.
        assertEquals(java.util.Arrays.asList(other.toJSONString(), later.toJSONString()), jsons(db().getAllRecord(uuid)));
        assertFalse(db().hasSyncDataLog(uuid));
    }

    // ---- helpers ----

    private static DatabaseHelper db() {
        return DatabaseHelper.getInstance();
    }

    /** Registers as RegisterActivity does (the anonymous account becomes the user) and waits for the upload. */
    private String register(String email) {
        // Starting MainActivity creates the default anonymous account, whose uuid becomes the
        // registered user's.
        start(MainActivity.class, null);
        String uuid = AccountManager.getInstance().getDefaultAccount().getUuuId();
        // One-element array so the callbacks can write the outcome: null while pending, "ok" on
        // success, otherwise the error text, which assertEquals then shows on failure.
        String[] result = {null};
        new RegisterModel(new RegisterModel.RegisterCallback() {
            @Override public void onSuccess() { result[0] = "ok"; }
            @Override public void onError(String e) { result[0] = e; }
        }).register(uuid, "Ann", email, AppUtils.md5(PASSWORD));
        // Both the callback and the upload after it must finish; cache version 1 marks the upload.
        until(() -> result[0] != null && AccountManager.getInstance().getDefaultAccount().getCacheVersion() == 1);
        assertEquals("ok", result[0]);
        return uuid;
    }

    /** A finished session, saved as SensorAnalyzeManager.finishAnalyze saves it. */
    private static Records train(String uuid) {
        Records r = new Records().setUuuId(uuid).setCourseType(0).setCourseLevel(0).setType("2").setDeviceType("0")
                .setDateTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        // Saved the way the app saves a finished session, so the tests expect the next sync to
        // upload it or drop it.
        r.save(true, true);
        return r;
    }

    /** Another phone of the same account puts a record up (same request the app sends). */
    private static Records otherInstallUploads(String uuid, String dateTime) {
        // Exists only on the server: this record is never saved locally, and it has no device
        // type.
        Records r = new Records().setUuuId(uuid).setCourseType(0).setCourseLevel(1).setType("2").setDateTime(dateTime);
        SyncDataListBean list = new SyncDataListBean();
        // One SyncDataBean for the "records" table carrying the record's JSON, wrapped as the same
        // upload body the app sends.
        list.setRecords(Collections.singletonList(new SyncDataBean(uuid, "records", "C", r.toJSONString())));
        SyncDataResult data = new SyncDataResult();
        data.setSyncData(list);
        // blockingFirst waits for the server's reply, so its version has risen before the app
        // syncs again.
        RetrofitManager.builder().uploadData(data.toJsonString()).blockingFirst();
        return r;
    }

    /** What a new install starts with: no app data, the application created again. */
    private void freshInstall() {
        // Activities are destroyed before their database and preferences are removed.
        for (ActivityController<?> c : open) c.pause().stop().destroy();
        open.clear();
        Application app = RuntimeEnvironment.getApplication();
        AppHost.reset();
        app.deleteDatabase(DatabaseHelper.DATABASE_NAME);
        // Deletes the package-named default preferences and the CookiePersistence file.
        for (String prefs : new String[]{app.getPackageName(), "CookiePersistence"}) app.deleteSharedPreferences(prefs);
        // onCreate runs the app's start-up again on the emptied storage, as a first launch would.
        app.onCreate();
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup takes the activity through create, start and resume; AppHost.idle(100) then lets
        // work posted during start-up run before the activity is returned.
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        open.add(c);
        AppHost.idle(100);
        return c.get();
    }

    private static MineFragment mine(MainActivity main) {
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof MineFragment) return (MineFragment) f;
        // A MainActivity without this fragment fails the test here.
        throw new AssertionError("no MineFragment");
    }

    /** The next start of the given screen (earlier starts of others, e.g. a reward popup, are passed over). */
    private static Intent started(Activity from, Class<?> type) {
        // Each call takes an intent off the shadow's queue, so intents passed over are gone; null
        // on an empty queue keeps await polling.
        for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; )
            if (type.getName().equals(i.getComponent().getClassName())) return i;
        return null;
    }

    private static List<String> jsons(List<Records> records) {
        List<String> out = new ArrayList<>();
        for (Records r : records) out.add(r.toJSONString());
        return out;
    }

    private static void until(BooleanSupplier condition) {
        // Maps true to a non-null value and false to null, so one polling loop serves both
        // helpers.
        await(() -> condition.getAsBoolean() ? Boolean.TRUE : null);
    }

    private static <T> T await(java.util.function.Supplier<T> value) {
        // At most 300 checks with AppHost.idle(50) between them; the first check comes before any
        // idle, so a condition that already holds returns at once.
        for (int i = 0; i < 300; i++) {
            T v = value.get();
            if (v != null) return v;
            AppHost.idle(50);
        }
        // A condition that never holds fails the test instead of hanging it.
        throw new AssertionError("timed out");
    }
}
