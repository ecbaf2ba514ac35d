/*
 * Shares through the device's messaging apps using plain Android intents. Text opens a compose
 * screen via an smsto: URI. Image and web shares wait for ShareImageLoader, resolve the picture to
 * a file, and send an ACTION_SEND intent aimed at the default SMS app when one is reported. The
 * listener hears only onStarted, plus onFailed when an image share ends with an empty path; no
 * result is read back.
 */
package com.quanolin.vtsocial.share.instance;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Telephony;
import android.text.TextUtils;

import com.blankj.utilcode.util.UriUtils;
import com.quanolin.vtsocial.down.ShareImageLoader;
import com.quanolin.vtsocial.share.ShareImage;
import com.quanolin.vtsocial.share.ShareListener;
import com.quanolin.vtsocial.share.WebShareContent;
import com.quanolin.vtsocial.utils.ShareFileUtils;

import java.io.File;

public class SmsShare implements ShareChannel {
    private final ShareImageLoader downloader;

    public SmsShare(Context context) {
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

        // The smsto: URI has no recipient, and sms_body prefills the message text.
        Uri uri = Uri.parse("smsto:");
        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
        intent.putExtra("sms_body", text);

        // Started without a chooser and without any listener call.
        activity.startActivity(intent);
    }

    @Override
    public void shareImage(int channelId, final ShareImage shareImage, final Activity activity, final ShareListener listener) {

        downloader.loadShareImage(activity.getApplicationContext(), shareImage, new Runnable() {
            @Override
            public void run() {
                listener.onStarted();
                String imagePath;
                if (shareImage.isLocalImage()) {
                    // Local images use their own path; remote ones are saved first so the
                    // messaging app can read them through a file URI.
                    imagePath = shareImage.getLocalPath();
                } else {
                    imagePath = ShareFileUtils.saveImageToFile(activity, shareImage);
                }

                Uri imageUri = UriUtils.file2Uri(new File(imagePath));

                // Can be null when no default SMS app is reported; the intent is then left
                // unpinned and the system picks a handler.
                String packageName = Telephony.Sms.getDefaultSmsPackage(activity);

                Intent intent = new Intent(Intent.ACTION_SEND);
                if (!TextUtils.isEmpty(imagePath)) {
                    intent.setType("image/*");
                    intent.putExtra(Intent.EXTRA_STREAM, imageUri);
                } else {
                    // Fails after onStarted has already fired, and nothing is launched.
                    listener.onFailed(new Exception("短信分享图片路径为空"));
                    return;
                }

                if (packageName != null) {
                    intent.setPackage((packageName));
                }
                // NEW_TASK starts the messaging app in its own task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                activity.startActivity(intent);
            }
        });
    }

    @Override public void shareWeb(final int channelId, final WebShareContent content, final Activity activity, final ShareListener listener) {
        final ShareImage image = content.getImage();

        // The text is built on the calling thread before loading starts. Summary and URL are
        // joined with no separator, so "Read" and "a/b" give "Reada/b".
        StringBuilder msgText = new StringBuilder();
        if (!TextUtils.isEmpty(content.getSummary())) {
            msgText.append(content.getSummary());
        }
        if (!TextUtils.isEmpty(content.getTargetUrl())) {
            msgText.append(content.getTargetUrl());
        }
        final String text = msgText.toString();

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

                Uri imageUri = UriUtils.file2Uri(new File(imagePath));

                String packageName = Telephony.Sms.getDefaultSmsPackage(activity);

                Intent intent = new Intent(Intent.ACTION_SEND);
                // With an image path, text and picture go together, and the title is added as the
                // subject when present; without one, the share falls back to a text-only message.
                if (!TextUtils.isEmpty(imagePath)) {
                    intent.setType("image/*");
                    intent.putExtra(Intent.EXTRA_TEXT, text);
                    intent.putExtra(Intent.EXTRA_STREAM, imageUri);
                    if (!TextUtils.isEmpty(content.getTitle())) {
                        intent.putExtra(Intent.EXTRA_SUBJECT, content.getTitle());
                    }
                } else {
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_TEXT, text);
                }
                if (packageName != null) {
                    intent.setPackage((packageName));
                }

                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                activity.startActivity(intent);
            }
        });
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // do nothing
    }

    @Override
    public boolean isInstalled(Context context) {
        // Always true; availability is left to intent resolution.
        return true;
    }
}
