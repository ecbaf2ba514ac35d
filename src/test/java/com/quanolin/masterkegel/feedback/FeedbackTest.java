/*
 * Robolectric tests drive the feedback form and the FAQ page through the app's real screens,
 * against the KegelServer that start() obtains from AppHost after resetting it. Each test builds
 * MainActivity with main() and then follows the app screen by screen with next(). next() takes the
 * intent an activity started, checks its target class and builds that activity from the same
 * intent, so extras carry over. Photos are small JPEGs written by photo() and handed to the form
 * by pick(), which answers the picker's activity result. until() keeps idling the app until a
 * server-side effect is visible.
 */
package com.quanolin.masterkegel.feedback;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;
import com.quanolin.magickegel.R;
import com.quanolin.masterkegel.AppHost;
import com.quanolin.masterkegel.device.DeviceListActivity;
import com.quanolin.masterkegel.masterblog.MasterBlogActivity;
import com.quanolin.masterkegel.ui.FeedBackActivity;
import com.quanolin.masterkegel.ui.MainActivity;
import com.quanolin.share.VTSocialActivity;
import com.quanolin.vtsocial.ShareConfigHolder;
import com.quanolin.vtsocial.ShareManager;
import com.quanolin.vtsocial.share.ShareImage;
import com.quanolin.vtsocial.share.WebShareContent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.function.BooleanSupplier;

