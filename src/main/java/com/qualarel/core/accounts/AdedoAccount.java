package com.qualarel.core.accounts;

import android.accounts.Account;
import android.accounts.AccountManager;

/**
 * The signed-in user's device account: its API token and the user data stored at sign-in.
 */
public class AdedoAccount {

    private static final String AUTHTOKEN_TYPE_FULL_ACCESS = "Full access";

    private final Account mAccount;
    private final AccountManager mAccountManager;

    public AdedoAccount(Account account, AccountManager accountManager) {
        mAccount = account;
        mAccountManager = accountManager;
    }

    public String getAuthToken() {
        return mAccountManager.peekAuthToken(mAccount, AUTHTOKEN_TYPE_FULL_ACCESS);
    }

    /**
     * @return the account name, which is the username the API key belongs to.
     */
    public String getUsername() {
        return mAccount.name;
    }

    /**
     * @return the user's display name.
     */
    public String getUserName() {
        return mAccountManager.getUserData(mAccount, "authUserName");
    }

    public String getUserId() {
        return mAccountManager.getUserData(mAccount, "authUserID");
    }

    public String getUserAvatar() {
        return mAccountManager.getUserData(mAccount, "authUserAvatar");
    }

    public String getUserGender() {
        return mAccountManager.getUserData(mAccount, "authUserGender");
    }
}
