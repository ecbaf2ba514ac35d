/*
 * Shares through the device's email apps by firing ACTION_SEND intents wrapped in a system
 * chooser. Text goes out at once. Image and web shares first hand the picture to ShareImageLoader
 * and build the intent in its completion callback. That intent uses either the image's local path
 * or a file written by ShareFileUtils, attached as a URI from UriUtils.file2Uri. Web shares also
 * try to target one matching email activity found through the PackageManager. Only onStarted is
 * ever called on the listener, and activity results are ignored.
 */
package com.quanolin.vtsocial.share.instance;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.util.Pair;

import com.blankj.utilcode.util.UriUtils;
import com.quanolin.vtsocial.down.ShareImageLoader;
import com.quanolin.vtsocial.share.ShareImage;
import com.quanolin.vtsocial.share.ShareListener;
import com.quanolin.vtsocial.share.WebShareContent;
import com.quanolin.vtsocial.utils.ShareFileUtils;

import java.io.File;
import java.util.List;

/**
 * 直接调用系统的email分享，所以没有明确的回调
 */
public class EmailShare implements ShareChannel {
    /**
     * One loader per channel instance, created in the constructor and reused for every image and
     * web share.
     */
    private final ShareImageLoader downloader;

    public EmailShare() {
        this.downloader = new ShareImageLoader();
    }

    @Override
    public void release() {
        // do nothing
    }

    /**
     * 分享文字
     * @param channelId 渠道ID
     * @param text 文字
     * @param activity Activity
     * @param listener 分享回调
     */
    public void shareText(int channelId, String text, Activity activity, ShareListener listener) {
        // The same text fills both the subject and the body, and the listener is not called.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setData(Uri.parse("mailto:"));
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_EMAIL, "");
        intent.putExtra(Intent.EXTRA_SUBJECT, text);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(Intent.createChooser(intent, "Choose Email Client"));
    }

    @Override
    public void shareImage(int channelId, final ShareImage shareImage, final Activity activity, final ShareListener listener) {

        // The intent is built only inside this callback, so it runs after the loader signals that
        // the image is ready.
        downloader.loadShareImage(activity.getApplicationContext(), shareImage, new Runnable() {
            @Override
            public void run() {
                listener.onStarted();
                String imagePath;
                // A local image is attached from its own path; any other image is first saved to a
                // file so the mail app can read it through a URI.
                if (shareImage.isLocalImage()) {
                    imagePath = shareImage.getLocalPath();
                } else {
                    imagePath = ShareFileUtils.saveImageToFile(activity, shareImage);
                }
                Intent intent = new Intent(android.content.Intent.ACTION_SEND);

                intent.setType("text/plain");

                intent.setType("image/*");
                intent.setType("message/rfc822");
                intent.putExtra(android.content.Intent.EXTRA_EMAIL, "");
                intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "");
                intent.putExtra(android.content.Intent.EXTRA_TEXT, "");
                intent.putExtra(Intent.EXTRA_STREAM, UriUtils.file2Uri(new File(imagePath)));
                activity.startActivity(Intent.createChooser(intent, "Choose Email Client"));
            }
        });
    }

    @Override
    public void shareWeb(final int channelId, final WebShareContent content, final Activity activity, final ShareListener listener) {
        final ShareImage image = content.getImage();
        downloader.loadShareImage(activity.getApplicationContext(), image, new Runnable() {
            @Override
            public void run() {
                listener.onStarted();
                String imagePath;
                if (image.isLocalImage()) {
                    imagePath = image.getLocalPath();
                } else {
                    imagePath = ShareFileUtils.saveImageToFile(activity, image);
                }
                // Summary and URL are joined with no separator: summary "Read" and URL "a/b" give
                // "Reada/b". An empty part is skipped, so if both are empty the text is "".
                StringBuilder msgText = new StringBuilder();
                if (!TextUtils.isEmpty(content.getSummary())) {
                    msgText.append(content.getSummary());
                }
                if (!TextUtils.isEmpty(content.getTargetUrl())) {
                    msgText.append(content.getTargetUrl());
                }
                final String text = msgText.toString();

                final Uri uri = UriUtils.file2Uri(new File(imagePath));
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setData(Uri.parse("mailto:"));
                intent.setType("text/plain;image/*;message/rfc822");
                intent.putExtra(android.content.Intent.EXTRA_EMAIL, "");
                intent.putExtra(android.content.Intent.EXTRA_SUBJECT, content.getTitle());
                // The joined text is parsed as HTML, so markup in the summary becomes styled text
                // in the body.
                intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(text));
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                // When a matching activity is found, the intent is pinned to it; the chooser
                // wrapper is used either way.
                Pair<String, String> emailPkg = findGmailActivity(activity, intent);
                if (emailPkg != null) {
                    intent.setClassName(emailPkg.first, emailPkg.second);
                }
                activity.startActivity(Intent.createChooser(intent, "Choose Email Client"));
            }
        });
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // do nothing
    }

    @Override
    public boolean isInstalled(Context context) {
        // Always true; the chooser lists whatever handlers exist.
        return true;
    }

    /**
     * Scans every activity that can handle the intent and keeps the last one whose package name
     * ends in ".gm" or whose lowercased class name contains "gmail". Returns the package and class
     * name as a pair, or null when nothing matches or the lookup throws.
     */
    private Pair<String, String> findGmailActivity(Context context, Intent emailIntent) {
        try {
            PackageManager pm = context.getPackageManager();
            final List<ResolveInfo> launchables = pm.queryIntentActivities(emailIntent, 0);
            ResolveInfo result = null;
            for (ResolveInfo info : launchables) {
                if (info.activityInfo.packageName.endsWith(".gm")
                        || info.activityInfo.name.toLowerCase().contains("gmail")) {
                    result = info;
                }
            }
            if (result != null) {
                return new Pair<>(result.activityInfo.packageName, result.activityInfo.name);
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }
}
