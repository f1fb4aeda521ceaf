/*
 * Shows a dialog that collects up to four inputs (a leave-in number, seats, a contribution and
 * free-text comments) and reports them through a Callback. newInstance stores which inputs to show
 * in the fragment arguments, and onCreateDialog reads them back, hides the unused fields and
 * builds an AlertDialog. Both buttons get their real click handlers only once the dialog is shown,
 * so a failed validation marks the offending field with an error and keeps the dialog open. The
 * host registers the listener with setOnCallbackListener; without one the dialog still closes but
 * reports nothing.
 */
package com.qualarel.core.fragments.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialogFragment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.qualarel.mma_v3.R;

public class LeaveInDialogFragment extends AppCompatDialogFragment {

    /**
     * Held only in this field, not in the arguments, so it must be set on each instance that
     * should report results.
     */
    private LeaveInDialogFragment.Callback mListener;

    // leave in, seats, contribution, comments
    public interface Callback {
        /**
         * leaveIn is 0 when its field is hidden and empty; seats, contribution and comments are
         * null when their fields were left empty.
         */
        void onClickOK(int leaveIn, Integer seats, Integer contribution, String comments);

        void onClickNO();
    }

    /**
     * The flags go into the arguments bundle rather than fields, and onCreateDialog reads them
     * from getArguments.
     */
    public static LeaveInDialogFragment newInstance(boolean showLeaveIn, boolean showSeats, boolean showContribution, boolean showComments) {
        LeaveInDialogFragment f = new LeaveInDialogFragment();

        Bundle args = new Bundle();
        args.putBoolean("showLeaveIn", showLeaveIn);
        args.putBoolean("showSeats", showSeats);
        args.putBoolean("showContribution", showContribution);
        args.putBoolean("showComments", showComments);

        f.setArguments(args);

        return f;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // get the passed parameters
        Bundle args = getArguments();
        // A flag missing from the arguments reads as false, which hides that field.
        final boolean showLeaveIn = args.getBoolean("showLeaveIn", false);
        final boolean showSeats = args.getBoolean("showSeats", false);
        final boolean showContribution = args.getBoolean("showContribution", false);
        final boolean showComments = args.getBoolean("showComments", false);

        // get the view
        View v = getActivity().getLayoutInflater().inflate(R.layout.fragment_leave_in_dialog, null);

        final EditText tv = (EditText) v.findViewById(R.id.leave_in_tv);
        final EditText seatsEditText = (EditText) v.findViewById(R.id.seats);
        final EditText contributionEditText = (EditText) v.findViewById(R.id.contribution);
        final EditText commentsEditText = (EditText) v.findViewById(R.id.comments);

        // Hidden fields use GONE, and the OK handler later checks these same visibilities to
        // decide which fields are required.
        tv.setVisibility(showLeaveIn ? View.VISIBLE : View.GONE);
        seatsEditText.setVisibility(showSeats ? View.VISIBLE : View.GONE);
        contributionEditText.setVisibility(showContribution ? View.VISIBLE : View.GONE);
        commentsEditText.setVisibility(showComments ? View.VISIBLE : View.GONE);


        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());

        alertDialogBuilder.setTitle(R.string.leave_in_dialog_title);
        alertDialogBuilder.setView(v);
        // No listener is given here because the OK handler is attached in onShow; a listener set
        // through the builder would close the dialog on every press, even when validation fails.
        alertDialogBuilder.setPositiveButton("OK", null);
        // The listener set on this button in onShow replaces this one, so a Cancel press goes
        // through that handler instead.
        alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        final AlertDialog dialog = alertDialogBuilder.create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface d) {

                // getButton returns the buttons only once the dialog is shown, which is why the
                // handlers are attached here.
                Button b = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                b.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // validations
                        int leaveIn = -1;
                        // leaveIn starts at -1 as a "nothing entered" marker, while seats and
                        // contribution use null for the same purpose.
                        Integer seats = null, contribution = null;
                        String comments = null;

                        String sLeaveIn = tv.getText().toString();
                        // A parse failure stops the press at once: "abc" sets
                        // leave_time_incomplete and nothing else is checked. An empty hidden field
                        // becomes 0, while an empty visible field stays -1 and is caught below.
                        if (!sLeaveIn.equals("")) {
                            try {
                                leaveIn = Integer.valueOf(sLeaveIn);
                            } catch (NumberFormatException e) {
                                tv.setError(getResources().getString(R.string.leave_time_incomplete));
                                return;
                            }
                        } else if (tv.getVisibility() == View.GONE) {
                            // if this textview is not visible, means not required, therefore leaveIn is 0
                            leaveIn = 0;
                        }
                        // Empty input leaves seats null; only a non-numeric entry fails here, and
                        // range checks come after.
                        if (!seatsEditText.getText().toString().equals("")) {
                            try {
                                seats = Integer.valueOf(seatsEditText.getText().toString());
                            } catch (NumberFormatException e) {
                                seatsEditText.setError(getResources().getString(R.string.seats_incomplete));
                                return;
                            }
                        }
                        // Contribution is optional and has no range check: empty gives null, and
                        // any integer, negative ones included, is accepted.
                        if (!contributionEditText.getText().toString().equals("")) {
                            try {
                                contribution = Integer.valueOf(contributionEditText.getText().toString());
                            } catch (NumberFormatException e) {
                                contributionEditText.setError(getResources().getString(R.string.contribution_invalid));
                                return;
                            }
                        }
                        // Comments are passed on as typed, or null when empty.
                        if (!commentsEditText.getText().toString().equals("")) {
                            comments = commentsEditText.getText().toString();
                        }

                        // Only the first failing rule is reported per press, seats before
                        // leave-in. The null test must precede seats < 1, since comparing a null
                        // Integer would unbox it and throw. For example, a visible seats field
                        // holding "0" fails the second rule with seats_more_than_0, and a visible
                        // leave-in of "-3" fails the fourth.
                        if (seatsEditText.getVisibility() == View.VISIBLE && seats == null) {  // if view is visible, and no seats mentioned
                            seatsEditText.setError(getResources().getString(R.string.seats_incomplete));
                        } else if (seatsEditText.getVisibility() == View.VISIBLE && seats < 1) {  // if view is visible, and seats is lesser than 1
                            seatsEditText.setError(getResources().getString(R.string.seats_more_than_0));
                        } else if (tv.getVisibility() == View.VISIBLE && leaveIn == -1) {  // if view is visible, and leavin incomplete
                            tv.setError(getResources().getString(R.string.leave_time_incomplete));
                        } else if (tv.getVisibility() == View.VISIBLE && leaveIn < 0) {  // if view is visible, and leavin is less than 0
                            tv.setError(getResources().getString(R.string.leave_time_more_than_equals_0));
                        } else {
                            // callback
                            if(mListener != null) {
                                // Reached only when every visible required field passes; dismiss
                                // runs even when no listener is set.
                                mListener.onClickOK(leaveIn, seats, contribution, comments);
                            }
                            dialog.dismiss();
                        }
                    }
                });

                // Replacing the builder's Cancel handler makes a Cancel press notify the listener
                // through onClickNO before closing.
                Button c = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                c.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(mListener != null) {
                            mListener.onClickNO();
                        }
                        dialog.dismiss();
                    }
                });

            }
        });

        return dialog;
    }

    /**
     * Can be called any time before a button press, since both handlers read mListener when
     * clicked.
     */
    public void setOnCallbackListener(LeaveInDialogFragment.Callback listener) {
        mListener = listener;
    }

}
