/*
 * Adapts the Tencent SDK's IUiListener callbacks to this module's own success, cancel and failure
 * methods. The three SDK callbacks are final, so subclasses see results only through onSucceeded,
 * onCancelled and onFailed, plus the optional onStarted hook.
 */
package com.quanolin.vtsocial.share;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public abstract class ShareListener implements IUiListener {

    //开始分享
    public void onStarted() {
    }


    public abstract void onSucceeded();

    public abstract void onCancelled();

    public abstract void onFailed(Exception e);


    @Override
    public final void onComplete(Object response) {
        ShareListener.this.onSucceeded();
    }

    @Override
    public final void onCancel() {
        onCancelled();
    }

    @Override
    public final void onError(UiError uiError) {
        // A null UiError still counts as a failure, with a fixed message in place of the error
        // detail.
        onFailed(new Exception(uiError == null ? "QQ share failed" : uiError.errorDetail));
    }

    @Override
    public void onWarning(int i) {

    }

}
