/*
 * Uploads an avatar image file to the server and reports the resulting URL. processFile sends the
 * file on an IO thread and handles the reply on the main thread. It then forwards either the
 * avatar URL or the error message to the AvatarUploadCallback given to the constructor.
 */
package com.quanolin.masterkegel.mvp.model;

import android.util.Log;

import com.quanolin.masterkegel.bean.Avatar;
import com.quanolin.masterkegel.http.BaseSubscriber;
import com.quanolin.masterkegel.http.ResultResponse;
import com.quanolin.masterkegel.http.RetrofitManager;

import java.io.File;

import app.contract.FileContract;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class UploadAvatarModelImpl implements FileContract.FileModel {

    private static final String TAG = "UpLoadAvtarModelImpl";
    private AvatarUploadCallback callback;

    public UploadAvatarModelImpl(AvatarUploadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void processFile(File file) {
        RetrofitManager.builder().upLoadAvatar(file)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<ResultResponse<Avatar>>() {
                    @Override
                    public void onNext(ResultResponse<Avatar> response) {
                        //头像上传成功
                        Avatar avatar = response.getResult();
                        // A reply without an Avatar is only logged, and neither callback method is
                        // called in that case.
                        Log.d(TAG, "call: avatarurl:" + (avatar != null ? avatar.getAvatarUrl() : null));
                        if (callback != null && avatar != null) {
                            callback.onUploadSuccess(avatar.getAvatarUrl());
                        }
                    }

                    @Override
                    public void onErr(Throwable throwable) {
                        Log.d(TAG, "call: throwable:" + throwable.toString());
                        if (callback != null) {
                            callback.onUploadError(throwable.getMessage());
                        }
                    }
                });

    }



    /**
     * Both methods are called on the main thread. onUploadSuccess receives the URL taken from the
     * server's Avatar result.
     */
    public interface AvatarUploadCallback {
        void onUploadError(String errorMsg);

        void onUploadSuccess(String avatarUrl);
    }
}
