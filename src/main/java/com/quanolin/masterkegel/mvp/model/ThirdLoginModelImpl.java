/*
 * Signs a user in through a social platform, then registers or logs that identity in with the
 * app's server. thirdPartyLogin hands loginListener to LoginManager. On success the listener
 * copies the platform user's nickname, avatar and openId into fields, maps the platform number to
 * a server type code and calls thirdRegister. thirdRegister sends the account uuid, openId and
 * type code, and falls back to thirdLogin when the server answers USER_EXISTS. Either success path
 * saves the account info locally, sets the nick on the default UserInfo, hands the nick and avatar
 * map to RetrofitManager and calls onSuccess. The fields are shared state: the listener writes
 * them and the later network callbacks read them.
 */
package com.quanolin.masterkegel.mvp.model;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.quanolin.masterkegel.bean.AccountInfo;
import com.quanolin.masterkegel.bean.Repo;
import com.quanolin.masterkegel.database.managers.AccountManager;
import com.quanolin.masterkegel.database.managers.UserInfoManager;
import com.quanolin.masterkegel.database.table.EntityBase;
import com.quanolin.masterkegel.database.table.UserInfo;
import com.quanolin.masterkegel.http.BaseSubscriber;
import com.quanolin.masterkegel.http.ResultResponse;
import com.quanolin.masterkegel.http.RetrofitManager;

import java.util.HashMap;
import java.util.Map;

import app.contract.UpdateContract;
import com.quanolin.vtsocial.LoginManager;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import login.LoginCallback;
import login.LoginResult;
import user.LoginUser;

public class ThirdLoginModelImpl implements UpdateContract.UpdateModel {


    //第三方登录的时候，需要使用到的几个字段
    private String openId;
    private String avatar;
    private String gender;
    private String nickName;
    /**
     * Holds "1" or "2" as set by loginListener. It is later parsed to an int when the account info
     * is saved.
     */
    private String thirdPartyType;
    /**
     * Built in thirdRegister from the nick and avatar. It is passed to
     * RetrofitManager.setAccountInfo only after the server accepts the register or the fallback
     * login.
     */
    private Map<String, String> params;
    private static final String TAG = "ThirdLoginModelImpl";

    private ThirdLoginCallback callback;


    /**
     * Platform results arrive here. Errors and cancellations both become onFailed with no message,
     * while server-side failures later use onError with a message.
     */
    private LoginCallback loginListener = new LoginCallback() {
        @Override
        public void onSuccess(LoginResult loginResult) {

            //登录成功以后，注册，然后登录
            callback.onLoadStarted();
            LoginUser user = loginResult.getUser();
            avatar = user.getAvatar();
            nickName = user.getNickName();
            openId = user.getOpenId();
            if (user.getGender() == 1) {
                gender = "0";
            } else {
                gender = "1";
            }
            // Platform 1 maps to type "2" and platform 3 to type "1". Any other platform leaves
            // thirdPartyType at its previous value.
            switch (loginResult.getPlatform()) {
                case 1:
                    thirdPartyType = "2";
                    break;
                case 3:
                    thirdPartyType = "1";
                    break;
            }
            thirdRegister();
        }

        @Override
        public void onError(int i, Exception e) {
            callback.onFailed();
        }

        @Override
        public void onCancel(int i) {
            callback.onFailed();
        }
    };


    public ThirdLoginModelImpl(ThirdLoginCallback callback) {
        this.callback = callback;
    }


