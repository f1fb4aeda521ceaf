/*
 * Returns the user name stored for the given Android account, read through an AdedoAccount built
 * with the AccountManager.
 */
package com.qualarel.core.activities;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.util.Log;

import com.qualarel.core.accounts.AdedoAccount;

public class UserNameLoader extends AuthenticatedUserLoader<String> {
    private String TAG = UserNameLoader.class.getSimpleName();

    public UserNameLoader(Context context) {
        super(context);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String load(final android.accounts.Account account) {
        Log.d(TAG, "load");
        final String result;
        // No account means no lookup; the result is null.
        if (account != null) {
            final AccountManager mAccountManager = AccountManager.get(getContext());
            AdedoAccount mAdedoAccount = new AdedoAccount(account, mAccountManager);
            result = mAdedoAccount.getUserName();
        } else {
            result = null;
        }

        return result;
    }
}
