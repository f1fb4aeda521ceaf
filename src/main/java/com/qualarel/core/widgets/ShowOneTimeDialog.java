package com.qualarel.core.widgets;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatDialogFragment;

import com.qualarel.mma_v3.R;

/**
 * Explanation dialog meant to be seen once: accepting it stores true under its key in the
 * "Adedo_settings_internal_storage" preferences, which its callers check before showing it again.
 * The answer goes to the {@link DialogListener}.
 */
public class ShowOneTimeDialog extends AppCompatDialogFragment {

    private static final String TAG = ShowOneTimeDialog.class.getSimpleName();
    private static final String PREFERENCES = "Adedo_settings_internal_storage";
    private static final String ARG_KEY = "key";
    private static final String ARG_TITLE = "title";
    private static final String ARG_MESSAGE = "message";

    private DialogListener mListener;

    public interface DialogListener {
        void onNoOption();

        void onOKOption();
    }

    public ShowOneTimeDialog() {
        // Required empty public constructor
    }

    /**
     * @param key     preference key set to true once the dialog is accepted.
     * @param title   title text.
     * @param message explanation text.
     */
    public static ShowOneTimeDialog newInstance(String key, String title, String message) {
        ShowOneTimeDialog dialog = new ShowOneTimeDialog();
        Bundle args = new Bundle();
        args.putString(ARG_KEY, key);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_MESSAGE, message);
        dialog.setArguments(args);
        return dialog;
    }

    public void setDialogListener(DialogListener listener) {
        mListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Bundle args = getArguments();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(args.getString(ARG_TITLE));
        builder.setMessage(args.getString(ARG_MESSAGE));
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SharedPreferences preferences = getActivity().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
                preferences.edit().putBoolean(args.getString(ARG_KEY), true).apply();
                if (mListener != null) {
                    mListener.onOKOption();
                }
            }
        });
        builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (mListener != null) {
                    mListener.onNoOption();
                }
            }
        });
        return builder.create();
    }

    /**
     * Dismissing the dialog without a button (back, touch outside) counts as No.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (mListener != null) {
            mListener.onNoOption();
        }
    }
}
