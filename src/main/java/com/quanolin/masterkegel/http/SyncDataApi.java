/*
 * Declares the sync service's endpoints, relative to the base URL RetrofitManager assigns: two
 * POSTs whose form bodies RetrofitManager builds, a bodiless POST that deletes the user, and a GET
 * returning the last version as VersionRepo.
 */
package com.quanolin.masterkegel.http;

import com.quanolin.masterkegel.bean.Repo;
import com.quanolin.masterkegel.bean.SyncDataResult;
import com.quanolin.masterkegel.bean.VersionRepo;

import io.reactivex.Flowable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface SyncDataApi {




    @POST("app/device_get_data")
    Flowable<ResultResponse<SyncDataResult>> downloadData(@Body RequestBody body);

    @POST("app/device_put_data")
    Flowable<ResultResponse<VersionRepo>> uploadData(@Body RequestBody body);

    @POST("app/delete_user")
    Flowable<Repo> deleteUser();

    @GET("app/device_get_last_version")
    Flowable<ResultResponse<VersionRepo>> checkVersion();

}
