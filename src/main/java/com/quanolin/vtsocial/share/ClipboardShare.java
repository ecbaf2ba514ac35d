/*
 * Implements a share channel that copies text to the system clipboard instead of opening another
 * app. Text shares copy the given string, web shares copy only the content's summary, and image
 * shares do nothing. Both copying paths go through one helper that copies the text and then closes
 * the calling activity. No listener callback is ever invoked.
 */
package com.quanolin.vtsocial.share;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.quanolin.vtsocial.share.instance.ShareChannel;
import com.quanolin.masterkegel.app.AppContextUtil;

public class ClipboardShare implements ShareChannel {

    public ClipboardShare() {
        //nothing to do
    }

    @Override
    public void release() {
        //nothing to do
    }


    /**
     * 分享文字
     * @param channelId 渠道ID
     * @param text 文字
     * @param activity Activity
     * @param listener 分享回调
     */
    public void shareText(final int channelId, final String text,
                          final Activity activity, ShareListener listener) {
        // The listener is ignored; the only visible results are the clipboard change and the
        // activity closing.
        copyToClipboard(text, activity);
    }

    @Override
    public void shareImage(int channelId, ShareImage shareImage, final Activity activity, ShareListener listener) {
        //do nothing
    }

    @Override
    public void shareWeb(final int channelId, final WebShareContent webShareContent,
                         final Activity activity, ShareListener listener) {

        // Title and target URL are dropped; only the summary reaches the clipboard.
        shareLinkFromContent(webShareContent, activity);
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // to do nothing
    }

    @Override
    public boolean isInstalled(Context context) {
        // Always true because the clipboard needs no separate app.
        return true;
    }

    private void shareLinkFromContent(WebShareContent webShareContent, Activity activity) {
        String summary = webShareContent.getSummary();
        copyToClipboard(summary, activity);
    }

    private void copyToClipboard(String text, Activity activity) {
        Context context = AppContextUtil.getContext();
        // With no application context, or with null or empty text, nothing is copied and the
        // activity stays open.
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip gets a null label, so the text is its only content.
        ClipData clip = ClipData.newPlainText(null, text);
        clipboard.setPrimaryClip(clip);
        activity.finish();
    }
}
