/*
 * Signs a user in with email and password and stores the result as an Android account. onCreate
 * wires the screen: the login button checks the fields locally, fires an email check whose
 * response only switches the app theme, and, if the fields pass and a connection exists, starts
 * LoadData. LoadData fetches credentials on a worker thread through RealLoginConnector. Its
 * onPostExecute packs them into an Intent, and finishLogin writes that Intent into AccountManager,
 * hands it back as the activity result and finishes. The credentials and resultLogin fields are
 * shared between the background task and the UI thread.
 */
package com.qualarel.core.activities;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.qualarel.core.ADGoogleAnalitycs;
import com.qualarel.core.AdedoApplication;
import com.qualarel.core.api.BaseAPICallback;
import com.qualarel.core.api.BaseAPIRequest;
import com.qualarel.core.api.ServiceGenerator;
import com.qualarel.core.connector.impl.RealLoginConnector;
import com.qualarel.core.object.ADCheckEmailResult;
import com.qualarel.core.object.Credential;
import com.qualarel.core.service.Adedo;
import com.qualarel.core.service.request.CheckEmailRequest;
import com.qualarel.core.utilities.Utils;
import com.qualarel.core.widgets.MyTextView;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Extends AccountAuthenticatorActivity so finishLogin can return the account bundle to whoever
 * asked the authenticator for a login.
 */
public class LoginActivity extends AccountAuthenticatorActivity {
    private static final String TAG = LoginActivity.class.getSimpleName();
    /**
     * These PARAM keys name entries in the result Bundle built by onPostExecute and also the
     * AccountManager user-data entries written by finishLogin, so both places must use the same
     * constants.
     */
    public static final String PARAM_AUTHTOKEN_TYPE = "authtokenType";
    public static final String PARAM_AUTH_RESOURCE_URI = "authResourceURI";
    public static final String PARAM_AUTH_USER_ID = "authUserID";
    /**
     * Account type used by finishLogin when the launching intent carries no KEY_ACCOUNT_TYPE
     * extra.
     */
    public static final String ACCOUNT_TYPE = "com.qualarel.mma_v3";
    /**
     * Token type used by onPostExecute when the launching intent has no PARAM_AUTHTOKEN_TYPE
     * extra.
     */
    public static final String AUTHTOKEN_TYPE_FULL_ACCESS = "Full access";
    public static final String PARAM_AUTH_USER_NAME = "authUserName";
    public static final String PARAM_AUTH_USER_AVATAR = "authUserAvatar";
    public static final String PARAM_AUTH_USER_GENDER = "authUserGender";
    private Button facebookLoginButton;
    private Button loginButton;
    private Button btnRegister;
    private EditText email;
    private EditText password;
    private MyTextView passRecover;
    private MyTextView validationRecover;
    private Button twitterLoginButton;
    /**
     * onPreExecute sets this to null, doInBackground fills it, and onPostExecute reads it; null
     * there means no login request was made.
     */
    private Credential credentials;
    /**
     * doInBackground returns this value, but onPostExecute never reads its result argument; the
     * field is set to "" only when a request is actually sent.
     */
    private String resultLogin;
    private Activity activity;
    private Context context;
    private Resources resources;
    private AccountManager mAccountManager;
    private Toolbar actionBarToolbar;
    private ProgressBar actionProgressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
        // Only finishLogin uses this manager, to create the account and write its token and user
        // data.
        mAccountManager = AccountManager.get(getBaseContext());
        activity = this;
        context = this;
        resources = getBaseContext().getResources();
        facebookLoginButton = (Button) findViewById(R.id.facebook_button);

