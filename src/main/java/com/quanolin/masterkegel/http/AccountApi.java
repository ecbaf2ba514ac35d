/*
 * Retrofit service for account calls, each a POST to a path relative to the base URL and delivered
 * as a Flowable. Callers pass ready-built RequestBody objects. Login and the other plain actions
 * return Repo, while register and getAccountInfo wrap AccountInfo in ResultResponse.
 */
package com.quanolin.masterkegel.http;

import com.quanolin.masterkegel.bean.AccountInfo;
import com.quanolin.masterkegel.bean.Avatar;
import com.quanolin.masterkegel.bean.Repo;

import io.reactivex.Flowable;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface AccountApi {

    @POST("user/signin")
    Flowable<Repo> login(@Body RequestBody body);

    @POST("user/signup")
    Flowable<ResultResponse<AccountInfo>> register(@Body RequestBody body);

    @POST("user/get_user_info")
    Flowable<ResultResponse<AccountInfo>> getAccountInfo();

    @POST("user/set_user_info_ex")
    Flowable<Repo> setAccountInfo(@Body RequestBody body);

    @POST("user/send_verify_code")
    Flowable<Repo> getVerifyCode(@Body RequestBody body);

    @POST("user/reset_pwd")
    Flowable<Repo> forgetPassword(@Body RequestBody body);

    @POST("user/signout")
    Flowable<Repo> logOut();

    /**
     * Multipart request: the avatar file is sent as one prepared part.
     */
    @Multipart
    @POST("user/upload_avatar")
    Flowable<ResultResponse<Avatar>> upLoadAvatar(@Part MultipartBody.Part file);

}
