/*
 * Login screen: checks the entered email and password on the UI thread, then sends them in a
 * background task when the device reports a connection. The task exchanges the credentials for an
 * API key through RealLoginConnector and keeps the result in the shared credentials field, which
 * onPostExecute reads to decide the outcome. A key containing "error:" is shown as an error dialog
 * with that marker removed; any other key opens MainActivity. The password-recovery link starts
 * PassRecoverActivity.
 */
package com.qualarel.core.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.qualarel.core.ADGoogleAnalitycs;
import com.qualarel.core.activities.MainActivity;
import com.qualarel.core.activities.PassRecoverActivity;
import com.qualarel.core.connector.impl.RealLoginConnector;
import com.qualarel.core.object.Credential;
import com.qualarel.core.utilities.Utils;
import com.qualarel.core.widgets.MyTextView;
import com.qualarel.mma_v3.R;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginFragment extends Fragment {

    /**
     * activity, context and resources are captured in onCreateView and used later by the click
     * handlers and by LoadData.
     */
    private Activity activity = null;
    private Context context = null;
    private EditText email;
    private EditText password;
    private Button loginButton;
    private MyTextView passRecover;
    private Credential credentials;
    private Resources resources;
    private static String TAG = "Login Activity";
    /**
     * Set to "" only when a login call is made, so doInBackground returns null if no call was made
     * on the first attempt.
     */
    private String resultLogin;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.login, container, false);
        this.activity = getActivity();
        this.context = getActivity();
        this.resources = getActivity().getBaseContext().getResources();

        loginButton = (Button) v.findViewById(R.id.login_button);
        passRecover = (MyTextView) v.findViewById(R.id.forgot_pass);
        passRecover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(activity, PassRecoverActivity.class);
                startActivity(i);
            }
        });
        email = (EditText) v.findViewById(R.id.enter_email);
        password = (EditText) v.findViewById(R.id.enter_password);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ADGoogleAnalitycs.TRACK_BT_ACTION(getActivity().getApplicationContext(), "Login");
                // Each check sets an error on its own field, so an empty email and an empty
                // password are both reported in one click.
                boolean is_valid = true;
                String errorMail, errorPass;

                String emailText = email.getText().toString();
                String passwordText = password.getText().toString();

                // Empty email and badly formed email are handled as separate cases, each with its
                // own message.
                if (emailText.length() == 0) {
                    errorMail = resources.getString(R.string.required_email);
                    email.setError(errorMail);
                    is_valid = false;
                } else if (!Utils.isEmailValid(emailText)) {
                    errorMail = resources.getString(R.string.valid_email);
                    email.setError(errorMail);
                    is_valid = false;
                }

                if (passwordText.length() == 0) {
                    errorPass = resources.getString(R.string.required_password);
                    password.setError(errorPass);
                    is_valid = false;
                }

                // The task starts only when every check passed and Utils reports a connection; if
                // not, a notification is shown and nothing is sent.
                if (is_valid) {
                    if (Utils.getStateConexion(context)) {
                        new LoadData().execute();
                    } else {
                        Utils.showNotification(context, "Sin conexión a internet.!");
                    }
                }
            }
        });

        return v;
    }

    /**
     * Runs one login attempt: onPreExecute resets the result and shows a dialog, doInBackground
     * fills credentials, and onPostExecute reads credentials rather than the returned string.
     */
    private class LoadData extends AsyncTask<JSONObject, Void, String> {
        ProgressDialog dialog = new ProgressDialog(context);
        boolean validMail = false;

        @Override
        protected void onPostExecute(String result) {

            String error;
            // credentials stays null when no call was made in doInBackground, and getActivity is
            // null once the fragment is detached; in both cases only the dialog is dismissed.
            if (credentials != null && getActivity() != null) {
                // An API key that contains the error marker means a failed login; any other key
                // counts as success.
                if (!credentials.getApiKey().contains("error:")) {
                    Intent intent = new Intent(activity, MainActivity.class);
                    ADGoogleAnalitycs.TRACK_SUCCESSFUL_ACTION(getActivity().getApplicationContext(), "Login");
                    startActivity(intent);
                } else {
                    ADGoogleAnalitycs.TRACK_UNSUCCESSFUL_ACTION(getActivity().getApplicationContext(), "Login");
                    // The marker is removed and the rest is shown, so "error:Wrong password"
                    // appears as "Wrong password".
                    error = credentials.getApiKey().replace("error:", "");
                    Utils.showDialog(context, resources.getString(R.string.error), error, resources.getString(R.string.accept));
                }
            }

            // Any exception from dismissing, for example when the window is already gone, is
            // ignored, so it cannot stop the rest of onPostExecute.
            try {
                dialog.dismiss();
                dialog = null;
            } catch (Exception e) {
            }
        }

        @Override
        protected void onPreExecute() {

            // Cleared first, so a result left over from an earlier attempt cannot be taken as the
            // outcome of this one.
            credentials = null;
            dialog.setTitle(resources.getString(R.string.loading));
            dialog.show();

        }

        @Override
        protected String doInBackground(JSONObject... arg0) {
            // The connection, the non-empty fields and the email format are checked again here,
            // because the fields are read again on the background thread.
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
                        // The connector's result replaces the Credential created on the line
                        // above.
                        credentials = new RealLoginConnector().getApiKey(user);
                    }
                }
            }
            // The string is not used by onPostExecute; the outcome comes from credentials.
            return resultLogin;
        }
    }
}
