/*
 * Shares through the Tencent QQ SDK, sending either to a QQ chat or to Qzone depending on the
 * channel id. Image and web shares wait for ShareImageLoader, resolve a local file path and build
 * an SDK Bundle. QQ chat sends are posted to the main thread through the handler, while Qzone
 * calls go straight to the SDK from the current thread. Results come back through
 * handleActivityResult, which passes them to ShareManager.shareCallback rather than to the
 * listener given to the share call.
 */
package com.quanolin.vtsocial.share.instance;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.tauth.Tencent;
import com.quanolin.vtsocial.ShareManager;
import com.quanolin.vtsocial.down.ShareImageLoader;
import com.quanolin.vtsocial.share.ShareImage;
import com.quanolin.vtsocial.share.ShareListener;
import com.quanolin.vtsocial.share.WebShareContent;
import com.quanolin.vtsocial.utils.ShareFileUtils;

import java.util.ArrayList;

public class QqShare implements ShareChannel {
    /**
     * Not final because release clears it; every share and every isInstalled call reads it.
     */
    private Tencent tencent;
    private final ShareImageLoader downloader;
    private final Handler handler;

    public QqShare(Context context, String appId) {
        tencent = Tencent.createInstance(appId, context.getApplicationContext());
        // Bound to the main looper, so posted work runs on the UI thread.
        handler = new Handler(Looper.getMainLooper());
        this.downloader = new ShareImageLoader();
    }

    /**
     * Sends a single image to a QQ chat, passed by local file path rather than by URL.
     */
    private void shareLocalImageToQq(String imagePath, Activity activity, ShareListener qqShareListener) {
        Bundle bundle = new Bundle();
        bundle.putInt("req_type", 5);
        bundle.putString("imageLocalUrl", imagePath);
        bundle.putInt("cflag", 0x02);

        sendToQq(activity, bundle, qqShareListener);
    }

    /**
     * Title and summary are added only when non-empty, but targetUrl and imageUrl are always put,
     * even when null.
     */
    private void shareWebToQq(WebShareContent content, String imagePath, Activity activity, ShareListener qqShareListener) {
        Bundle bundle = new Bundle();
        bundle.putInt("req_type", 1);

        if (!TextUtils.isEmpty(content.getTitle())) {
            bundle.putString("title", content.getTitle());
        }
        if (!TextUtils.isEmpty(content.getSummary())) {
            bundle.putString("summary", content.getSummary());
        }
        bundle.putString("targetUrl", content.getTargetUrl());
        bundle.putString("imageUrl", imagePath);
        bundle.putInt("cflag", 0x02);
        sendToQq(activity, bundle, qqShareListener);
    }

    /**
     * Qzone takes images as a list, so the single path is wrapped in a one-element ArrayList.
     * Unlike the QQ chat path, title and summary are put even when empty.
     */
    private void shareWebToQzone(WebShareContent content, String imagePath, Activity activity, ShareListener qqShareListener) {
        Bundle bundle = new Bundle();
        ArrayList<String> files = new ArrayList<>();
        files.add(imagePath);
        bundle.putInt("req_type", 1);
        bundle.putString("title", content.getTitle());//title
        bundle.putString("summary", content.getSummary());//summary
        bundle.putString("targetUrl", content.getTargetUrl());//url
        bundle.putStringArrayList("imageUrl", files);             //image path
        tencent.shareToQzone(activity, bundle, qqShareListener);

    }

    private void publishTextToQzone(String text, Activity activity, ShareListener qqShareListener) {
        Bundle bundle = new Bundle();
        bundle.putInt("req_type", 3);
        bundle.putString("summary", text);
        tencent.publishToQzone(activity, bundle, qqShareListener);
    }

    /**
     * Publishes a picture-only post, with the path wrapped in a one-element list as for web
     * shares.
     */
    private void publishImageToQzone(String imagePath, Activity activity, ShareListener qqShareListener) {
        Bundle bundle = new Bundle();
        ArrayList<String> files = new ArrayList<>();
        files.add(imagePath);
        bundle.putInt("req_type", 3);
        bundle.putStringArrayList("imageUrl", files);
        tencent.publishToQzone(activity, bundle, qqShareListener);
    }


    @Override
    public void release() {
        // Once cleared, any later share or isInstalled call on this channel throws a
        // NullPointerException, so a released channel must not be reused.
        if (tencent != null) {
            tencent = null;
        }
    }

    /**
     * 分享文字
     * @param channelId 渠道ID
     * @param text 文字
     * @param activity Activity
     * @param listener 分享回调
     */
    public void shareText(final int channelId, final String text,
                          final Activity activity, final ShareListener listener) {
        // Only Qzone accepts plain text; any other channel closes the activity first and then
        // reports failure to the listener.
        if (channelId == ShareManager.CHANNEL_QZONE) {
            publishTextToQzone(text, activity, listener);
        } else {
            activity.finish();
            listener.onFailed(new Exception("QQ not support share text"));
        }
    }

    @Override
    public void shareImage(final int channelId, final ShareImage shareImage, final Activity activity, final ShareListener listener) {
        downloader.loadShareImage(activity.getApplicationContext(), shareImage, new Runnable() {
            @Override
            public void run() {
                // onStarted fires only after the image has loaded, just before sending.
                listener.onStarted();
                String imagePath;
                // A remote image is written to a file first, because both the QQ chat and Qzone
                // bundles take file paths.
                if (shareImage.isLocalImage()) {
                    imagePath = shareImage.getLocalPath();
                } else {
                    imagePath = ShareFileUtils.saveImageToFile(activity, shareImage);
                }

                if (channelId == ShareManager.CHANNEL_QZONE) {
                    publishImageToQzone(imagePath, activity, listener);
                } else {
                    shareLocalImageToQq(imagePath, activity, listener);
                }
            }
        });
    }

    @Override
    public void shareWeb(final int channelId, final WebShareContent content, final Activity activity, final ShareListener listener) {
        final ShareImage image = content.getImage();
        downloader.loadShareImage(activity.getApplicationContext(), image, new Runnable() {
            @Override public void run() {
                listener.onStarted();
                String imagePath;
                if (image.isLocalImage()) {
                    imagePath = image.getLocalPath();
                } else {
                    imagePath = ShareFileUtils.saveImageToFile(activity, image);
                }
                // CHANNEL_QZONE goes to Qzone; every other id, including one not recognised, is
                // treated as a QQ chat.
                if (channelId == ShareManager.CHANNEL_QZONE) {
                    shareWebToQzone(content, imagePath, activity, listener);
                } else {
                    shareWebToQq(content, imagePath, activity, listener);
                }
            }
        });
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // QQ and Qzone share request codes
        if (requestCode == 10103 || requestCode == 10104) {
            // The SDK result goes to the shared ShareManager.shareCallback, so that callback, not
            // the per-call listener, is the one that sees the outcome.
            Tencent.onActivityResultData(requestCode, resultCode, data, ShareManager.shareCallback);
        }
    }

    @Override
    public boolean isInstalled(Context context) {
        return tencent.isQQInstalled(context);
    }

    protected void runOnMainThread(Runnable action) {
        // The constructor always sets the handler, so this check never skips the post.
        if (handler != null) {
            handler.post(action);
        }
    }

    protected void sendToQq(final Activity activity, final Bundle bundle, final ShareListener qqShareListener) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Reads tencent when the posted task runs, not when it was posted.
                tencent.shareToQQ(activity, bundle, qqShareListener);
            }
        });
    }
}
