/*
 * Answers the AccountManager's calls for the app's account type. addAccount does not create the
 * account itself: it returns an intent for LoginActivity carrying the account type, the requested
 * token type and the request's response object. getAuthToken only reads the token the
 * AccountManager already holds, without contacting a server. Feature checks answer false, editing
 * properties throws, and confirming or updating credentials return null.
 */
package com.qualarel.core.accounts;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.qualarel.core.activities.LoginActivity;

/**
 * The authenticator of the app's account type: adding an account opens the sign-in screen.
 */
public class AdedoAuthenticator extends AbstractAccountAuthenticator {

    private final Context mContext;

    public AdedoAuthenticator(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public Bundle addAccount(AccountAuthenticatorResponse response, String accountType, String authTokenType,
                             String[] requiredFeatures, Bundle options) {
        Intent intent = new Intent(mContext, LoginActivity.class);
        intent.putExtra(AccountManager.KEY_ACCOUNT_TYPE, accountType);
        intent.putExtra(LoginActivity.PARAM_AUTHTOKEN_TYPE, authTokenType);
        // The response goes with the intent so the sign-in screen can report its result or a
        // cancel back to the waiting AccountManager request.
        intent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response);
        Bundle bundle = new Bundle();
        // An intent under KEY_INTENT, rather than account data, tells the AccountManager to launch
        // that screen to finish adding the account.
        bundle.putParcelable(AccountManager.KEY_INTENT, intent);
        return bundle;
    }

    @Override
    public Bundle editProperties(AccountAuthenticatorResponse response, String accountType) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Bundle confirmCredentials(AccountAuthenticatorResponse response, Account account, Bundle options) {
        return null;
    }

    @Override
    public Bundle getAuthToken(AccountAuthenticatorResponse response, Account account, String authTokenType, Bundle options) {
        Bundle result = new Bundle();
        result.putString(AccountManager.KEY_ACCOUNT_NAME, account.name);
        result.putString(AccountManager.KEY_ACCOUNT_TYPE, account.type);
        // peekAuthToken gives only a token already stored for this account and type, so before
        // sign-in stores one this puts null under KEY_AUTHTOKEN.
        result.putString(AccountManager.KEY_AUTHTOKEN, AccountManager.get(mContext).peekAuthToken(account, authTokenType));
        return result;
    }

    @Override
    public String getAuthTokenLabel(String authTokenType) {
        return authTokenType;
    }

    @Override
    public Bundle updateCredentials(AccountAuthenticatorResponse response, Account account, String authTokenType, Bundle options) {
        return null;
    }

    @Override
    public Bundle hasFeatures(AccountAuthenticatorResponse response, Account account, String[] features) {
        Bundle result = new Bundle();
        // Any list of features, even an empty one, is answered as unsupported.
        result.putBoolean(AccountManager.KEY_BOOLEAN_RESULT, false);
        return result;
    }
}
