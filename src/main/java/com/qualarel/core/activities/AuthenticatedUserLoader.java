package com.qualarel.core.activities;

import android.accounts.Account;
import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.qualarel.core.accounts.AccountUtils;

/**
 * Loads a value from the signed-in device account in the background; the account is null when
 * nobody is signed in.
 */
public abstract class AuthenticatedUserLoader<T> extends AsyncTaskLoader<T> {

    public AuthenticatedUserLoader(Context context) {
        super(context);
    }

    public abstract T load(Account account);

    @Override
    public T loadInBackground() {
        return load(AccountUtils.getAccount(getContext()));
    }

    @Override
    protected void onStartLoading() {
        forceLoad();
    }
}
