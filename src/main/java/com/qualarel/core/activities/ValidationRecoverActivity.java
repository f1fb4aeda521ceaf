/*
 * Lets a user ask for a password-recovery email. The recover button passes the typed address to
 * sendPassRecoverForEmail. That method checks the format locally and either shows an error dialog
 * or starts a RecoverPassForEmailHttpSpiceRequest. The progress indicator is turned on when the
 * request starts. RPCRequestListener turns it off again on failure or on any response, showing a
 * toast or a confirmation dialog.
 */
package com.qualarel.core.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.qualarel.core.api.BaseAPICallback;
import com.qualarel.core.service.request.RecoverPassForEmailHttpSpiceRequest;
import com.qualarel.core.utilities.Utils;
import com.qualarel.core.widgets.MyTextView;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Activity with functions of validation with token send to email for recover the password 
 *
 */
public class ValidationRecoverActivity extends BaseActivity {

    private static final String TAG = ValidationRecoverActivity.class.getSimpleName();
    private EditText emailTx;
    private Button recoverBt;
    private Button cancelBt;
    private MyTextView emailInfoTx;
    private Resources resources;
    private Activity activity;
    private Context context;
    AlertDialog dialog;
    private RecoverPassForEmailHttpSpiceRequest request;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pass_recover);
        // configViews must run after setContentView, because makeViewConnections looks up views in
        // that layout.
        configViews();
    }


    @Override
    public String getActivityTag() {
        return ValidationRecoverActivity.class.getSimpleName();
    }

    /**
     * Function to sate the text and assign views
     */
    private void configViews() {
        // Views are connected first; setting text or listeners before this step would hit null
        // fields.
        makeViewConnections();
        emailInfoTx.setText(R.string.rec_val_msg);
        assignListeners();
    }

    /**
     * Function with the connections between xml elements and views.
     */
    private void makeViewConnections() {
        recoverBt = (Button) findViewById(R.id.btnRecover);
        emailTx = (EditText) findViewById(R.id.email_recover);
        emailInfoTx = (MyTextView) findViewById(R.id.pass_recover_info);
        // activity and context both refer to this screen; context is used to show the
        // invalid-email dialog.
        activity= this;
        resources = getResources();
        context = this;
    }

    /**
     * Function with listener valid Email.
     */
    private void assignListeners() {
        recoverBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                sendPassRecoverForEmail(emailTx.getText().toString());
            }
        });
    }

    /**
     * Function to set up spiceRequest for send the email of recover to user
     * @param email User`s email to send the token
     */
    private void sendPassRecoverForEmail(String email) {
        // An address that fails Utils.isEmailValid never reaches the network; the user only sees
        // the error dialog.
        if (Utils.isEmailValid(email)) {
            setSupportProgressBarIndeterminateVisibility(true);
            // Each valid click builds a new request and replaces the stored one.
            request = new RecoverPassForEmailHttpSpiceRequest(email);
            request.executeRequest(new RPCRequestListener());
        } else {
            String msg = resources.getString(R.string.valid_email);
            Utils.showDialog(context, getResources().getString(R.string.error), msg, resources.getString(R.string.accept));
        }
    }

    /**
     * Function with actions when item has selected.
     * @param item Item selected
     * @return     Value to indicate if the item has been selected.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;

        switch (item.getItemId()) {
            case android.R.id.home:
                // Up goes to the declared parent activity within the same task.
                NavUtils.navigateUpFromSameTask(this);
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }


    /**
     * Callback for the recover request.
     */
    protected final class RPCRequestListener extends BaseAPICallback<ResponseBody> {

        @Override
        public void onFailure(Call<ResponseBody> call, Throwable t) {
            // A failed call, such as one made with no connection, hides the progress indicator and
            // reports no network.
            super.onFailure(call, t);
            setSupportProgressBarIndeterminateVisibility(false);
            Toast.makeText(ValidationRecoverActivity.this, getResources().getString(R.string.no_network), Toast.LENGTH_LONG).show();
        }

        /**
         * Handles the recover request response
         *
         * @param call     The request call
         * @param response The server response
         */
        @Override
        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            super.onResponse(call, response);
            // A good response shows a confirmation dialog whose Accept button does nothing beyond
            // closing it. Any other response is reported as server maintenance.
            if (isResoponseOK()) {
                dialog = new AlertDialog.Builder(ValidationRecoverActivity.this)
                        .setTitle(getResources().getString(R.string.email_send_validation_password_title))
                        .setMessage(getResources().getString(R.string.email_send_validation_password_description))
                        .setPositiveButton(getResources().getString(R.string.accept), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }

                        })
                        .setIcon(android.R.drawable.ic_dialog_email)
                        .show();
            } else {
                Toast.makeText(ValidationRecoverActivity.this, getResources().getString(R.string.server_in_maintenance), Toast.LENGTH_LONG).show();
            }
            // This runs after either branch, so the indicator stops in both cases.
            setSupportProgressBarIndeterminateVisibility(false);
        }
    }
}
