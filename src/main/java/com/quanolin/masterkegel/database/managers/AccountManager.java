/*
 * Looks up and creates local account records through a lazily created single instance backed by
 * DatabaseHelper. The default account is the one flagged as logged in or, failing that, a record
 * named Anonymous that is created on first request with a random id. Login paths find or create an
 * account by its name and mark it logged in. Registration paths instead take over the anonymous
 * account and rename it, so the new account keeps the anonymous one's id.
 */
package com.quanolin.masterkegel.database.managers;

import android.content.Context;

import com.quanolin.masterkegel.app.AppContextUtil;
import com.quanolin.masterkegel.database.DatabaseHelper;
import com.quanolin.masterkegel.database.table.Account;
import com.quanolin.masterkegel.utils.AppUtils;

import java.util.UUID;

public class AccountManager {

    private static final String ANONYMOUS = "Anonymous";
    private Context mContext;
    private DatabaseHelper mDbHelper;
    private static AccountManager mInstance = null;

    public static AccountManager getInstance() {
        if (mInstance == null) {
            mInstance = new AccountManager();
        }
        return  mInstance;
    }

    private AccountManager() {
        mContext = AppContextUtil.getContext();
        mDbHelper = DatabaseHelper.getInstance();
    }

    /**
     * Hashes a random UUID string with AppUtils.md5, so a new account's id does not depend on its
     * name.
     */
    private String getUuuId() {
        return AppUtils.md5(UUID.randomUUID().toString());
    }

    public Account getAccountInfo(String name) {
        return mDbHelper.getAccountByName(name);
    }

    public Account getAccountInfoByName(String name) {
        return mDbHelper.getAccountByName(name);
    }

    /**
     * Returns the stored account named Anonymous, or creates and saves one with a fresh id when
     * none exists, so callers get a non-null account either way.
     */
    public Account getAnonymousAccount() {
        Account account = getAccountInfo(ANONYMOUS);
        if (account == null) {
            account = new Account(getUuuId(), ANONYMOUS);
            account.saveOrUpdate();
        }
        return account;
    }

    /**
     * Falls back to the anonymous account only when the database reports no logged-in account.
     */
    public Account getDefaultAccount() {
        Account defaultAccount = getLoggedAccount();
        if (defaultAccount == null) {
            defaultAccount = getAnonymousAccount();
        }
        return defaultAccount;
    }

    public Account getLoggedAccount() {
        return mDbHelper.getLoggedAccount();
    }

    public boolean isAccountExist(String name) {
        return mDbHelper.getAccountByName(name) != null;
    }

    public void saveLoginAccountInfo(String name, String pwd) {
        Account account;
        account = getAccountInfoByName(name);
        if (account == null) {
            account = new Account(getUuuId(), name);
        }
        // Type 0 is set on every password login, whether the account was found or newly created.
        account.setType(0);
        account.setPwd(pwd);
        account.setLogin(true);
        account.saveOrUpdate();
    }

    public void saveRegAccountInfo(String nickname, String phone, String pwd, int accountType) {
        Account account;
        // No new account is created here: the anonymous account is renamed to the phone number, so
        // its id and anything keyed by it stay with the registered account. Later calls to
        // getAnonymousAccount search by the name Anonymous again.
        account = getAnonymousAccount();
        account.setNickname(nickname);
        account.setName(phone);
        account.setPwd(pwd);
        account.setType(accountType);
        account.setLogin(true);
        account.updateAccount();
    }

    public void saveThirdLoginAccountInfo(String openId, String nickname, String avatarUrl, int accountType) {
        Account account;
        account = getAccountInfoByName(openId);
        if (account == null) {
            account = new Account(getUuuId(), openId);
        }
        account.setNickname(nickname);
        account.setAvatarUrl(avatarUrl);
        account.setType(accountType);
        account.setLogin(true);
        account.saveOrUpdate();
    }

    public void saveThirdRegAccountInfo(String openId, String nickname, String avatarUrl, int accountType) {
        Account account;
        account = getAnonymousAccount();
        account.setNickname(nickname);
        account.setName(openId);
        account.setType(accountType);
        account.setLogin(true);
        account.setAvatarUrl(avatarUrl);
        account.updateAccount();
    }
}
