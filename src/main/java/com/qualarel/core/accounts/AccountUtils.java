package com.qualarel.core.accounts;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

/**
 * Finds the device account the app signs in with.
 */
public class AccountUtils {

    /**
     * The account type, which is also the application id.
     */
    public static final String ACCOUNT_TYPE = "com.qualarel.mma_v3";

    /**
     * @return the app's account, or null when nobody is signed in.
     */
    public static Account getAccount(Context context) {
        Account[] accounts = AccountManager.get(context).getAccountsByType(ACCOUNT_TYPE);
        return accounts.length > 0 ? accounts[0] : null;
    }
}
