/*
 * Loads the username of the given Android account and, as a side effect, hands that account's
 * credentials to ServiceGenerator.
 */
package com.qualarel.core.activities;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.util.Log;

import com.qualarel.core.accounts.AdedoAccount;
import com.qualarel.core.api.ServiceGenerator;

public class UserLoader extends AuthenticatedUserLoader<String> {

    private String TAG = "UserLoader";

    public UserLoader(Context context) {
        super(context);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String load(final android.accounts.Account account) {
        Log.d(TAG, "load");
        final String result;
        if (account != null) {
            final AccountManager mAccountManager = AccountManager.get(getContext());
            AdedoAccount mAdedoAccount = new AdedoAccount(account, mAccountManager);
            // The auth token and username are given to ServiceGenerator before the username is
            // returned. With a null account this step is skipped and the result is null.
            ServiceGenerator.setAuthTokenAndUser(mAdedoAccount.getAuthToken(),mAdedoAccount.getUsername());
            result = mAdedoAccount.getUsername();

        } else {
            result = null;
        }



        return result;
    }
}
