/*
 * Builds the HTTP layer for three backend services: one OkHttpClient with 60-second timeouts and a
 * SharedPreferences-backed cookie jar is shared by Retrofit proxies for account, sync-data and
 * feedback calls. Each public method turns its arguments into a URL-encoded form body or a
 * multipart file part and returns the proxy's Flowable without subscribing, so the request runs
 * only when the caller subscribes, on threads the caller chooses. setAccountInfo is the exception:
 * it subscribes itself and drops the outcome. Cookies received by any of the three proxies land in
 * the same jar and are replayed under OkHttp's host-matching rules.
 */
package com.quanolin.masterkegel.http;

import android.util.Log;

import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import com.quanolin.masterkegel.app.AppContextUtil;
import com.quanolin.masterkegel.app.AppUrls;
import com.quanolin.masterkegel.bean.AccountInfo;
import com.quanolin.masterkegel.bean.Avatar;
import com.quanolin.masterkegel.bean.FeedbackBody;
import com.quanolin.masterkegel.bean.FeedbackPic;
import com.quanolin.masterkegel.bean.Repo;
import com.quanolin.masterkegel.bean.SyncDataResult;
import com.quanolin.masterkegel.bean.VersionRepo;
import com.quanolin.masterkegel.feedback.FeedBackConverterFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Flowable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;

public class RetrofitManager {

    private static final String TAG = RetrofitManager.class.getSimpleName();
    private static OkHttpClient mOkHttpClient;

    //缓存时间
    public static final int CACHE_STALE_LONG = 60 * 60 * 24 * 7;
    public static final String CACHE_CONTROL_NETWORK = "max-age=0";
    /**
     * CACHE_STALE_LONG is 60*60*24*7 = 604800 seconds, seven days, so this reads "only-if-cached,
     * max-stale=604800": answer from cache only, accepting entries up to a week past expiry.
     */
    public static final String CACHE_CONTROL_CACHE = "only-if-cached, max-stale=" + CACHE_STALE_LONG;
    /**
     * Unlike the two values above, this string includes the header name and ends at "max-age=", so
     * it is complete only once a number of seconds is appended.
     */
    public static final String CACHE_CONTROL_AGE = "Cache-Control: public, max-age=";

    private final SyncDataApi mSyncDataService;
    private final AccountApi mAccountService;
    private final FeedBackApi mFeedBackService;

    /**
     * Everything built here belongs to this one instance: the cookie jar holds cookies in memory
     * through SetCookieCache and stores them through SharedPrefsCookiePersistor, and the single
     * client below goes to all three Retrofit builders, so they share timeouts, interceptor and
     * cookies.
     */
    private RetrofitManager() {

        //创建一个所有Cookie持久化的存储对象 存在于内存中,用来保存http请求后cookie
        PersistentCookieJar persistentCookieJar = new PersistentCookieJar(new SetCookieCache(), new SharedPrefsCookiePersistor(AppContextUtil.getContext()));



        //日志拦截器
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        // Level.NONE makes the interceptor write nothing; a body-level setting would also print
        // the form fields built below.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);

        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .addInterceptor(loggingInterceptor)
                .cookieJar(persistentCookieJar)
                .build();


        // AppUrls.resolve: the kegel.server system property points all three services at one server.
        mAccountService = new Retrofit.Builder()
                .baseUrl(AppUrls.resolve("https://accounts.example"))
                .client(okHttpClient)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(ResponseConverterFactory.create())
                .build().create(AccountApi.class);
        mSyncDataService = new Retrofit.Builder()
                .baseUrl(AppUrls.resolve("https://sync.example"))
                .client(okHttpClient)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(ResponseConverterFactory.create())
                .build().create(SyncDataApi.class);
        // The feedback proxy decodes responses with FeedBackConverterFactory instead of
        // ResponseConverterFactory, and its methods return FeedBackResponse types rather than
        // ResultResponse.
        mFeedBackService = new Retrofit.Builder()
                .baseUrl(AppUrls.resolve("https://support.example"))
                .client(okHttpClient)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(FeedBackConverterFactory.create())
                .build().create(FeedBackApi.class);

    }


    /**
     * Returns a new instance on every call, so each call creates a fresh client, cookie-jar
     * wrapper and three proxies; callers making several requests can keep one returned instance.
     */
    public static RetrofitManager builder() {
        return new RetrofitManager();
    }


    /**
     * Uses the same register endpoint as registerAccount. It is told apart by open_id and
     * third_party, and thirdParty is sent as third_party.
     */
    public Flowable<ResultResponse<AccountInfo>> thirdRegister(String uuid, String openId, String thirdParty) {
        return mAccountService.register(new FormBody.Builder()
                .add(AccountInfoKeys.UUUID, uuid)
                .add("open_id", openId)
                .add("third_party", thirdParty)
                .add(AccountInfoKeys.COMPANY, "ExampleCo")
                .add(AccountInfoKeys.PRODUCT, "SmartKegel")
                .build());
    }

    /**
     * Posts to the same login endpoint as login(), sending open_id in place of username and
     * password.
     */
    public Flowable<Repo> thirdLogin(String openId) {

        return mAccountService.login(new FormBody.Builder()
                .add("open_id", openId)
                .add(AccountInfoKeys.COMPANY, "ExampleCo")
                .add(AccountInfoKeys.PRODUCT, "SmartKegel")
                .build());
    }

