/*
 * Loads the avatar string of the given Android account. It wraps the account with the
 * AccountManager in an AdedoAccount and returns getUserAvatar(); when no account is given, the
 * result is null.
 */
package com.qualarel.core.activities;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.util.Log;

import com.qualarel.core.accounts.AdedoAccount;

public class UserAvatarLoader extends AuthenticatedUserLoader<String> {
    private String TAG = UserNameLoader.class.getSimpleName();

    public UserAvatarLoader(Context context) {
        super(context);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String load(final android.accounts.Account account) {
        Log.d(TAG, "load");
        final String result;
        // A null account yields null, and no AccountManager lookup is made.
        if (account != null) {
            final AccountManager mAccountManager = AccountManager.get(getContext());
            AdedoAccount mAdedoAccount = new AdedoAccount(account, mAccountManager);
            result = mAdedoAccount.getUserAvatar();
        } else {
            result = null;
        }

        return result;
    }
}