    private void thirdRegister() {
        params = new HashMap<>();
        params.put("nick", nickName);
        params.put("avatar", avatar);

        EntityBase account = AccountManager.getInstance().getDefaultAccount();
        Log.d(TAG, "thirdRegister: nickName=" + nickName + ",avatar=" + avatar
                + ",uuuid=" + account.getUuuId() + ",thirdParty=" + thirdPartyType + ",accountName=" + openId);
        {
            if (TextUtils.isEmpty(account.getUuuId())) {
                Log.d(TAG, "thirdRegister: uuuId is null");
                // TODO: 处理空uuid的case
                return;
            }
            // The local account's uuid, the platform openId and the type code identify the
            // registration on the server.
            RetrofitManager.builder().thirdRegister(
                    account.getUuuId(),
                    openId, thirdPartyType)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseSubscriber<ResultResponse<AccountInfo>>() {
                        @Override
                        public void onNext(ResultResponse<AccountInfo> response) {
                            // The type code parses to 1 or 2 here. The local account records the
                            // platform identity, and the default UserInfo gets the platform
                            // nickname before params reach RetrofitManager.
                            Log.d(TAG, "onNext: thirdRegister");
                            //保存accountinfo和uuid到本地,
                            AccountManager.getInstance().saveThirdRegAccountInfo(
                                    openId,
                                    nickName,
                                    avatar, Integer.parseInt(thirdPartyType));
                            UserInfo userInfo = UserInfoManager.getInstance().getDefaultUserInfo();
                            userInfo.setNick(nickName);
                            userInfo.saveOrUpdate(
                                    true,
                                    true);
                            RetrofitManager.builder().setAccountInfo(params);
                            if (callback != null) {
                                callback.onSuccess();
                            }
                        }

                        @Override
                        public void onErr(Throwable throwable) {
                            // The throwable's message carries the server's error code. Comparing
                            // against the literal first means a null message simply takes the else
                            // branch.
                            String message = throwable.getMessage();
                            Log.d(TAG, "thirdRegister,errcode: " + message);

                            // USER_EXISTS with a non-empty openId falls back to thirdLogin with
                            // the same openId. Other errors are passed to the callback.
                            if ("USER_EXISTS".equals(message) && !TextUtils.isEmpty(openId)) {
                                //如果返回user_exist就直接拿着openid去登录就可以了
                                RetrofitManager.builder().thirdLogin(openId)
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new BaseSubscriber<Repo>() {
                                            @Override
                                            public void onNext(Repo repo) {
                                                Log.d(TAG, "thirdLogin,response, avatar:" + avatar);
                                                // The fallback saves through
                                                // saveThirdLoginAccountInfo instead of the register
                                                // variant. It then repeats the same nick update and
                                                // setAccountInfo steps as the register path.
                                                AccountManager.getInstance().saveThirdLoginAccountInfo(
                                                        openId,
                                                        nickName,
                                                        avatar, Integer.parseInt(thirdPartyType));
                                                UserInfo userInfo = UserInfoManager.getInstance().getDefaultUserInfo();
                                                userInfo.setNick(nickName);
                                                userInfo.saveOrUpdate(
                                                        true,
                                                        true);
                                                RetrofitManager.builder().setAccountInfo(params);

                                                if (callback != null) {
                                                    callback.onSuccess();
                                                }
                                            }

                                            @Override
                                            public void onErr(Throwable throwable) {
                                                Log.d(TAG, "thirdLogin \uff0cThrowable:" + throwable.getMessage());
                                                if (callback != null) {
                                                    // A failed fallback login reports its own error
                                                    // message, not the USER_EXISTS from the register
                                                    // attempt.
                                                    callback.onError(throwable.getMessage());
                                                }
                                            }
                                        });
                            } else if (callback != null) {
                                callback.onError(message);
                            }
                        }
                    });
        }


    }


    /**
     * onLoadStarted fires as soon as the platform login succeeds, before any server request.
     * onSuccess follows a successful register or fallback login, and onError carries a server
     * error message. onFailed covers platform errors and cancellations.
     */
    public interface ThirdLoginCallback {
        void onSuccess();

        void onLoadStarted();

        void onError(String errorMsg);

        void onFailed();

    }


    /**
     * Starts the whole chain. The outcome comes back through loginListener rather than a return
     * value, and loginType goes to LoginManager unchanged.
     */
    @Override
    public void thirdPartyLogin(Context context, int loginType) {
        //进行第三方登录
        LoginManager.login(context, loginType, loginListener);
    }
}
