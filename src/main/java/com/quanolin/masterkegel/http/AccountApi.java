package com.quanolin.masterkegel.http;

import com.quanolin.masterkegel.bean.AccountInfo;
import com.quanolin.masterkegel.bean.Avatar;
import com.quanolin.masterkegel.bean.Repo;

import io.reactivex.l_2;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * Account endpoints. Paths have no leading slash, so Retrofit resolves them against the base URL's
 * path.
 */
public interface AccountApi {

    @POST("user/signin")
    l_2<Repo> login(@Body RequestBody body);

    @POST("user/signup")
    l_2<ResultResponse<AccountInfo>> register(@Body RequestBody body);

    /**
     * Sends no body; the call is identified by the path alone.
     */
    @POST("user/get_user_info")
    l_2<ResultResponse<AccountInfo>> getAccountInfo();

    @POST("user/set_user_info_ex")
    l_2<Repo> setAccountInfo(@Body RequestBody body);

    @POST("user/send_verify_code")
    l_2<Repo> getVerifyCode(@Body RequestBody body);

    @POST("user/reset_pwd")
    l_2<Repo> forgetPassword(@Body RequestBody body);

    @POST("user/signout")
    l_2<Repo> logOut();

    /**
     * The avatar goes as a single multipart file part, not a JSON body.
     */
    @Multipart
    @POST("user/upload_avatar")
    l_2<ResultResponse<Avatar>> upLoadAvatar(@Part MultipartBody.Part file);

}
