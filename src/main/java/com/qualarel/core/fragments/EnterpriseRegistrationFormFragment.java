/*
 * Collects the details for a new account, with the email prefilled through setCurrentEmail, and
 * posts them to the backend. Which optional fields exist (VAT, passenger commitment, employee ID)
 * depends on theme attributes of the application's current activity. prepareForm shows or hides
 * them, and validateData and registerWithCurrentData resolve the same attributes again so that
 * only visible fields are required and sent. A valid form becomes a JSON object that the
 * registerRequest task sends off the main thread, and a 201 reply moves the host
 * EnterpriseRegisterActivity to its success step.
 */
package com.qualarel.core.fragments;

import com.qualarel.core.api.BackendSettings;
import android.app.ProgressDialog;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.qualarel.core.ADGoogleAnalitycs;
import com.qualarel.core.AdedoApplication;
import com.qualarel.core.activities.BaseActivity;
import com.qualarel.core.activities.EnterpriseRegisterActivity;
import com.qualarel.core.utilities.Utils;
import com.qualarel.mma_v3.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EnterpriseRegistrationFormFragment extends Fragment {
    private static final String TAG = EnterpriseRegistrationFormFragment.class.getSimpleName();

    private Button mRegisterButton;
    private EditText mRegisterName;
    private EditText mRegisterLastName;
    private EditText mRegisterVat;
    private EditText mRegisterPassword;
    private EditText mRegisterConfirm;
    private EditText mRegisterEmail;
    private EditText mRegisterEmployee;
    private EditText mRegisterPassengers;
    private RadioGroup mRegisterRadioGroup;
    private RadioButton mRegisterRadio0;
    private RadioButton mRegisterRadio1;

    /**
     * Email given through setCurrentEmail; kept so it can be applied even when the view does not
     * exist yet.
     */
    private String mCurrentEmail;

    public EnterpriseRegistrationFormFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Get looks
        View view = inflater.inflate(R.layout.fragment_enterprise_register_form, container, false);

        mRegisterEmail = (EditText) view.findViewById(R.id.registerEmail);

        // Override mail if there's an email
        if (mCurrentEmail != null){
            // Covers setCurrentEmail having been called before the view was created.
            mRegisterEmail.setText(mCurrentEmail);
        }


        //Inputs
        mRegisterName = (EditText) view.findViewById(R.id.registerName);
        mRegisterLastName = (EditText) view.findViewById(R.id.registerLastName);
        mRegisterRadioGroup = (RadioGroup) view.findViewById(R.id.registerRadioGroup);
        mRegisterRadio0 = (RadioButton) view.findViewById(R.id.radio0);
        mRegisterRadio1 = (RadioButton) view.findViewById(R.id.radio1);
        mRegisterVat = (EditText) view.findViewById(R.id.registerVat);
        mRegisterPassword = (EditText) view.findViewById(R.id.registerPassword);
        mRegisterConfirm = (EditText) view.findViewById(R.id.registerConfirmPassword);
        mRegisterButton = (Button) view.findViewById(R.id.btnCreateAccount);

        mRegisterEmployee = (EditText) view.findViewById(R.id.registerEmployeeId);
        mRegisterPassengers = (EditText) view.findViewById(R.id.registerPassengerCommitment);


        mRegisterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Validation and connectivity checks happen inside; a click with an invalid form
                // only marks errors.
                registerWithCurrentData();
            }
        });

        return view;
    }

    public void setCurrentEmail(String email){
        mCurrentEmail = email;
        // Before onCreateView the field is null, so the value waits in mCurrentEmail until the
        // view is built.
        if (null != mRegisterEmail){
            mRegisterEmail.setText(mCurrentEmail);
        }
    }

    /**
     * Shows each optional input only when its theme attribute coerces to the text "true"; an
     * attribute missing from the theme leaves the TypedValue empty, coerceToString gives null and
     * the field is hidden. With no current activity it only logs.
     */
    public void prepareForm(){
        // Get theme
        BaseActivity currentActivity = (BaseActivity)AdedoApplication.getInstance().getCurrentActivity();
        if (currentActivity != null) {
            Resources.Theme theme = currentActivity.getTheme();

            // Passenger Commitment Visibility
            TypedValue passengerCommitmentVisibility = new TypedValue();
            theme.resolveAttribute(R.attr.commitment, passengerCommitmentVisibility, true);
            if (passengerCommitmentVisibility != null && "true".equals(passengerCommitmentVisibility.coerceToString()))
                mRegisterPassengers.setVisibility(View.VISIBLE);
            else
                mRegisterPassengers.setVisibility(View.GONE);

            // EmployeeId Visibility
            TypedValue employeeIdVisibility = new TypedValue();
            theme.resolveAttribute(R.attr.employeeId, employeeIdVisibility, true);
            if (employeeIdVisibility != null && "true".equals(employeeIdVisibility.coerceToString())) {
                Log.d(TAG, "EmployeeId detected, putting form edittext");
                mRegisterEmployee.setVisibility(View.VISIBLE);
            }
            else {
                mRegisterEmployee.setVisibility(View.GONE);
            }
            // Rut Visibility
            TypedValue rutVisibility = new TypedValue();
            theme.resolveAttribute(R.attr.rut, rutVisibility, true);
            if (rutVisibility != null && "true".equals(rutVisibility.coerceToString()))
                mRegisterVat.setVisibility(View.VISIBLE);
            else
                mRegisterVat.setVisibility(View.GONE);

            // Print appName
            TypedValue appNameVisibility = new TypedValue();
            theme.resolveAttribute(R.attr.app_name, appNameVisibility, true);
            // Only logs the app_name attribute; nothing in the form changes.
            Log.d(TAG, "AppName according to theme > " + appNameVisibility.string);


        }else{
            Log.d(TAG,"Using theme > Cannot get it from a null activity :( ");
        }
    }

    /**
     * Method for validating Mandatory fields
     * On each failure show error
     * @return true if all mandatory fields are valid
     */
    public boolean validateData(){
        // Starts false and becomes true only when the password has at least six characters; every
        // later failure sets it back, so the result is the AND of all checks. Example: a
        // 5-character password returns false even when every field is filled. With no current
        // activity nothing is checked and false is returned.
        boolean is_valid = false;

        // Get theme
        BaseActivity currentActivity = (BaseActivity)AdedoApplication.getInstance().getCurrentActivity();

        if (currentActivity != null) {
            Resources.Theme theme = currentActivity.getTheme();

            //Otros
            if (mRegisterPassword.getText().toString().length() < 6) {
                // A short password gets a notification rather than a field error.
                Utils.showNotification(getContext(), getResources().getString(R.string.required_min_pass));
            } else {
                is_valid = true;
            }
            //Confirmar contraseña valida
            if (!mRegisterPassword.getText().toString().equals(mRegisterConfirm.getText().toString())) {
                // Checked even when the length test failed, so both problems can be reported at
                // once.
                mRegisterConfirm.setError("Las contraseñas son distintas");
                is_valid = false;
            }

            // HashMap order is unspecified, but every entry is visited, so each empty required
            // field gets its own error, not just the first one.
            Map<EditText, String> required_fields = new HashMap<>();
            required_fields.put(mRegisterName, getResources().getString(R.string.required_name));
            required_fields.put(mRegisterLastName, getResources().getString(R.string.required_last_name));

            // Check if RUT is visible
            TypedValue rutVisibility = new TypedValue();
            theme.resolveAttribute(R.attr.rut, rutVisibility, true);
            // Optional fields are added only under the same attribute test prepareForm uses, so a
            // hidden field never blocks validation.
            if (rutVisibility != null && "true".equals(rutVisibility.coerceToString()))
                required_fields.put(mRegisterVat, getResources().getString(R.string.required_vat));
            // Check if passengerCommitment is visible
            TypedValue passengerCommitmentVisibility = new TypedValue();
            theme.resolveAttribute(R.attr.commitment, passengerCommitmentVisibility, true);
            if (passengerCommitmentVisibility != null && "true".equals(passengerCommitmentVisibility.coerceToString()))
                required_fields.put(mRegisterPassengers, getResources().getString(R.string.require_passengers));
            // Check if employeeId is visible
            TypedValue employeeIdVisibility = new TypedValue();
            theme.resolveAttribute(R.attr.employeeId, employeeIdVisibility, true);
            if (employeeIdVisibility != null && "true".equals(employeeIdVisibility.coerceToString()))
                required_fields.put(mRegisterEmployee, getResources().getString(R.string.require_employee));

            required_fields.put(mRegisterPassword, getResources().getString(R.string.required_password));
            // Also catches an empty confirmation when the password is empty too, where the
            // mismatch test sees two equal strings.
            required_fields.put(mRegisterConfirm, "Debe confirmar la contraseña");

            for (Map.Entry<EditText, String> entry : required_fields.entrySet()) {
                // Only empty text counts as missing; a field holding just spaces passes.
                if (entry.getKey().getText().toString().isEmpty()) {
                    entry.getKey().setError(entry.getValue());
                    is_valid = false;
                }
            }
        }

        return is_valid;

    }

    /**
     * run register request POST
     */
    public void registerWithCurrentData() {
        // Get theme
        BaseActivity currentActivity = (BaseActivity)AdedoApplication.getInstance().getCurrentActivity();
        // The body is built only after validateData passes and a current activity exists;
        // validateData already returns false without an activity.
        if (validateData() && currentActivity != null) {
            Resources.Theme theme = currentActivity.getTheme();

            // Counted as an attempt here; success or failure is tracked in onPostExecute.
            ADGoogleAnalitycs.TRACK_BT_ACTION(getContext(), "Create Account");

            SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd");
            Date fecha = new Date();

            JSONObject json = new JSONObject();

            try {
                //Datos personales
                json.put("email", mRegisterEmail.getText().toString());
                json.put("password", mRegisterPassword.getText().toString());
                json.put("first_name", mRegisterName.getText().toString());
                json.put("last_name", mRegisterLastName.getText().toString());

                // Check if RUT is visible
                TypedValue rutVisibility = new TypedValue();
                theme.resolveAttribute(R.attr.rut, rutVisibility, true);
                // Optional keys appear only when the matching field was visible and required; for
                // example, if rut does not coerce to "true", the body has no vat key at all.
                if (rutVisibility != null && "true".equals(rutVisibility.coerceToString())) {
                    json.put("vat", mRegisterVat.getText().toString());
                }
                // Check if passengerCommitment is visible
                TypedValue passengerCommitmentVisibility = new TypedValue();
                theme.resolveAttribute(R.attr.commitment, passengerCommitmentVisibility, true);
                if (passengerCommitmentVisibility != null && "true".equals(passengerCommitmentVisibility.coerceToString())) {
                    // Sent as the raw text, not as a number.
                    json.put("promisedPassengers", mRegisterPassengers.getText().toString());
                }
                // Check if employeeId is visible
                TypedValue employeeIdVisibility = new TypedValue();
                theme.resolveAttribute(R.attr.employeeId, employeeIdVisibility, true);
                if (employeeIdVisibility != null && "true".equals(employeeIdVisibility.coerceToString())) {
                    json.put("employeeId", mRegisterEmployee.getText().toString());
                }
                //Sexo
                if (mRegisterRadio0.isChecked()){
                    // radio0 maps to "m" and radio1 to "f"; with neither checked the gender key is
                    // omitted.
                    json.put("gender", "m");
                }else if (mRegisterRadio1.isChecked()){
                    json.put("gender", "f");
                }

                //Otros
                json.put("terms_accepted", true);
                // Fixed values: terms are sent as accepted, no avatar, and an empty headquarter.
                json.put("have_avatar", false);

                json.put("headquarter", "");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Checked here and again inside the task, so the loading dialog is not shown when
            // offline.
            if (Utils.getStateConexion(getContext()))
                new registerRequest().execute(json);
            else
                Utils.showNotification(getContext(), "Sin conexión a internet.!");
        }
    }

    /**
     * The result is read as a pair: element 0 is unboxed as an int status code and element 1 is
     * shown on failure.
     */
    private class registerRequest extends AsyncTask<JSONObject, Void, Object[]> {
        /**
         * Built with the fragment's context when the task object is created, which happens on the
         * click.
         */
        ProgressDialog dialog = new ProgressDialog(getContext());

        @Override
        protected void onPreExecute() {
            dialog.setTitle(getResources().getString(R.string.loading));
            dialog.show();

        }

        @Override
        protected Object[] doInBackground(JSONObject... json) {
            Object[] response = null;
            // Repeats the connectivity check; returning null when offline makes onPostExecute
            // report a missing connection.
            if (Utils.getStateConexion(getContext()))
                response = Utils.registerRequest(BackendSettings.backend("https://backend.example") + "/api/v1/resources/user/", json[0]);
            return response;
        }

        @Override
        protected void onPostExecute(Object[] result) {
            if (result == null) {
                // The early return skips the final dismiss, so the dialog must be closed here.
                dialog.dismiss();
                Utils.showNotification(getContext(), "Sin conexión a internet.!");
                return;
            }
            // 201 is the only success code. A 400, for example, is tracked twice, once generally
            // and once as "Create Account 400", and then result[1] is shown.
            if ((int) result[0] == 201) {
                ADGoogleAnalitycs.TRACK_SUCCESSFUL_ACTION(getContext(), "Create Account");
                // Goto success stage
                EnterpriseRegisterActivity activity = (EnterpriseRegisterActivity) getActivity();
                // The fragment may have been detached while the request ran.
                if (activity != null)
                    activity.goToRegistrationSuccess();
            } else {
                ADGoogleAnalitycs.TRACK_UNSUCCESSFUL_ACTION(getContext(), "Create Account");
                if ((int) result[0] == 400) {
                    ADGoogleAnalitycs.TRACK_UNSUCCESSFUL_ACTION(getContext(), "Create Account 400");
                }
                Utils.showNotification(getContext(), result[1].toString());
            }
            dialog.dismiss();
        }
    }
}
