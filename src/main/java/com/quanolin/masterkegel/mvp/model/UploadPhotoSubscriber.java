/*
 * Connects one photo-upload response to the Flowable built by FeedbackModel. On success it emits
 * the photo's URL and completes the emitter. On failure it shows a short toast and ends the
 * emitter with a ResultException, which stops the whole feedback submission.
 */
package com.quanolin.masterkegel.mvp.model;

import android.util.Log;

import com.quanolin.magickegel.R;
import com.quanolin.masterkegel.http.FeedBackResponse;
import com.quanolin.masterkegel.bean.FeedbackPic;
import com.quanolin.masterkegel.http.BaseSubscriber;
import com.quanolin.masterkegel.http.ResultException;
import com.quanolin.masterkegel.utils.ToastUtils2;

import io.reactivex.FlowableEmitter;

/**
 * forwards the url of an uploaded photo to the emitter
 */
 class UploadPhotoSubscriber extends BaseSubscriber<FeedBackResponse<FeedbackPic>>{
    final FeedbackModel feedbackModel;
    final FlowableEmitter emitter;

    /**
     * @param emitter   上传流
     */
    UploadPhotoSubscriber(FeedbackModel feedbackModel, FlowableEmitter emitter) {
         this.feedbackModel = feedbackModel;
         this.emitter = emitter;
    }

    @Override
    public void onNext(FeedBackResponse<FeedbackPic> response) {
        Log.d(FeedbackModel.getTag(), "图片/录屏上传成功:%s"+response.getResult().getPicUrl());
        // Completing right after the single URL lets concatMap in FeedbackModel move on to the
        // next file.
        emitter.onNext(response.getResult().getPicUrl());
        emitter.onComplete();
    }

    @Override
    public void onErr(Throwable e) {
        Log.e(FeedbackModel.getTag(), "图片/录屏上传失败:%s"+e.getMessage());
        ToastUtils2.showShortResAsync(R.string.upload_failed);
        // The upload's own exception is replaced, so downstream sees only this fixed code and not
        // the original message.
        emitter.onError(new ResultException("40001"));
    }
}
