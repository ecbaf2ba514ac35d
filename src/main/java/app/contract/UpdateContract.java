package app.contract;

import android.content.Context;

/**
 * 更新
 */
public class UpdateContract {

    public interface UpdateView  extends LoadingView{
        void showLoginSuccess();
        void showLoginError(String message);
    }

    public interface UpdateModel {
        /**
         * The caller must supply a Context. The presenter passes loginType through unchanged.
         */
        void thirdPartyLogin(Context ctx, int loginType);
    }
}