    public Flowable<ResultResponse<AccountInfo>> registerAccount(String uuid, String email, String password) {
        return mAccountService.register(new FormBody.Builder()
                .add(AccountInfoKeys.UUUID, uuid)
                .add(AccountInfoKeys.USERNAME, email)
                .add("password", password)
                .add(AccountInfoKeys.COMPANY, "ExampleCo")
                .add(AccountInfoKeys.PRODUCT, "SmartKegel")
                .build());
    }

    public Flowable<Repo> login(String username, String password) {
        return mAccountService.login(new FormBody.Builder()
                .add(AccountInfoKeys.USERNAME, username)
                .add("password", password)
                .add(AccountInfoKeys.COMPANY, "ExampleCo")
                .add(AccountInfoKeys.PRODUCT, "SmartKegel")
                .build());
    }

    public Flowable<Repo> logOut() {
        return mAccountService.logOut();
    }

    /**
     * The username argument is sent under the "email" key, and lan is passed through unchanged.
     */
    public Flowable<Repo> getVerifyCode(String username, String lan) {
        return mAccountService.getVerifyCode(new FormBody.Builder().add(AccountInfoKeys.EMAIL, username).add("lan", lan).build());
    }

    /**
     * Sends company but no product field, unlike the register and login bodies; username again
     * goes under the "email" key, alongside the verification code.
     */
    public Flowable<Repo> resetPwd(String username, String password, String code, String lan) {
        return mAccountService.forgetPassword(new FormBody.Builder().add(AccountInfoKeys.COMPANY, "ExampleCo")
                .add(AccountInfoKeys.EMAIL, username)
                .add("code", code)
                .add("password", password)
                .add("lan", lan)
                .build());
    }

    /**
     * Copies six FeedbackBody getters into form fields in this order; each must be non-null,
     * because FormBody.Builder.add rejects a null value.
     */
    public Flowable< FeedBackResponse > feedBack(FeedbackBody body) {
        return mFeedBackService.feedBack(new FormBody.Builder().add("email", body.getEmail())
                .add("attachment", body.getAttachment())
                .add("f_types", body.getfTypes())
                .add("content",body.getContent())
                .add("source", body.getSource())
                .add("device", body.getDevice())
                .build());
    }

    public Flowable<ResultResponse<AccountInfo>> getAccountInfo() {
        return mAccountService.getAccountInfo();
    }

    /**
     * Fire-and-forget: every map entry becomes one form field in the map's iteration order, the
     * request is subscribed here on the io scheduler with delivery on the main thread, and both
     * the Repo result and any error are discarded, so callers learn nothing about success. An
     * empty map still sends an empty form body.
     */
    public void setAccountInfo(Map<String, String> params) {
        FormBody.Builder builder = new FormBody.Builder();
        for (String key : params.keySet()) {
            Log.d("TAG", "setAccountInfo: key:" + key + ",value:" + params.get(key));
            builder.add(key, params.get(key));
        }
        mAccountService.setAccountInfo(builder.build()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<Repo>() {
                    @Override
                    public void onNext(Repo file) {
                    }

                    @Override
                    public void onErr(Throwable e) {
                    }
                });
    }

    /**
     * The version argument goes out under the "version" key.
     */
    public Flowable<ResultResponse<SyncDataResult>> downloadData(String version) {
        return mSyncDataService.downloadData(new FormBody.Builder().add("version", version).build());
    }



    public Flowable<ResultResponse<VersionRepo>> uploadData(String data) {
        // The whole payload travels as one form field named "data", URL-encoded by FormBody.
        return mSyncDataService.uploadData(new FormBody.Builder().add("data", data).build());
    }

    public Flowable<Repo> deleteUser() {
        return mSyncDataService.deleteUser();
    }

    public Flowable<ResultResponse<VersionRepo>> checkVersion() {
        return mSyncDataService.checkVersion();
    }

    public Flowable<FeedBackResponse<FeedbackPic>> uploadPhoto(File file) {

        RequestBody requestFile = RequestBody.create(
                MediaType.parse("image/*"),
                file);
        MultipartBody.Part part = MultipartBody.Part.createFormData("pic", file.getName(), requestFile);
        return mFeedBackService.uploadPhoto(part);
    }


    /**
     * Same multipart construction as uploadPhoto, but the part is named by AccountInfoKeys.AVATAR
     * and goes to the account service, whose reply is decoded as ResultResponse<Avatar>.
     */
    public Flowable<ResultResponse<Avatar>> upLoadAvatar(File file) {
        RequestBody requestFile = RequestBody.create(
                MediaType.parse("image/*"),
                file);
        MultipartBody.Part part = MultipartBody.Part.createFormData(AccountInfoKeys.AVATAR, file.getName(), requestFile);
        return mAccountService.upLoadAvatar(part);
    }

    /**
     * Literal form-field names sent to the account service; NICK, MOBILE, PUSHTOKEN, APPOS and
     * CONNECTTIMES are not referenced in this class and can serve as keys in the map given to
     * setAccountInfo.
     */
    public interface AccountInfoKeys {
        String NICK = "nick";
        String AVATAR = "avatar";
        String EMAIL = "email";
        String USERNAME = "username";
        String COMPANY = "company";
        String PRODUCT = "product";
        String MOBILE = "mobile";
        String UUUID = "uuuid";
        String PUSHTOKEN = "pushToken";
        String APPOS = "appOs";
        String CONNECTTIMES = "connectTimes";
    }


}