        loginButton = (Button) findViewById(R.id.login_button);
        passRecover = (MyTextView) findViewById(R.id.forgot_pass);
        passRecover.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, PassRecoverActivity.class);
                startActivity(intent);
            }
        });
        validationRecover = (MyTextView) findViewById(R.id.forgot_validation);
        validationRecover.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, ValidationRecoverActivity.class);
                startActivity(intent);
            }
        });

        email = (EditText) findViewById(R.id.enter_email);
        password = (EditText) findViewById(R.id.enter_password);

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ADGoogleAnalitycs.TRACK_BT_ACTION(getApplicationContext(), "Login");

                // The flag collects both field checks, so one click can show the email error and
                // the password error together.
                boolean is_valid = true;
                String errorMail;
                String errorPass;

                String emailText = email.getText().toString();
                String passwordText = password.getText().toString();

                if (emailText.length() == 0) {
                    errorMail = resources.getString(R.string.required_email);
                    email.setError(errorMail);
                    is_valid = false;
                } else if (!Utils.isEmailValid(emailText)) {
                    errorMail = resources.getString(R.string.valid_email);
                    email.setError(errorMail);
                    is_valid = false;
                } else {
                    // This request runs asynchronously and apart from LoadData, and its outcome
                    // never decides whether login proceeds. On a successful response with isCheck
                    // true, the community's Android theme is applied if it is non-empty; otherwise
                    // the theme falls back to AdedoAbierto.
                    BaseAPIRequest<ADCheckEmailResult, Adedo> checkRequest = new CheckEmailRequest(emailText);
                    checkRequest.executeRequest(new BaseAPICallback<ADCheckEmailResult>() {
                        @Override
                        public void onResponse(Call<ADCheckEmailResult> call, Response<ADCheckEmailResult> response) {
                            super.onResponse(call, response);

                            if (isResoponseOK()) {
                                if (response.body().isCheck()) {
                                    if (response.body().getCommunity().getAndroidTheme() != null && !response.body().getCommunity().getAndroidTheme().isEmpty()) {
                                        AdedoApplication.getInstance().setCurrentTheme(response.body().getCommunity().getAndroidTheme());
                                        setTheme(AdedoApplication.getInstance().getCurrentTheme());
                                    } else {
                                        AdedoApplication.getInstance().setCurrentTheme("AdedoAbierto");
                                        setTheme(R.style.AdedoAbierto);
                                    }
                                }
                            }
                        }
                    });
                }

                // The password is only checked for being empty; no format or length rule is
                // applied.
                if (passwordText.length() == 0) {
                    errorPass = resources.getString(R.string.required_password);
                    password.setError(errorPass);
                    is_valid = false;
                }


                if (is_valid) {
                    // The connection is tested here before the task starts, and doInBackground
                    // tests it again on the worker thread.
                    if (Utils.getStateConexion(context)) {
                        new LoadData().execute();
                    } else {
                        Utils.showNotification(context, "Sin conexión a internet.!");
                    }
                }
            }
        });


        btnRegister = (Button) findViewById(R.id.register_button);

        // findViewById returns null when the inflated layout has no view with this id, so the
        // listener is attached only when the button exists.
        if (btnRegister != null) {
            btnRegister.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
                    startActivity(intent);
                }
            });
        }

        // The toolbar is looked up lazily and made the action bar; its Up arrow is handled in
        // onOptionsItemSelected.
        setSupportActionBar(getActionBarToolbar());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    }

    private class LoadData extends AsyncTask<JSONObject, Void, String> {
        // esta asynctask tiene como fin verificar que exista el usaurio con los datos ingresados
        ProgressDialog dialog = new ProgressDialog(LoginActivity.this);
        /**
         * Set from the email format check in doInBackground; the request is built only when it is
         * true.
         */
        boolean validMail = false;

        @Override
        protected String doInBackground(JSONObject... arg0) {


            // The connection, non-empty fields and email format are checked again here. If any
            // check fails, credentials stays null, as onPreExecute clears it, and onPostExecute
            // only closes the dialog.
            if (Utils.getStateConexion(context)) {
                if (email.getText().toString().length() != 0 && password.getText().toString().length() != 0) {
                    validMail = Utils.isEmailValid(email.getText().toString());
                    if (validMail) {
                        JSONObject user = new JSONObject();
                        try {
                            user.put("email", email.getText().toString());
                            user.put("password", password.getText().toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        resultLogin = "";
                        credentials = new Credential();
                        // getApiKey sends the JSON body holding email and password; it runs here
                        // because doInBackground executes off the UI thread.
                        credentials = new RealLoginConnector().getApiKey(user);
                        Log.d(TAG, "doInBackground");
                        Log.d(TAG, "Gender from login : " + credentials.getGender());
                    }


                }
            }
            return resultLogin;
        }

        @Override
        protected void onPostExecute(String result) {

            // There are three outcomes. Null credentials or a null key only close the dialog. A
            // key containing "error:" counts as a rejected login and shows the generic error
            // dialog. Any other key counts as success and goes on to finishLogin.
            if (credentials != null) {
                if (credentials.getApiKey() != null) {

                    if (!credentials.getApiKey().contains("error:")) {
                        // The account type may be null here; finishLogin then falls back to
                        // ACCOUNT_TYPE.
                        String accountType = getIntent().getStringExtra(AccountManager.KEY_ACCOUNT_TYPE);
                        String mAuthTokenType = getIntent().getStringExtra(PARAM_AUTHTOKEN_TYPE);
                        if (mAuthTokenType == null) {
                            mAuthTokenType = AUTHTOKEN_TYPE_FULL_ACCESS;
                        }

                        final Intent intent = new Intent();
                        Bundle data = new Bundle();
                        data.putString(AccountManager.KEY_ACCOUNT_NAME, credentials.getUsername());
                        data.putString(AccountManager.KEY_ACCOUNT_TYPE, accountType);
                        data.putString(PARAM_AUTHTOKEN_TYPE, mAuthTokenType);
                        data.putString(AccountManager.KEY_AUTHTOKEN, credentials.getApiKey());
                        // The new key and username go to ServiceGenerator before the account is
                        // written, so API calls made after this point carry them.
                        ServiceGenerator.setAuthTokenAndUser(credentials.getApiKey(), credentials.getUsername());
                        data.putString(PARAM_AUTH_USER_ID, credentials.getUserId());
                        data.putString(PARAM_AUTH_USER_NAME, credentials.getName());
                        data.putString(PARAM_AUTH_USER_AVATAR, credentials.getAvatarURL());
                        data.putString(PARAM_AUTH_RESOURCE_URI, credentials.getUserResource());
                        data.putString(PARAM_AUTH_USER_GENDER, credentials.getGender());

                        // finishLogin reads every value back from these extras, so any new field
                        // must be added to the bundle here as well as there.
                        intent.putExtras(data);
                        finishLogin(intent);

                    } else {
                        ADGoogleAnalitycs.TRACK_UNSUCCESSFUL_ACTION(getApplicationContext(), "Login");
                        credentials.getApiKey().replace("error:", "");

                        Utils.showDialog(context, resources.getString(R.string.error),
                                resources.getString(R.string.login_error),
                                resources.getString(R.string.accept));


                    }
                }
            }
            // Any exception from dismissing the dialog is caught and ignored, so closing it can
            // never stop onPostExecute.
            try {
                dialog.dismiss();
                dialog = null;
            } catch (Exception e) {

            }
        }


        @Override
        protected void onPreExecute() {

            // Runs on the UI thread before doInBackground, so credentials from an earlier attempt
            // can never be mistaken for the result of this one.
            credentials = null;
            dialog.setTitle(resources.getString(R.string.loading));
            dialog.setIndeterminate(true);
            dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            // Null formats hide the numeric count and percentage, leaving only the indeterminate
            // bar under the title.
            dialog.setProgressNumberFormat(null);
            dialog.setProgressPercentFormat(null);
            dialog.show();

        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // Up goes to the parent activity declared for this screen instead of simply
                // popping back.
                NavUtils.navigateUpFromSameTask(this);
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    /**
     * Creates the account if needed, removes any other account of the same type, then writes the
     * token and user data. addAccountExplicitly reports failure when the account already exists,
     * but that result is ignored, so signing in again to an existing account still refreshes its
     * token and data.
     */
    private void finishLogin(Intent intent) {

        String accountName = intent.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
        String accountType = intent.getStringExtra(AccountManager.KEY_ACCOUNT_TYPE);
        // This is null when the launching intent had no KEY_ACCOUNT_TYPE extra, because
        // onPostExecute copies that extra unchanged.
        if (accountType == null) {
            accountType = ACCOUNT_TYPE;

        }
        String mAuthTokenType = intent.getStringExtra(PARAM_AUTHTOKEN_TYPE);
        String authtoken = intent.getStringExtra(AccountManager.KEY_AUTHTOKEN);
        final Account account = new Account(accountName, accountType);

        // The account is stored without a password; only the auth token set below is kept for it.
        mAccountManager.addAccountExplicitly(account, null, null);
        // The app works with one account: the one just signed in replaces any other.
        for (Account other : mAccountManager.getAccountsByType(accountType)) {
            if (!other.equals(account)) {
                mAccountManager.removeAccount(other, null, null);
            }
        }
        mAccountManager.setAuthToken(account, mAuthTokenType, authtoken);
        mAccountManager.setUserData(account, PARAM_AUTH_USER_ID, intent.getStringExtra(PARAM_AUTH_USER_ID));
        mAccountManager.setUserData(account, PARAM_AUTH_RESOURCE_URI, intent.getStringExtra(PARAM_AUTH_RESOURCE_URI));

        mAccountManager.setUserData(account, PARAM_AUTH_USER_NAME, intent.getStringExtra(PARAM_AUTH_USER_NAME));
        mAccountManager.setUserData(account, PARAM_AUTH_USER_AVATAR, intent.getStringExtra(PARAM_AUTH_USER_AVATAR));
        mAccountManager.setUserData(account, PARAM_AUTH_USER_GENDER, intent.getStringExtra(PARAM_AUTH_USER_GENDER));


        // setAccountAuthenticatorResult answers an authenticator request, and setResult answers a
        // caller that used startActivityForResult.
        setAccountAuthenticatorResult(intent.getExtras());
        setResult(RESULT_OK, intent);
        finish();
    }


    /**
     * Get the toolbar, looking it up if necessary.
     */
    protected Toolbar getActionBarToolbar() {
        // The toolbar is looked up on the first call and cached in the field for later calls.
        if (actionBarToolbar == null) {
            actionBarToolbar = (Toolbar) findViewById(R.id.main_toolbar);

        }
        return actionBarToolbar;
    }

    /**
     * Get the ProgressBar, looking it up and tinting it if necessary.
     */
    protected ProgressBar getActionProgressBar() {
        if (actionProgressBar == null) {
            actionProgressBar = (ProgressBar) findViewById(R.id.progressbar);
            // The white tint is applied once, at the first lookup, and not on cached returns.
            actionProgressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_IN);
        }
        return actionProgressBar;
    }

    /**
     * Shows or hides the ProgressBar in the ActionBar
     *
     * @param show Show or hide the ProgressBar
     */
    public void setActionProgressBarPresence(boolean show) {

        getActionProgressBar();
        if (actionProgressBar != null) {
            // Every path overwrites this initial value; hiding uses GONE, so the bar also gives up
            // its layout space.
            int visibility = View.INVISIBLE;
            if (show) {
                visibility = View.VISIBLE;
            } else {
                visibility = View.GONE;
            }
            actionProgressBar.setVisibility(visibility);
        }


    }

}
