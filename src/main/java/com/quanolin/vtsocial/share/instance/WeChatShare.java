/*
 * Shares to WeChat chats or to the WeChat timeline through the WeChat OpenSDK. Every share builds
 * a WXMediaMessage and hands it to sendRequest, which picks the scene from the channel id and
 * sends the request through the registered IWXAPI. Image and web shares first wait for
 * ShareImageLoader so the bitmap is ready for the thumbnail. The share methods never report
 * success or failure themselves; handleActivityResult decodes the response intent and reports it
 * to ShareManager.shareCallback.
 */
package com.quanolin.vtsocial.share.instance;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.quanolin.vtsocial.ShareManager;
import com.quanolin.vtsocial.down.ShareImageLoader;
import com.quanolin.vtsocial.share.ShareImage;
import com.quanolin.vtsocial.share.ShareListener;
import com.quanolin.vtsocial.share.WebShareContent;
import com.quanolin.vtsocial.utils.ShareFileUtils;

/**
 * 微信分享
 */
public class WeChatShare implements ShareChannel {

    /**
     * Holds the channel id of the latest request and is overwritten on every send.
     */
    private int scene;
    private IWXAPI api;
    private final ShareImageLoader downloader;

    public WeChatShare(Context context, String wechatAppId) {
        api = WXAPIFactory.createWXAPI(context, wechatAppId, true);
        // Registers the app id on the new SDK instance before any request is sent through it.
        api.registerApp(wechatAppId);
        this.downloader = new ShareImageLoader();
    }

    /**
     * Tags a request with the current time in milliseconds followed by its kind; at a clock
     * reading of 1000, a text share gets "1000text".
     */
    private String generateTransaction(String type) {
        return System.currentTimeMillis() + type;
    }

    private void sendRequest(int shareType, WXMediaMessage message, String transaction) {
        scene = shareType;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = transaction;
        req.message = message;
        // Only CHANNEL_WECHAT_TIMELINE posts to the timeline; any other id, whatever channel it
        // names, goes to a chat session.
        req.scene = shareType == ShareManager.CHANNEL_WECHAT_TIMELINE ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    @Override
    public void release() {
        // The api field is not cleared, so it still refers to the detached instance afterwards.
        api.detach();
    }

    /**
     * 分享文字
     * @param channelId 渠道ID
     * @param text 文字
     * @param activity Activity
     * @param listener 分享回调
     */
    public void shareText(final int channelId, final String text, final Activity activity, ShareListener listener) {
        //初始化一个WXTextObject对象
        WXTextObject textObj = new WXTextObject();
        // The same string serves as the content and as the message description, and the listener
        // is not called.
        textObj.text = text;

        //用WXTextObject对象初始化一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;
        msg.description = text;

        sendRequest(channelId, msg, generateTransaction("text"));
    }

    @Override
    public void shareImage(final int channelId, final ShareImage shareImage, final Activity activity, final ShareListener listener) {
        downloader.loadShareImage(activity.getApplicationContext(), shareImage, new Runnable() {
            @Override public void run() {
                listener.onStarted();

                // The thumbnail comes from the same bitmap as the full image, so getBitmap must
                // return a loaded bitmap by the time this callback runs.
                byte[] thumbData = ShareFileUtils.bitmapToByteArray(shareImage.getBitmap(), true);

                WXImageObject wxImageObject = new WXImageObject(shareImage.getBitmap());
                WXMediaMessage msg = new WXMediaMessage();
                msg.mediaObject = wxImageObject;
                msg.thumbData = thumbData;
                sendRequest(channelId, msg, generateTransaction("image"));
            }
        });

    }

    @Override
    public void shareWeb(final int channelId, final WebShareContent webShareContent, final Activity activity, final ShareListener listener) {
        final ShareImage image = webShareContent.getImage();
        downloader.loadShareImage(activity.getApplicationContext(), image, new Runnable() {
            @Override public void run() {
                listener.onStarted();
                // Web shares carry the picture only as a thumbnail; the page itself is given by
                // the target URL.
                byte[] thumbData = ShareFileUtils.bitmapToByteArray(image.getBitmap(), true);

                //创建WXWebpageObject 对象并为对象指定网页的url
                WXWebpageObject wxWebpageObject = new WXWebpageObject();
                wxWebpageObject.webpageUrl = webShareContent.getTargetUrl();

                // 创建WXMediaMessage对象并为对象指定网页的对象，缩略图和标题
                WXMediaMessage wxMediaMessage = new WXMediaMessage(wxWebpageObject);
                wxMediaMessage.title = webShareContent.getTitle();
                wxMediaMessage.description = webShareContent.getSummary();
                wxMediaMessage.thumbData = thumbData;

                sendRequest(channelId, wxMediaMessage, generateTransaction("webPage"));
            }
        });

    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // The response is read from the returned intent and handed to an inline handler; incoming
        // requests are ignored.
        api.handleIntent(data, new IWXAPIEventHandler() {
            @Override
            public void onReq(BaseReq baseReq) {
                //do nothing
            }

            @Override
            public void onResp(BaseResp baseResp) {
                // User cancel maps to onCancelled and ERR_OK to onSucceeded; every other code maps
                // to onFailed, with the SDK's error string as the message.
                switch (baseResp.errCode) {
                    case BaseResp.ErrCode.ERR_USER_CANCEL: {
                        ShareManager.shareCallback.onCancelled();
                        break;
                    }
                    case BaseResp.ErrCode.ERR_OK:
                        ShareManager.shareCallback.onSucceeded();
                        break;
                    default:
                        ShareManager.shareCallback.onFailed(new Exception(baseResp.errStr));
                        break;
                }
            }
        });
    }

    @Override
    public boolean isInstalled(Context context) {
        // Asks the SDK, not the PackageManager, whether WeChat is present.
        return api.isWXAppInstalled();
    }
}
