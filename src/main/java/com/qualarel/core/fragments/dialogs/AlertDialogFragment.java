/*
 * Builds a two-button confirmation dialog from title and message string resources kept in the
 * arguments Bundle, and passes the pressed button to a listener held in a plain field. The ids
 * travel in the arguments, so they survive the fragment being re-created. The listener does not
 * survive, so after a re-creation both buttons only close the dialog.
 */
package com.qualarel.core.fragments.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatDialogFragment;

import com.qualarel.mma_v3.R;

/**
 * Confirmation dialog with a title, a message and OK / Cancel buttons; the answer goes to the
 * {@link Callback} set with {@link #setOnCallbackListener}.
 */
public class AlertDialogFragment extends AppCompatDialogFragment {

    private static final String TAG = AlertDialogFragment.class.getSimpleName();
    private static final String ARG_TITLE = "title";
    private static final String ARG_MESSAGE = "message";

    private Callback mListener;

    public interface Callback {
        void onClickOK();

        void onClickNO();
    }

    public AlertDialogFragment() {
        // Required empty public constructor
    }

    /**
     * @param title   string resource of the title.
     * @param message string resource of the message.
     */
    public static AppCompatDialogFragment newInstance(int title, int message) {
        AlertDialogFragment fragment = new AlertDialogFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_TITLE, title);
        args.putInt(ARG_MESSAGE, message);
        fragment.setArguments(args);
        return fragment;
    }

    public void setOnCallbackListener(Callback listener) {
        mListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // This is non-null only when the fragment was made through newInstance, which is where
        // both ids are put.
        Bundle args = getArguments();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(args.getInt(ARG_TITLE));
        builder.setMessage(args.getInt(ARG_MESSAGE));
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // With no listener set, pressing a button still closes the dialog and nothing else
                // happens.
                if (mListener != null) {
                    mListener.onClickOK();
                }
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (mListener != null) {
                    mListener.onClickNO();
                }
            }
        });
        return builder.create();
    }
}
