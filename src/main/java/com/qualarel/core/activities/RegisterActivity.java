/*
 * Handles account sign-up: the layout is inflated, the fields are bound, and the button is wired
 * so that a click validates the form, builds a JSON body and runs a background request.
 * isValidateInfo must pass and a connectivity check must succeed before registerRequest is
 * started. registerRequest then shows a progress dialog, posts the body off the UI thread and
 * handles the status code on the UI thread. A success dialog closes the activity; any other code
 * shows the server's message. The date picker only writes the shared mYear/mMonth/mDay fields and
 * startDateString.
 */
package com.qualarel.core.activities;

import com.qualarel.core.api.BackendSettings;
import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;

import com.qualarel.core.ADGoogleAnalitycs;
import com.qualarel.core.utilities.Utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends BaseActivity {

	/**
	 * Initialised to the activity itself when the instance is built, so it is usable as a Context
	 * from the click handler and the AsyncTask callbacks.
	 */
	private Context context = this;

	/**
	 * Id handled by onCreateDialog; no other id produces a dialog.
	 */
	static final int DATE_DIALOG_ID = 0;

	private Button btnCreateAccount;

	private Resources resources;

	private EditText registerEmail;
	private EditText registerPassword;
	private EditText registerName;
	private EditText registerLastName;
	private EditText registerVat;
	private EditText registerConfirmPassword;
	private RadioButton registerRadioButton1;
	private RadioButton registerRadioButton2;

	/**
	 * Stays null until the user picks a date; pushInfoToWebService only parses it when it is
	 * non-null.
	 */
	String startDateString = null;

	/**
	 * Hold the date the picker opens on: today at first, then the last picked date.
	 */
	private int mYear;
	private int mMonth;
	private int mDay;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout must be inflated before initViewsResources, because every findViewById there
		// would otherwise return null. initListeners depends on btnCreateAccount having been bound
		// first.
		this.setContentView(R.layout.register);
		
		initViewsResources();
		initListeners();
		setUpToolbar();
	}

	@Override
	public String getActivityTag() {
		return RegisterActivity.class.getSimpleName();
	}

	/**
	 * Setup toolbar for ui
	 */
	private void setUpToolbar() {
		Toolbar toolbar = (Toolbar) findViewById(R.id.main_toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		setActionProgressBarPresence(false);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// For any id other than DATE_DIALOG_ID this returns null. The picker opens on the current
		// mYear/mMonth/mDay.
		DatePickerDialog rv = null;
		switch (id) {
		case DATE_DIALOG_ID:
			rv = new DatePickerDialog(this, mDateSetListener, mYear, mMonth,
					mDay);
		}
		return rv;
	}

	private void initViewsResources() {
		resources = this.getBaseContext().getResources();

		btnCreateAccount = (Button) findViewById(R.id.btnCreateAccount);

		registerEmail = (EditText) findViewById(R.id.registerEmail);
		registerName = (EditText) findViewById(R.id.registerName);
		registerLastName = (EditText) findViewById(R.id.registerLastName);
		registerVat = (EditText) findViewById(R.id.registerVat);
		// The VAT field is hidden and is not read anywhere in this class, so it never reaches the
		// request body.
		registerVat.setVisibility(View.GONE);
		registerPassword = (EditText) findViewById(R.id.registerPassword);
		registerConfirmPassword = (EditText) findViewById(R.id.registerConfirmPassword);
		
		registerRadioButton1 = (RadioButton) findViewById(R.id.radio0);
		registerRadioButton2 = (RadioButton) findViewById(R.id.radio1);
		
		// get the current date
		final Calendar c = Calendar.getInstance();
		// Calendar.MONTH is zero-based, which is what DatePickerDialog expects, so no adjustment
		// is made here.
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);
	}

	private void initListeners() {
		btnCreateAccount.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				pushInfoToWebService();
			}
		});
	}

	/**
	 * Runs every check rather than stopping at the first failure, so all bad fields are flagged at
	 * once. Only the password-length check can set the result to true; each later check can only
	 * set it back to false. For example, a valid email, matching 8-character passwords and no
	 * empty fields give true. A 3-character password leaves it false and shows a notification.
	 */
	private boolean isValidateInfo() {
		boolean is_valid = false;

		// Length counts characters, so an empty password also fails here, and it is flagged again
		// by the empty-field loop below.
		if (registerPassword.getText().toString().length() < 6) {
			Utils.showNotification(context,
					resources.getString(R.string.required_min_pass));
		} else {
			is_valid = true;
		}

		if (!Utils.isEmailValid(registerEmail.getText().toString())) {
			registerEmail.setError(resources.getString(R.string.valid_email));
			is_valid = false;
		}
		
		if (!registerPassword.getText().toString().equals(registerConfirmPassword.getText().toString())){
            registerConfirmPassword.setError("Las contraseñas son distintas");
            is_valid = false;
        }

		// Se valida que ningún campo se encuentre vacios
		Map<EditText, String> map = new HashMap<EditText, String>();
		map.put(registerEmail, resources.getString(R.string.required_email));
		map.put(registerName, resources.getString(R.string.required_name));
		map.put(registerLastName,	resources.getString(R.string.required_last_name));
		map.put(registerPassword, resources.getString(R.string.required_password));
		map.put(registerConfirmPassword, "Debe confirmar la contraseña");

		for (Map.Entry<EditText, String> entry : map.entrySet()) {
			if (entry.getKey().getText().toString().isEmpty()) {
				entry.getKey().setError(entry.getValue());
				is_valid = false;
			}
		}

		return is_valid;
	}

	@SuppressLint("SimpleDateFormat")
	private void pushInfoToWebService() {

		// Track when a user starts create an account
		ADGoogleAnalitycs.TRACK_BT_ACTION(this, "Create Account");

		DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		Date startDate = new Date();//para formatear

		// Nothing is built or sent unless validation passes.
		if (isValidateInfo()) {
			JSONObject json = new JSONObject();
			try {
				if (startDateString != null) {
					startDate = df.parse(startDateString);
				}
				df.format(startDate);

				try {
					json.put("email", registerEmail.getText().toString());
					json.put("password", registerPassword.getText().toString());
					json.put("first_name", registerName.getText().toString());
					json.put("last_name", registerLastName.getText().toString());
					
					// The gender key is added only when one of the two radio buttons is checked;
					// with neither checked the JSON has no gender entry.
					if (registerRadioButton1.isChecked()){
						json.put("gender", "m");
					}else if(registerRadioButton2.isChecked()){
						json.put("gender", "f");
					}
					
					json.put("terms_accepted", true);
					json.put("have_avatar", false);
					json.put("headquarter", "");
				} catch (JSONException e) {
					e.printStackTrace();
				}

			} catch (ParseException e) {
				e.printStackTrace();
			}

				// Checked again in doInBackground, because the connection can drop between the
				// click and the background run.
				if (Utils.getStateConexion(context)) {
					new registerRequest().execute(json);

				} else {
					Utils.showNotification( context, "Sin conexión a internet.!");
				}
		}
	}

	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {

		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {

			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			updateDisplay();
		}
	};

	private void updateDisplay() {
		// The month is shifted back to one-based with no zero padding, so a picked month index of
		// 0 produces "1" in the middle segment.
		startDateString = (mYear) + "-" + (mMonth + 1) + "-" + mDay;
	}

	/**
	 * Manage press event in action bar 'Up' button.
	 * 
	 * @param item selected menu item
	 * @return whether the event was handled
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The Up button returns to the parent activity declared for this one instead of simply
		// finishing.
		case android.R.id.home:
			NavUtils.navigateUpFromSameTask(this);
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}


    /**
     * The progress dialog is created when the task object is built, which happens on the click on
     * the UI thread, so it can be shown in onPreExecute.
     */
    private class registerRequest extends AsyncTask<JSONObject, Void, Object[]> {
        // Progress dialog
        ProgressDialog dialog = new ProgressDialog(context);

        @Override
        protected void onPreExecute() {
            dialog.setTitle(resources.getString(R.string.loading));
            dialog.show();
        }

        @Override
        protected Object[] doInBackground(JSONObject... json) {
            Object[] response = null;
            // A null response here is how onPostExecute tells a lost connection apart from a
            // server reply.
            if (Utils.getStateConexion(context)) {
                response = Utils.registerRequest(BackendSettings.backend("https://produccion.rideshare.example") + "/api/v1/resources/user/", json[0]);
            }

            return response;
        }

        @Override
        protected void onPostExecute(Object[] result) {
            // Connection lost before the request could be sent
            if (result == null) {
                Utils.showNotification(context, "Sin conexión a internet.!");
                dialog.dismiss();
                return;
            }

            // result[0] is expected to hold the HTTP status as an Integer and result[1] the
            // server's message. Only 201 (created) counts as success.
            if ((int) result[0] == 201) {

                // Track a successful account creation
                ADGoogleAnalitycs.TRACK_SUCCESSFUL_ACTION(RegisterActivity.this, "Create Account");

                DialogInterface.OnClickListener listener_click = new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogo1, int which) {
                        finish();
                    }
                };

                // The activity closes only when the user accepts this dialog, through
                // listener_click.
                Utils.showDialog(context, "","Te hemos enviado un correo a "+
                        registerEmail.getText().toString()+". Para completar tu inscripción",
                        resources.getString(R.string.accept), listener_click);
            } else {

                // Track a failed account creation
                ADGoogleAnalitycs.TRACK_UNSUCCESSFUL_ACTION(RegisterActivity.this, "Create Account");

                // A 400 reply is tracked twice: once as a generic failure and once under its own
                // label.
                if ((int) result[0] == 400) {
                    // Track a failed account creation with 400 response
                    ADGoogleAnalitycs.TRACK_UNSUCCESSFUL_ACTION(RegisterActivity.this, "Create Account 400");

                }
                Utils.showNotification(context, result[1].toString());
            }

            // The progress dialog is dismissed on both the success and the failure path; the null
            // path dismisses it before returning.
            dialog.dismiss();
        }
    }

}
