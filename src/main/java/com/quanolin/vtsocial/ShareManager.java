/*
 * Keeps a single pending share in static fields. A new shareWeb releases the previous channel
 * before overwriting the request. start needs a request stored by shareWeb: with no content, it
 * finishes the activity and fires no callback. onResult only has an effect while a channel built
 * by start is held. Codes 1 and 2 use the QQ app id, 3 and 4 use the WeChat id, and 5 to 7 need
 * none.
 */
package com.quanolin.vtsocial;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.quanolin.share.VTSocialActivity;
import com.quanolin.vtsocial.share.ClipboardShare;
import com.quanolin.vtsocial.share.ShareListener;
import com.quanolin.vtsocial.share.WebShareContent;
import com.quanolin.vtsocial.share.instance.EmailShare;
import com.quanolin.vtsocial.share.instance.QqShare;
import com.quanolin.vtsocial.share.instance.ShareChannel;
import com.quanolin.vtsocial.share.instance.SmsShare;
import com.quanolin.vtsocial.share.instance.WeChatShare;

/**
 * Shares a web page to a channel. shareWeb remembers the request and opens VTSocialActivity, which
 * calls start to hand it to the channel's ShareChannel and passes returned results to onResult.
 * Channels report through shareCallback, which forwards to the caller's listener.
 */
public class ShareManager {

    /**
     * Values for shareWeb's channel. createChannel maps each pair to one ShareChannel class, and
     * start passes the code on to that class's shareWeb, so it sees which target was chosen.
     */
    public static final int CHANNEL_QQ = 1;
    public static final int CHANNEL_QZONE = 2;
    public static final int CHANNEL_WECHAT = 3;
    public static final int CHANNEL_WECHAT_TIMELINE = 4;
    public static final int CHANNEL_SMS = 5;
    public static final int CHANNEL_EMAIL = 6;
    public static final int CHANNEL_CLIPBOARD = 7;

    /**
     * The pending request: written by shareWeb, then read by start and createChannel.
     */
    private static int channel;
    private static WebShareContent content;
    private static ShareListener listener;
    /**
     * Built by start. It is held so onResult can route activity results to it and release can free
     * it.
     */
    private static ShareChannel instance;

    /**
     * Each event is dropped when no listener is stored, so a channel can report without a null
     * check.
     */
    public static final ShareListener shareCallback = new ShareListener() {
        @Override
        public void onStarted() {
            if (listener != null) listener.onStarted();
        }

        @Override
        public void onSucceeded() {
            if (listener != null) listener.onSucceeded();
        }

        @Override
        public void onCancelled() {
            if (listener != null) listener.onCancelled();
        }

        @Override
        public void onFailed(Exception e) {
            if (listener != null) listener.onFailed(e);
        }
    };

    public static void shareWeb(Context context, int channel, WebShareContent content, ShareListener listener) {
        // Loaded here because createChannel later reads ShareConfigHolder.current without loading
        // it.
        ShareConfigHolder.load(context);
        // Frees the earlier share's channel before its request is replaced.
        release();
        ShareManager.channel = channel;
        ShareManager.content = content;
        ShareManager.listener = listener;
        context.startActivity(VTSocialActivity.createIntent(context, "VT_SHARE"));
    }

    public static void start(Activity activity) {
        if (content == null) {
            activity.finish();
            return;
        }
        instance = createChannel(activity, channel);
        // Null covers unknown codes and QQ or WeChat channels without an app id. For example,
        // channel 3 with an empty WeChat id finishes the activity and then reports onFailed.
        if (instance == null || !instance.isInstalled(activity)) {
            activity.finish();
            shareCallback.onFailed(new Exception("Share channel " + channel + " is not available"));
            return;
        }
        instance.shareWeb(channel, content, activity, shareCallback);
    }

    public static void onResult(int requestCode, int resultCode, Intent data) {
        if (instance != null) {
            instance.handleActivityResult(requestCode, resultCode, data);
        }
    }

    private static ShareChannel createChannel(Context context, int channel) {
        ShareConfigHolder.ShareConfig config = ShareConfigHolder.current;
        switch (channel) {
            case CHANNEL_QQ:
            case CHANNEL_QZONE:
                // An empty or missing id yields null, which start reports as an unavailable
                // channel.
                return TextUtils.isEmpty(config.getQqAppId()) ? null : new QqShare(context, config.getQqAppId());
            case CHANNEL_WECHAT:
            case CHANNEL_WECHAT_TIMELINE:
                return TextUtils.isEmpty(config.getWxAppId()) ? null : new WeChatShare(context, config.getWxAppId());
            case CHANNEL_SMS:
                return new SmsShare(context);
            case CHANNEL_EMAIL:
                return new EmailShare();
            case CHANNEL_CLIPBOARD:
                return new ClipboardShare();
            default:
                return null;
        }
    }

    /**
     * Does nothing when no channel is held.
     */
    private static void release() {
        if (instance != null) {
            instance.release();
            instance = null;
        }
    }
}
