/*
 * Retrofit service for feedback. It offers a POST of a ready-built RequestBody, and a multipart
 * upload of one picture whose reply carries a FeedbackPic inside FeedBackResponse.
 */
package com.quanolin.masterkegel.http;

import com.quanolin.masterkegel.bean.FeedbackPic;

import io.reactivex.Flowable;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface FeedBackApi {

    @POST("feedback")
    Flowable<FeedBackResponse> feedBack(@Body RequestBody body);

    @Multipart
    @POST("feedback/pic/upload")
    Flowable<FeedBackResponse<FeedbackPic>> uploadPhoto(@Part MultipartBody.Part file);

}