import kegeldevice.FakeTrainer;
import kegelserver.KegelServer;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    /** J14 from the device list with the trainer connected: a gallery photo, then the camera's (it returns all three), one deleted in the preview. */
    @Test
    public void feedbackWithTwoPhotosReachesServer() throws Exception {
        // Passing true to AppHost.phone gives the later device list a trainer to find; the
        // firmware assertion at the end depends on it.
        KegelServer server = start(true);
        // Bluetooth scan and connect let the device list find and connect to the trainer; CAMERA
        // lets the camera source in pick() start its picker.
        shadowOf(app()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.CAMERA);
        MainActivity main = main();
        mine(main).findViewById(R.id.Q4).performClick();
        // next() fails here unless the tapped view in the Mine fragment started
        // DeviceListActivity.
        DeviceListActivity list = next(main, DeviceListActivity.class);
        list.findViewById(R.id.O0).performClick();
        // Gives the scan 300 ms to fill the list before the first result row is tapped.
        AppHost.idle(300);
        ((RecyclerView) list.findViewById(R.id.rv_devices)).getChildAt(0).performClick();
        // Gives the connection 500 ms before the next screen is opened.
        AppHost.idle(500);
        list.findViewById(R.id.a6).performClick();
        FeedBackActivity fb = next(list, FeedBackActivity.class);
        // Three separate JPEG files, so each upload can be matched by file name on the server.
        LocalMedia first = photo(fb, "a"), second = photo(fb, "b"), third = photo(fb, "c");
        // Source 1 is the gallery, which pick() expects to answer request code 188, and it returns
        // a single photo.
        pick(fb, 1, 188, first);
        // Source 0 is the camera, which answers request code 909; it hands back all three,
        // including the photo already picked from the gallery.
        pick(fb, 0, 909, first, third, second);
        RecyclerView photos = fb.findViewById(R.id.we);
        // Same one-second wait as in pick(), so the preview tap below is not dropped as too close
        // to the last one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        photos.getChildAt(1).performClick();
        // The preview position is zero-based, so tapping the second tile must open the preview at
        // position 1.
        assertEquals(1, shadowOf(fb).getNextStartedActivity().getIntExtra("com.luck.picture.lib.current_preview_position", -1));
        // Calls the listener that the form registered on the shared selector config directly, as
        // the preview screen would after deleting item 1.
        SelectorProviders.getInstance().getSelectorConfig().onExternalPreviewEventListener.onPreviewDelete(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        photos.getChildAt(1).performClick();
        // After the deletion the tile at index 1 still opens the preview at position 1, so the
        // grid and the preview positions moved together.
        assertEquals(1, shadowOf(fb).getNextStartedActivity().getIntExtra("com.luck.picture.lib.current_preview_position", -1));
        type(fb, R.id.U5, "ann@example.com");
        type(fb, R.id.T5, "The sensor stops after a minute");
        // Entries are read by index from here on, so feedback stored earlier on the same server
        // does not affect the checks.
        int before = server.feedbacks.size();
        fb.findViewById(R.id.Ki).performClick();
        // Waits for both the stored feedback and the form finishing, so the toast and fields below
        // are final.
        until(() -> server.feedbacks.size() > before && fb.isFinishing());
        Map<String, String> sent = server.feedbacks.get(before);
        // Attachments arrive as one comma-joined string of URLs; two remain after one of the
        // picked photos was deleted.
        String[] urls = sent.get("attachment").split(",");
        assertEquals(2, urls.length);
        // The stored file name is the part after the last '/', so a URL ending in /x.jpg must have
        // uploaded x.jpg before the feedback was posted.
        for (String url : urls) assertTrue(url, server.files.containsKey(url.substring(url.lastIndexOf('/') + 1)));
        // No category option was tapped in this test, yet the field is still sent as "1".
        assertEquals("1", sent.get("f_types"));
        assertEquals("The sensor stops after a minute", sent.get("content"));
        // The device field ends with the fake trainer's firmware, which shows that the connected
        // device's details were attached.
        assertTrue(sent.get("device"), sent.get("device").endsWith("FW: " + FakeTrainer.FIRMWARE));
        assertEquals(fb.getString(R.string.d5), ShadowToast.getTextOfLatestToast());
    }

    /** The form's refusals in the code's order, and a photo that fails to upload: nothing sent, the form stays. */
    @Test
    public void refusedFormsAndFailedUpload() throws Exception {
        // No trainer here; the form is opened straight from the Mine tab rather than from the
        // device list.
        KegelServer server = start(false);
        MainActivity main = main();
        mine(main).findViewById(R.id.b6).performClick();
        FeedBackActivity fb = next(main, FeedBackActivity.class);
        // Each case breaks exactly one check and passes the ones before it: an empty email, then a
        // malformed email, then content that is only blanks.
        String[][] cases = {{"", "x"}, {"ann@", "x"}, {"ann@example.com", "  "}};
        // Refusal i is the toast expected for case i, so the order of both arrays follows the
        // order in which the form checks its fields.
        int[] refusals = {R.string.O4, R.string.N4, R.string.I4};
        for (int i = 0; i < cases.length; i++) {
            type(fb, R.id.U5, cases[i][0]);
            type(fb, R.id.T5, cases[i][1]);
            fb.findViewById(R.id.Ki).performClick();
            // 50 ms is enough for the toast to be posted before it is read.
            AppHost.idle(50);
            assertEquals(fb.getString(refusals[i]), ShadowToast.getTextOfLatestToast());
        }
        ((RecyclerView) fb.findViewById(R.id.xe)).getChildAt(0).findViewById(R.id.option_text).performClick();
        type(fb, R.id.T5, "x");
        fb.findViewById(R.id.Ki).performClick();
        AppHost.idle(50);
        assertEquals(fb.getString(R.string.R4), ShadowToast.getTextOfLatestToast());
        ((RecyclerView) fb.findViewById(R.id.xe)).getChildAt(0).findViewById(R.id.option_text).performClick();
        LocalMedia gone = photo(fb, "gone");
        pick(fb, 1, 188, gone);
        // The file is deleted after it was picked, so the upload fails when the form tries to read
        // it.
        new File(gone.getAvailablePath()).delete();
        int before = server.feedbacks.size();
        fb.findViewById(R.id.Ki).performClick();
        // startsWith allows text after the failure message; String.valueOf turns a missing toast
        // into "null" instead of throwing.
        until(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith(fb.getString(R.string.Q4)));
        // Nothing was posted and the form did not close, so a failed upload stops the whole
        // submission.
        assertEquals(before, server.feedbacks.size());
        assertFalse(fb.isFinishing());
    }

    /** J15 from the Mine tab: the FAQ page, its feedback button (category from the URL), the share sheet outside China. */
    @Test
    public void faqPageFromMineTab() throws Exception {
        start(false);
        MainActivity main = main();
        // The tapped view must start MasterBlogActivity, which next() checks.
        mine(main).findViewById(R.id.j7).performClick();
        MasterBlogActivity blog = next(main, MasterBlogActivity.class);
        String url = shadowOf((WebView) blog.findViewById(R.id.web_view)).getLastLoadedUrl();
        // In the default English locale the FAQ is loaded from the server's own URL with lang=en
        // and cat_id=0.
        assertEquals(AppHost.server().url() + "faq?lang=en&cat_id=0", url);
        assertEquals(View.VISIBLE, blog.findViewById(R.id.feedback_button).getVisibility());
        // Outside the Chinese locale the share sheet offers only the email and SMS channels plus
        // Cancel.
        assertEquals(Arrays.asList("Email", "SMS", "Cancel"), AppHost.texts(openSheet(blog).getView()));
        blog.findViewById(R.id.feedback_button).performClick();
        // The feedback button passes the page's cat_id on as the CAT_ID extra, here "0".
        assertEquals("0", shadowOf(blog).getNextStartedActivity().getStringExtra("CAT_ID"));
    }

    /** Each channel of the share sheet (Chinese locale: WeChat and QQ too), and the clipboard channel. */
    @Test
    @Config(qualifiers = "zh")
    public void shareChannels() throws Exception {
        start(false);
        // ShareConfigHolder.current is static, so the loaded value is kept and restored in
        // finally; later tests must not see this test's config.
        ShareConfigHolder.load(app());
        ShareConfigHolder.ShareConfig config = ShareConfigHolder.current;
        // Swaps in a test config with its first and third values set, which this test needs for
        // the two extra channels to appear in the sheet.
        ShareConfigHolder.current = new ShareConfigHolder.ShareConfig("wx5e6f7a8b9c0d1e2f", null, "1101234567");
        try {
            MainActivity main = main();
            mine(main).findViewById(R.id.j7).performClick();
            MasterBlogActivity blog = next(main, MasterBlogActivity.class);
            WebView web = blog.findViewById(R.id.web_view);
            // The page title is set by hand because no page actually loads; the shared text starts
            // with it.
            shadowOf(web).getWebChromeClient().onReceivedTitle(web, "FAQ");
            String url = shadowOf(web).getLastLoadedUrl();
            // The sheet is reopened on every pass because picking a channel moves on to
            // VTSocialActivity.
            for (int item = 0; item < 4; item++) {
                // The channel buttons sit in the first child of the sheet's root view, and item
                // indexes the channels in the order asserted below.
                ViewGroup row = (ViewGroup) ((ViewGroup) openSheet(blog).getView()).getChildAt(0);
                if (item == 0) assertEquals(Arrays.asList("WeChat", "QQ", "Email", "SMS"), AppHost.texts(row));
                row.getChildAt(item).performClick();
                VTSocialActivity vt = next(blog, VTSocialActivity.class);
                Intent out = shadowOf(vt).getNextStartedActivity();
                // The first two channels finish VTSocialActivity here without starting any further
                // activity.
                if (item < 2) {
                    assertTrue(vt.isFinishing());
                    assertNull(out);
                    continue;
                }
                // For email the ACTION_SEND intent arrives wrapped in the outer intent's
                // EXTRA_INTENT; for SMS the outer intent is the send itself.
                Intent send = item == 2 ? out.getParcelableExtra(Intent.EXTRA_INTENT) : out;
                assertEquals(Intent.ACTION_SEND, send.getAction());
                // Title and URL are joined with no separator, so a page titled FAQ shares "FAQ"
                // followed directly by the URL.
                assertEquals("FAQ" + url, send.getCharSequenceExtra(Intent.EXTRA_TEXT).toString());
                Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
                assertEquals("content", stream.getScheme());
                // The attached image must be a content URI that opens and yields at least one
                // byte.
                assertTrue(app().getContentResolver().openInputStream(stream).read() >= 0);
            }
            // The clipboard channel is not offered in the sheet, so ShareManager is called
            // directly, with an image whose bitmap is null.
            WebShareContent content = new WebShareContent(new ShareImage((Bitmap) null));
            content.setSummary("FAQ");
            ShareManager.shareWeb(blog, ShareManager.CHANNEL_CLIPBOARD, content, null);
            VTSocialActivity vt = next(blog, VTSocialActivity.class);
            ClipboardManager clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
            // Only the summary, not the URL, ends up on the clipboard.
            assertEquals("FAQ", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
            assertTrue(vt.isFinishing());
        } finally {
            ShareConfigHolder.current = config;
        }
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * AppHost.reset() runs before the server is fetched and the phone is set up, so every test
     * starts from the same state; main() must come after this.
     */
    private static KegelServer start(boolean withTrainer) throws Exception {
        AppHost.reset();
        KegelServer server = AppHost.server();
        AppHost.phone(withTrainer);
        return server;
    }

    private static MainActivity main() {
        // setup() takes the activity through create, start and resume before the 300 ms idle lets
        // its first work settle.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppHost.idle(300);
        return main;
    }

    private static View mine(MainActivity main) {
        // The Mine fragment is looked up by its tag "f3"; the taps in these tests are made on its
        // view.
        return main.getSupportFragmentManager().findFragmentByTag("f3").getView();
    }

    private static DialogFragment openSheet(MasterBlogActivity blog) {
        blog.findViewById(R.id.share_button).performClick();
        // The 100 ms idle lets the fragment transaction commit, so the fragment is found under the
        // tag "ShareDialog".
        AppHost.idle(100);
        return (DialogFragment) blog.getSupportFragmentManager().findFragmentByTag("ShareDialog");
    }

    private static <T extends Activity> T next(Activity from, Class<T> cls) {
        // Takes the oldest intent not yet taken, so every call moves one step along the chain of
        // started activities.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from, intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // Building the activity from the captured intent keeps the extras the app set, such as
        // CAT_ID.
        T next = Robolectric.buildActivity(cls, intent).setup().get();
        AppHost.idle(200);
        return next;
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static LocalMedia photo(Activity a, String name) throws Exception {
        // Files go to the activity's cache directory, which is new in each test run.
        File f = new File(a.getCacheDir(), name + ".jpg");
        // try-with-resources closes the stream before LocalMedia reads the file back from its
        // path.
        try (FileOutputStream out = new FileOutputStream(f)) {
            // A 40 by 30 ARGB bitmap saved as JPEG at quality 90 gives a small file that can be
            // decoded.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return LocalMedia.generateLocalMedia(a, f.getAbsolutePath());
    }

    /** Taps the add tile, picks the source (0 camera, 1 gallery) and hands back what the picker returns. */
    private static void pick(FeedBackActivity fb, int source, int requestCode, LocalMedia... media) {
        RecyclerView photos = fb.findViewById(R.id.we);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // PictureSelector ignores taps 600 ms apart
        // The add tile is the last child of the photo grid, after any photos already picked.
        photos.getChildAt(photos.getChildCount() - 1).performClick();
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Clicking the source-th row of the chooser dialog chooses camera or gallery.
        items.performItemClick(items.getAdapter().getView(source, null, items), source, source);
        AppHost.idle(100);
        ShadowActivity.IntentForResult started;
        // Results started for other request codes are skipped; the loop fails through
        // assertNotNull once no started activity remains.
        do {
            started = shadowOf(fb).getNextStartedActivityForResult();
            assertNotNull("no picker started", started);
        } while (started.requestCode != requestCode);
        // The media list is wrapped as the picker's RESULT_OK data, so the form takes it as if the
        // picker had returned it.
        shadowOf(fb).receiveResult(started.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(Arrays.asList(media))));
        AppHost.idle(100);
    }

    private static void until(BooleanSupplier cond) {
        // Polls at most 100 times for 50 ms each, so about 5 s of app time at most.
        for (int i = 0; i < 100 && !cond.getAsBoolean(); i++) AppHost.idle(50);
        // The condition is checked once more after the loop, so a success on the last idle still
        // passes.
        assertTrue("timed out", cond.getAsBoolean());
    }
}
