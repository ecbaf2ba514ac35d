/*
 * Submits user feedback, first uploading any attached photos one at a time and then sending the
 * body with their URLs joined into its attachment field. Each upload is wrapped in a Flowable
 * whose emitter is fed by an UploadPhotoSubscriber. concatMap runs the uploads in list order,
 * toList waits for all of them, and only then is the feedback request made. The outcome reaches
 * the callback on the main thread.
 */
package com.quanolin.masterkegel.mvp.model;

import android.util.Log;

import app.contract.FeedbackContract;
import com.orhanobut.logger.Logger;
import com.quanolin.masterkegel.http.FeedBackResponse;
import com.quanolin.masterkegel.bean.FeedbackBody;
import com.quanolin.masterkegel.http.BaseSubscriber;
import com.quanolin.masterkegel.http.RetrofitManager;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;

import org.reactivestreams.Publisher;

/**
 * feed back model
 */
public class FeedbackModel implements FeedbackContract.FeedbackModel {
    private static final String TAG = "e";
    private FeedbackCallback callback;
    public FeedbackModel(FeedbackCallback callback) {
        this.callback = callback;
    }

    static String getTag() {
        return TAG;
    }
    //upload one photo and emit its url
    private void uploadPhotoAsync(String file, FlowableEmitter emitter) throws Exception{
        RetrofitManager.builder().uploadPhoto(new File(file))
                .subscribe(new UploadPhotoSubscriber(this, emitter));

    }

    private Publisher uploadPhotoFlow(String file) throws Exception{
        // BUFFER holds emitted URLs until downstream asks for them. UploadPhotoSubscriber emits
        // one URL and then completes, or signals an error, for each file.
        return Flowable.create(emitter -> uploadPhotoAsync(file, emitter), BackpressureStrategy.BUFFER);
    }

    private static Publisher submitWithAttachment(FeedbackBody body,List list) throws Exception{
        // 构建一个StringBuffer对象
        StringBuffer buffer=new StringBuffer();
        // Joins the URLs with commas and no trailing comma. For ["a","b","c"] the loop appends
        // "a,", then "b,", then "c", giving "a,b,c". An empty list gives "".
        for(int i=0;i<list.size();i++){
            String url=(String)list.get(i);
            Logger.d("apply:%s"+url);
            if (i==list.size()-1){
                buffer.append(url);
            }else{
                buffer.append(url+",");
            }
        }
        body.setAttachment(buffer.toString());
        return RetrofitManager.builder().feedBack(body);
    }
    @Override
    public void submitFeedback(FeedbackBody body, List<String> files) {
        // Declared as a raw Flowable, so the compiler does not check the FeedBackResponse type of
        // the subscriber against either branch.
        Flowable flow;
        // With no files, the body is sent directly with an empty attachment and no upload is
        // started.
        if (files.isEmpty()){
            body.setAttachment("");
            flow = RetrofitManager.builder().feedBack(body);
        }else{
            // concatMap waits for each upload to finish before starting the next, so the URL order
            // matches the file order. An error from any upload ends the chain, and the feedback
            // request is never made.
            flow = Flowable.fromIterable(files).concatMap(
                    file -> uploadPhotoFlow(file))
                    .toList()
                    .flatMapPublisher(list-> submitWithAttachment(body, (List) list));
        }
        flow.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<FeedBackResponse>() {
                    @Override
                    public void onNext(FeedBackResponse response) {
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }
                    @Override
                    public void onErr(Throwable ex) {
                        Log.d(TAG, "onErr: " + ex);
                        if (callback != null) {
                            callback.onError(ex.getMessage());
                        }
                    }
                });

    }

    /**
     * feed back callback
     */
    public interface FeedbackCallback{
        void onSuccess();
        void onError(String errMessage); //errMessage
    }
}
