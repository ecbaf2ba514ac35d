package com.quanolin.vtsocial.share.instance;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.quanolin.vtsocial.share.ShareImage;
import com.quanolin.vtsocial.share.ShareListener;
import com.quanolin.vtsocial.share.WebShareContent;

/**
 * Contract for one share target. Image and web shares may reach the listener only after the image
 * loads. Results from external apps arrive through handleActivityResult.
 */
public interface ShareChannel {
    /**
     * Frees SDK resources. The instance should not be used afterwards.
     */
    void release();

    /**
     * 分享文字信息
     * @param channelId 渠道ID
     * @param text 文字
     * @param activity Activity
     * @param listener 分享回调
     */
    void shareText(int channelId, String text, Activity activity, ShareListener listener);

    /**
     * 分享图片
     * @param channelId 渠道ID
     * @param shareImage 图片
     * @param activity Activity
     * @param listener 分享回调
     */
    void shareImage(int channelId, ShareImage shareImage, Activity activity, ShareListener listener);

    /**
     * 分享链接
     * @param channelId 渠道ID
     * @param webShareContent 链接信息
     * @param activity Activity
     * @param listener 分享回调
     */
    void shareWeb(int channelId, WebShareContent webShareContent, Activity activity, ShareListener listener);

    /**
     * onShareActivityResult
     * @param requestCode 请求码
     * @param resultCode 返回码
     * @param data 返回数据
     */
    void handleActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * 是否安装
     * @param context Context
     * @return true 安装
     */
    boolean isInstalled(Context context);
}
