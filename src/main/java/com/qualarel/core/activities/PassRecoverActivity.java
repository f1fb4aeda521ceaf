/*
 * Lets a user ask for a password recovery email for an address they type in. A button click passes
 * the text to sendPassRecoverForEmail, which checks the address and sends it through
 * ChangePassForEmailHttpSpiceRequest. RPCRequestListener turns the result into a toast or an alert
 * dialog. The indeterminate progress indicator is turned on when the request starts and turned off
 * again in each completion path of the listener.
 */
package com.qualarel.core.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.qualarel.core.api.BaseAPICallback;
import com.qualarel.core.service.request.ChangePassForEmailHttpSpiceRequest;
import com.qualarel.core.utilities.Utils;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class PassRecoverActivity extends BaseActivity
{
    private static final String TAG = PassRecoverActivity.class.getSimpleName();

    private Button recoverBt;
    private EditText emailTx;
    private Activity activity;
    private Resources resources;
    private Context context;
    /**
     * Holds the last result dialog shown, whether success or error.
     */
    private AlertDialog dialog;
    /**
     * The most recent request; each valid submission replaces it.
     */
    private ChangePassForEmailHttpSpiceRequest request;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.pass_recover);

        // The views and listeners are wired before the toolbar, and both depend on the layout set
        // just above.
        configViews();
        setUpToolbar();
    }

    private void setUpToolbar()
    {
        Toolbar toolbar = (Toolbar) findViewById(R.id.main_toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setActionProgressBarPresence(false);
    }

    @Override
    public String getActivityTag()
    {
        return PassRecoverActivity.class.getSimpleName();
    }

    private void configViews()
    {
        makeViewConnections();
        assignListeners();
    }

    private void makeViewConnections()
    {
        recoverBt = (Button) findViewById(R.id.btnRecover);
        emailTx = (EditText) findViewById(R.id.email_recover);

        activity = this;
        resources = this.getResources();
        context = this;
    }

    private void assignListeners()
    {
        recoverBt.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The text is passed as typed, without trimming, so surrounding spaces reach the
                // validator.
                sendPassRecoverForEmail(emailTx.getText().toString());
            }
        });
    }

    private void sendPassRecoverForEmail(String email)
    {
        // An invalid address never reaches the network and only produces a toast.
        if(Utils.isEmailValid(email))
        {
            // The indicator stays on until one of the listener's completion paths turns it off.
            setSupportProgressBarIndeterminateVisibility(true);
            request = new ChangePassForEmailHttpSpiceRequest(email);
            request.executeRequest(new RPCRequestListener());
        }
        else
        {
            Toast.makeText(this, getResources().getString(R.string.valid_email), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId()) {
            case android.R.id.home:
                // NavUtils returns to the parent activity declared for this screen instead of only
                // finishing it.
                NavUtils.navigateUpFromSameTask(this);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * An inner, non-static listener, so it can show toasts and dialogs and switch the progress
     * indicator on the enclosing activity.
     */
    protected final class RPCRequestListener extends BaseAPICallback<ResponseBody>
    {
        @Override
        public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response)
        {
            super.onResponse(call, response);

            // A response that isn't OK is reported as maintenance without its body being read.
            if (!isResoponseOK())
            {
                setSupportProgressBarIndeterminateVisibility(false);
                Toast.makeText(PassRecoverActivity.this, getResources().getString(R.string.server_in_maintenance), Toast.LENGTH_LONG).show();
            }
            else
            {
                try
                {
                    // The body is read once as a string; a failed read goes to the IOException
                    // branch and malformed JSON goes to the JSONException branch, and both show
                    // the maintenance toast.
                    JSONObject s = new JSONObject(response.body().string());

                    // Only an explicit "result" of true counts as success; a missing key or false
                    // gives the incorrect-email dialog, and a non-boolean value makes getBoolean
                    // throw, which ends in the maintenance toast.
                    if(s.has("result") && s.getBoolean("result"))
                    {
                        dialog = new AlertDialog.Builder(PassRecoverActivity.this)
                                .setTitle(getResources().getString(R.string.email_send_recover_password_title))
                                .setMessage(getResources().getString(R.string.email_send_recover_password_description))
                                .setPositiveButton(getResources().getString(R.string.accept), new DialogInterface.OnClickListener()
                                {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which)
                                    {
                                        // Accepting the success dialog leaves the screen.
                                        onBackPressed();
                                    }})
                                .setIcon(android.R.drawable.ic_dialog_email)
                                .show();
                    }
                    else
                    {
                        dialog = new AlertDialog.Builder(PassRecoverActivity.this)
                                .setTitle(getResources().getString(R.string.email_incorrecto))
                                .setMessage(getResources().getString(R.string.description_email_incorrecto))
                                .setPositiveButton(getResources().getString(R.string.accept), new DialogInterface.OnClickListener()
                                {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which)
                                    {}})
                                .setIcon(android.R.drawable.stat_notify_error)
                                .show();
                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                    Toast.makeText(PassRecoverActivity.this, getResources().getString(R.string.server_in_maintenance), Toast.LENGTH_LONG).show();
                }
                catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(PassRecoverActivity.this, getResources().getString(R.string.server_in_maintenance), Toast.LENGTH_LONG).show();
                }

                // Runs after the try/catch, so the indicator is turned off whether parsing worked
                // or failed.
                setSupportProgressBarIndeterminateVisibility(false);
            }
        }

        @Override
        public void onFailure(Call call, Throwable t)
        {
            super.onFailure(call, t);

            // A transport failure gets the same maintenance toast as an error response, after the
            // indicator is turned off.
            setSupportProgressBarIndeterminateVisibility(false);
            Toast.makeText(PassRecoverActivity.this, getResources().getString(R.string.server_in_maintenance), Toast.LENGTH_LONG).show();
        }
    }
}
