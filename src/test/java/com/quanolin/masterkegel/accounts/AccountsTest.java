/*
 * Exercises sign-up, login, password reset, profile edits, logout, session expiry and account
 * deletion end to end against the local KegelServer. Each test starts at MainActivity and drives
 * screens by clicking views and filling inputs. It checks both the app's state (the default
 * Account, toasts, dialogs) and the server's records (users, sessions, uploaded files).
 * Robolectric only records started intents, so next builds each started activity itself, and
 * answer hands results back by hand. until waits for asynchronous work by idling the main looper
 * in short rounds.
 */
package com.quanolin.masterkegel.accounts;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.*;
import android.net.Uri;
import android.view.*;
import android.widget.*;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager2.widget.ViewPager2;

import com.luck.picture.lib.basic.PictureSelectorTransparentActivity;
import com.quanolin.magickegel.R;
import com.quanolin.masterkegel.AppHost;
import com.quanolin.masterkegel.database.managers.AccountManager;
import com.quanolin.masterkegel.database.table.Account;
import com.quanolin.masterkegel.ui.*;
import com.quanolin.share.VTSocialActivity;
import com.yalantis.ucrop.UCropActivity;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.io.*;
import java.util.function.BooleanSupplier;

import kegelserver.KegelServer;

/** Accounts: each job starts at the account row of the start screen's Mine tab, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest {
    /**
     * The server is kept for the whole JVM, so users from earlier tests remain; each test
     * therefore uses its own email.
     */
    private KegelServer server;
    private ActivityController<MainActivity> start;
    private MainActivity main;

    @Before
    public void start() throws IOException {
        // Clears statics before the server and activity are set up, so this test does not reuse an
        // earlier test's managers.
        AppHost.reset();
        server = AppHost.server();
        AppHost.phone(false);
        start = Robolectric.buildActivity(MainActivity.class).setup();
        main = start.get();
        // Lets start-up work posted to the main looper finish before a test begins.
        AppHost.idle(200);
    }

    @Test
    public void register() {
        // Taken before registering, to show that the anonymous account's id is kept by the
        // registered user.
        String uuid = account().getUuuId();
        register("reg@example.com", "Reggie");
        KegelServer.User u = user("reg@example.com");
        assertEquals("the anonymous account became the registered one", uuid, u.uuuid);
        // The nickname and the version arrive on the server asynchronously after registration, so
        // this waits for them.
        until(() -> "Reggie".equals(u.nick) && u.version == 1);
        assertTrue("local logs uploaded", u.rows.get("userinfo").values().iterator().next().contains("Reggie"));
        assertTrue(account().isLogin() && account().getName().equals("reg@example.com"));
    }

    @Test
    public void logIn() throws IOException {
        signUpElsewhere("login@example.com", "pass123", "Lou");
        LoginActivity login = loginScreen();
        // The email is typed in mixed case; the next assertion expects the stored account name in
        // lower case.
        logIn(login, "Login@Example.com", "pass123");
        Intent home = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("login@example.com fetched Lou", account().getName() + " fetched " + account().getNickname());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        start.newIntent(home).pause().resume(); // singleTask: the start screen comes back, on the Mine tab
        // Index 3 is the tab whose fragment mine() reads under tag "f3".
        assertEquals(3, ((ViewPager2) main.findViewById(R.id.viewPager)).getCurrentItem());
        assertEquals(View.GONE, mine().findViewById(R.id.vd).getVisibility());
    }

    @Test
    public void forgotPasswordWrongCodeThenNewPassword() throws IOException {
        signUpElsewhere("forgot@example.com", "oldpass", "Flo");
        ForgetPasswdActivity reset = open(registerScreen(), R.id.bj, ForgetPasswdActivity.class);
        fill(reset, R.id.K5, "forgot@example.com");
        click(reset, R.id.cj);
        // Waits until the server has stored a code and the app has toasted that it was sent.
        until(() -> user("forgot@example.com").verifyCode != null && toast("Verification code sent"));
        TextView send = reset.findViewById(R.id.cj);
        assertFalse("countdown running", send.isEnabled());
        until(() -> "60s".equals(send.getText().toString()));
        String code = user("forgot@example.com").verifyCode;
        // Picks a code that differs from the real one: all ones if the real code is all zeros,
        // otherwise all zeros.
        fill(reset, R.id.hd, "newpass", R.id.k3, code.equals("000000") ? "111111" : "000000");
        click(reset, R.id.tj);
        until(() -> toast("Wrong verification code"));
        fill(reset, R.id.k3, code);
        click(reset, R.id.tj);
        // The reset screen finishes only after the server accepts the right code.
        until(reset::isFinishing);
        assertTrue(toast("Password reset"));
        // Logging in with the new password proves the server replaced the old one.
        logIn(loginScreen(), "forgot@example.com", "newpass");
        assertTrue(account().isLogin());
    }

    @Test
    public void profileNickAndAvatar() {
        register("pro@example.com", "Pro");
        ProfileActivity profile = open(main, R.id.se, ProfileActivity.class);
        fill(profile, R.id.nick_input, "Prue");
        click(profile, R.id.save);
        until(() -> "Prue".equals(user("pro@example.com").nick));
        ProfileActivity again = open(main, R.id.se, ProfileActivity.class);
        shadowOf(again.getApplication()).grantPermissions(android.Manifest.permission.READ_MEDIA_IMAGES);
        click(again, R.id.avatar_layout);
        ShadowSystemClock.advanceBy(java.time.Duration.ofHours(1)); // the picker ignores a tap 600 ms after its last one
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1); // gallery
        // The gallery choice starts PictureSelectorTransparentActivity, which in turn starts the
        // system picker answered below.
        Activity picker = next(again, PictureSelectorTransparentActivity.class);
        Uri photo = Uri.parse("content://gallery/me.png"); // the phone's gallery holds a 40x30 photo
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // Makes the content resolver return the PNG bytes for the photo URI, so the picker and
        // cropper can read it.
        shadowOf(picker.getContentResolver()).registerInputStreamSupplier(photo, () -> new ByteArrayInputStream(png.toByteArray()));
        // -1 is Activity.RESULT_OK; the returned intent carries the photo URI.
        shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivity(), -1, new Intent().setData(photo));
        Activity crop = next(picker, UCropActivity.class);
        // Retries until the crop screen's OK text is found, clicked and the screen finishes.
        until(() -> clickText(crop.getWindow().getDecorView(), crop.getString(android.R.string.ok)) && crop.isFinishing());
        // Results are handed back by hand, first from the cropper to the picker, then from the
        // picker to the profile screen.
        answer(picker, crop);
        until(picker::isFinishing);
        answer(again, picker);
        KegelServer.User u = user("pro@example.com");
        until(() -> u.avatar.startsWith(server.url() + "files/"));
        // The server keys uploaded files by the last path segment of the avatar URL.
        byte[] sent = server.files.get(u.avatar.substring(u.avatar.lastIndexOf('/') + 1));
        Bitmap uploaded = BitmapFactory.decodeByteArray(sent, 0, sent.length);
        assertEquals("the square crop was uploaded", uploaded.getWidth(), uploaded.getHeight());
        assertEquals(u.avatar, account().getAvatarUrl());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void logOut() {
        register("out@example.com", "Otto");
        ProfileActivity profile = open(main, R.id.se, ProfileActivity.class);
        click(profile, R.id.logout);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Logging out starts the next screen asynchronously, so this waits for it before taking
        // it.
        until(() -> shadowOf(profile).peekNextStartedActivity() != null);
        next(profile, RegisterActivity.class);
        // Logging out must end the server session as well as the local login.
        assertFalse(server.sessions.containsValue(user("out@example.com")) || account().isLogin());
        registerScreen();
    }

    /** The server forgot every session (it restarted): the next call fails once and signs in again, the one after succeeds. */
    @Test
    public void expiredSessionSignsInAgain() {
        register("again@example.com", "Aga");
        KegelServer.User u = user("again@example.com");
        until(() -> "Aga".equals(u.nick) && u.version == 1);
        // Drops all sessions on the server while the app still holds its own.
        server.sessions.clear();
        open(main, R.id.se, ProfileActivity.class);
        // The first call after that fails with a toast, and the app then has a new session on the
        // server for the same user.
        until(() -> toast("get account info error") && server.sessions.containsValue(u));
        ProfileActivity profile = open(main, R.id.se, ProfileActivity.class);
        fill(profile, R.id.nick_input, "Agatha");
        click(profile, R.id.save);
        // The later save goes through on the new session.
        until(() -> "Agatha".equals(u.nick));
    }

    @Test
    public void deleteAccountFromTheUserInfoSwitchOrSettings() {
        register("sw@example.com", "Sw");
        // The first deletion path goes through the permission screen's userinfo switch, the second
        // through settings; both must end the same way.
        PermissionSetActivity permissions = open(settings(), R.id.je, PermissionSetActivity.class);
        click(permissions, R.id.switch_userinfo);
        assertDeletedOnConfirm(permissions, "sw@example.com");
        register("del@example.com", "Del");
        SettingsActivity settings = settings();
        click(settings, R.id.ge);
        assertDeletedOnConfirm(settings, "del@example.com");
    }

    @Test
    public void weChatSignInWithoutWeChatInstalled() {
        RegisterActivity reg = registerScreen();
        click(reg, R.id.Ec);
        click(reg, R.id.Ek);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The social sign-in activity closes itself at once, and no loading dialog is left
        // showing.
        assertTrue(next(reg, VTSocialActivity.class).isFinishing());
        assertFalse("no loading dialog stays up", ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void inputChecks() {
        RegisterActivity reg = registerScreen();
        click(reg, R.id.wd);
        assertTrue(toast("Please agree to the Privacy Policy"));
        click(reg, R.id.Ec);
        // Each row holds the first input, the nickname and the expected toast prefix; the password
        // is always valid, so only the named fault is reported.
        String[][] cases = {{"", "N", "Please enter your email"}, {"a@b.co", "", "Please enter a nickname"}, {"a@b", "N", "Please enter a valid"}};
        for (String[] c : cases) {
            fill(reg, R.id.K5, c[0], R.id.ib, c[1], R.id.hd, "secret1");
            click(reg, R.id.wd);
            assertTrue(c[2], toast(c[2]));
        }
        LoginActivity login = open(reg, R.id.n9, LoginActivity.class);
        click(login, R.id.loginButton);
        assertTrue(toast("Please agree to the User Agreement"));
        click(login, R.id.privacyCheckBox);
        // Each row holds an account, a password and the expected toast prefix.
        String[][] logins = {{"a@b.co", "", "Please enter your password"}, {"a@b", "secret1", "Please enter a valid"}};
        for (String[] c : logins) {
            fill(login, R.id.accountInput, c[0], R.id.passwordInput, c[1]);
            click(login, R.id.loginButton);
            assertTrue(c[2], toast(c[2]));
        }
    }

    @Test
    public void serverRefusals() throws IOException {
        signUpElsewhere("taken@example.com", "secret1", "Tak");
        RegisterActivity reg = registerScreen();
        fill(reg, R.id.K5, "taken@example.com", R.id.ib, "X", R.id.hd, "secret1");
        click(reg, R.id.Ec);
        click(reg, R.id.wd);
        // Registration is refused because signUpElsewhere already created this email on the
        // server.
        until(() -> toast("This email is already registered"));
        LoginActivity login = open(reg, R.id.n9, LoginActivity.class);
        click(login, R.id.privacyCheckBox);
        fill(login, R.id.accountInput, "nobody@example.com", R.id.passwordInput, "secret1");
        click(login, R.id.loginButton);
        until(() -> toast("This account does not exist"));
        fill(login, R.id.accountInput, "taken@example.com", R.id.passwordInput, "wrong12");
        click(login, R.id.loginButton);
        until(() -> toast("Wrong password"));
        // After every refusal the app is not logged in and no dialog is left showing.
        assertFalse(account().isLogin() || ShadowDialog.getLatestDialog().isShowing());
    }

    private RegisterActivity registerScreen() { return open(main, R.id.se, RegisterActivity.class); }
    private LoginActivity loginScreen() { return open(registerScreen(), R.id.n9, LoginActivity.class); }

    /**
     * Sets the checkbox directly rather than clicking it, because a click would toggle a box that
     * is already checked.
     */
    private void logIn(LoginActivity login, String email, String password) {
        ((CheckBox) login.findViewById(R.id.privacyCheckBox)).setChecked(true);
        fill(login, R.id.accountInput, email, R.id.passwordInput, password);
        click(login, R.id.loginButton);
        // Peeks rather than takes the started intent, so the caller can still take it with next.
        until(() -> shadowOf(login).peekNextStartedActivity() != null);
    }

    /**
     * Leaves the app on the ProfileActivity started after registration.
     */
    private void register(String email, String nick) {
        RegisterActivity reg = registerScreen();
        fill(reg, R.id.K5, email, R.id.ib, nick, R.id.hd, "secret1");
        click(reg, R.id.Ec);
        click(reg, R.id.wd);
        until(() -> shadowOf(reg).peekNextStartedActivity() != null);
        next(reg, ProfileActivity.class);
    }

    private SettingsActivity settings() {
        ((ListView) mine().findViewById(R.id.sa)).performItemClick(null, 3, 3);
        return next(main, SettingsActivity.class);
    }

    private void assertDeletedOnConfirm(Activity screen, String email) {
        assertTrue(clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Delete"));
        until(() -> shadowOf(screen).peekNextStartedActivity() != null);
        next(screen, RegisterActivity.class);
        assertTrue(toast("Account deleted") && findUser(email) == null && !account().isLogin());
        android.content.SharedPreferences prefs = screen.getSharedPreferences(screen.getPackageName(), 0);
        // getBoolean defaults to true here, so a missing key fails the check just like a key set
        // to true.
        assertFalse(prefs.getBoolean("userinfo_data", true) || prefs.getBoolean("anonymousdata", true));
    }

    /** An account made on another phone. */
    private void signUpElsewhere(String email, String password, String nick) throws IOException {
        // Posts the signup form straight to the server, with the password hashed by AppUtils.md5;
        // the nickname is then set on the server's record directly.
        new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(server.url() + "user/signup").post(new okhttp3.FormBody.Builder()
                .add("username", email).add("password", com.quanolin.masterkegel.utils.AppUtils.md5(password)).build()).build()).execute().close();
        user(email).nick = nick;
    }

    private KegelServer.User findUser(String email) {
        // Linear search over the server's users by username; returns null when none matches.
        return server.users.values().stream().filter(u -> email.equals(u.username)).findFirst().orElse(null);
    }

    private KegelServer.User user(String email) { return java.util.Objects.requireNonNull(findUser(email), email); }

    private static Account account() { return AccountManager.getInstance().getDefaultAccount(); }
    private View mine() { return main.getSupportFragmentManager().findFragmentByTag("f3").getView(); }

    private <T extends Activity> T open(Activity from, int id, Class<T> cls) {
        (from == main ? mine() : from.getWindow().getDecorView()).findViewById(id).performClick();
        return next(from, cls);
    }

    private static <T extends Activity> T next(Activity from, Class<T> cls) {
        // Takes and consumes the started intent, checks its target class and builds that activity;
        // a missing intent fails with a NullPointerException.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        T started = Robolectric.buildActivity(cls, intent).setup().get();
        // Gives the new screen's start-up work time to run on the main looper.
        AppHost.idle(100);
        return started;
    }

    private static void answer(Activity caller, Activity callee) {
        shadowOf(caller).receiveResult(callee.getIntent(), shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
    }

    private static void click(Activity a, int id) { a.findViewById(id).performClick(); }

    /**
     * Arguments come in id and text pairs; an odd count throws on the missing last text.
     */
    private static void fill(Activity a, Object... idsAndTexts) {
        for (int i = 0; i < idsAndTexts.length; i += 2) ((EditText) a.findViewById((Integer) idsAndTexts[i])).setText((String) idsAndTexts[i + 1]);
    }

    private static boolean toast(String start) {
        String t = ShadowToast.getTextOfLatestToast();
        // Matches only the start of the latest toast, so messages with trailing detail still
        // match.
        return t != null && t.startsWith(start);
    }

    private static void until(BooleanSupplier done) {
        // At most 200 rounds of idle(50), about ten seconds; the condition is checked once more
        // afterwards so a timeout fails clearly.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) AppHost.idle(50);
        assertTrue("timed out", done.getAsBoolean());
    }

    private static boolean clickText(View v, String text) {
        // Depth-first search for the first TextView whose text matches exactly; returns whether
        // its click was handled.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v.performClick();
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (clickText(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }
}
