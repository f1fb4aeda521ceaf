/*
 * Shows the trip instances of one trip in a vertical list and turns the adapter's button clicks
 * into named commands. onCreate reads the trip id from the arguments. onCreateView builds a
 * TripInstanceAdapter over the activity's Realm for that id and registers this fragment both as
 * the adapter's callback and as the listener of a TripInstancesActions object. The click methods
 * pick a command tag from the instance's relationship and status and pass the instance ids to
 * executeCommand, while the command start, end and error callbacks show or hide the activity's
 * snackbar. The command listener is removed in onDestroy, and a passengers click opens
 * TripPassengerListActivity.
 */
package com.qualarel.core.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.qualarel.core.activities.BaseActivity;
import com.qualarel.core.activities.TripPassengerListActivity;
import com.qualarel.core.adapters.TripInstanceAdapter;
import com.qualarel.core.commands.BaseCommandListener;
import com.qualarel.core.commands.instances.TripInstancesActions;
import com.qualarel.core.model.ADTripInstance;
import com.qualarel.mma_v3.R;

/**
 * Fragment to display a list of trip instances
 * Use the {@link TripInstanceListFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class TripInstanceListFragment extends Fragment implements TripInstanceAdapter.Callback, BaseCommandListener {
    private final String TAG = TripInstanceListFragment.class.getSimpleName();
    // the fragment initialization parameter
    public static final String TRIP_ID = "TRIP_ID";

    /**
     * Read from the arguments in onCreate and passed to the adapter; onClickOK and onClickNO
     * overwrite it with the clicked instance's trip id, so a view created after a click builds its
     * adapter with that value.
     */
    private String originalTripId;

    private OnFragmentInteractionListener mListener;
    private RecyclerView mTripInstanceList;
    private TripInstanceAdapter mTripInstanceAdapter;
    /**
     * Created in onCreateView; the click handlers and onDestroy dereference it without a null
     * check, so they rely on the view having been created first.
     */
    private TripInstancesActions mInstanceActions;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param originalId Original Id.
     * @return A new instance of fragment TripInstanceListFragment.
     */
    public static TripInstanceListFragment newInstance(String originalId) {
        // The id travels in the arguments Bundle rather than a field, so it is still there when
        // the fragment manager recreates the fragment through the empty constructor.
        TripInstanceListFragment fragment = new TripInstanceListFragment();
        Bundle args = new Bundle();
        args.putString(TRIP_ID, originalId);
        fragment.setArguments(args);
        return fragment;
    }

    public TripInstanceListFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments originalTripId stays null and the adapter is built with a null trip
        // id.
        if (getArguments() != null) {
            originalTripId = getArguments().getString(TRIP_ID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_trip_instance_list, container, false);
        mTripInstanceList = (RecyclerView) v.findViewById(R.id.instance_list);
        // The cast requires the host activity to be a BaseActivity; any other host throws
        // ClassCastException here.
        mTripInstanceAdapter = new TripInstanceAdapter(((BaseActivity)getActivity()).getRealm(), originalTripId, getActivity());
        mTripInstanceList.setLayoutManager(new LinearLayoutManager(getActivity()));
        mTripInstanceList.setAdapter(mTripInstanceAdapter);
        // Adds 1 pixel below every row, leaving a thin gap between items as a separator.
        mTripInstanceList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.bottom = 1;
            }
        });
        mTripInstanceList.setItemAnimator(new DefaultItemAnimator());

        if(mTripInstanceAdapter !=  null){
            // Routes the adapter's item button clicks to the on-click methods of this fragment.
            mTripInstanceAdapter.setCallbackListener(this);
        }

        mInstanceActions = new TripInstancesActions(getContext());
        // Lets this fragment receive the start, end and error events of every command it runs,
        // which drive the snackbar.
        mInstanceActions.addCommandListener(this);

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Interaction listener for this fragment.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(String id);

    }

    @Override
    public void onClickOnConfirm(ADTripInstance instance) {
        // Confirm needs only the instance id; leave-in and leave below also pass the trip id.
        mInstanceActions.executeCommand("TRIP_INSTANCE_CONFIRM", instance.getOriginal_id());
    }

    @Override
    public void onCLickOnLeaveIn(ADTripInstance instance) {
        mInstanceActions.executeCommand("TRIP_INSTANCE_LEAVE_IN", instance.getOriginal_id(), instance.getTrip_original_id());
    }

    @Override
    public void onClickOnLeave(ADTripInstance instance) {
        mInstanceActions.executeCommand("TRIP_INSTANCE_LEAVE", instance.getOriginal_id(), instance.getTrip_original_id());
    }


    /**
     * For the owner, runs the next action for the instance status; otherwise boards the trip
     * or warns the user when the trip has already left.
     * @param instance
     */
    @Override
    public void onClickOK(ADTripInstance instance) {
        Log.d(TAG, "onClickOK");
        if (instance != null) {
            String original_id = instance.getOriginal_id();
            originalTripId = instance.getTrip_original_id();
            String relationship = instance.getRelationship();
            String status = instance.getStatus();

            // Owner actions follow the status: "published" confirms, "confirmed" runs leave-in,
            // "ready" leaves and "leave" ends. Any other status only logs. The status is
            // treated as unknown when null, because a switch on a null String throws NullPointerException.
            if(relationship != null && relationship.equals("owner")) {
                switch(status != null ? status : "") {
                    case "published":
                        mInstanceActions.executeCommand("TRIP_INSTANCE_CONFIRM", original_id);
                        break;
                    case "confirmed":
                        mInstanceActions.executeCommand("TRIP_INSTANCE_LEAVE_IN", original_id, originalTripId);
                        break;
                    case "ready":
                        mInstanceActions.executeCommand("TRIP_INSTANCE_LEAVE", original_id, originalTripId);
                        break;
                    case "leave":
                        mInstanceActions.executeCommand("TRIP_INSTANCE_END", original_id);
                        break;
                    default:
                        Log.d(TAG, "No Action");
                        break;
                }
            } else if(relationship == null || relationship.isEmpty()) {
                // Relationship null or empty means the user has no role in this trip; any other
                // non-owner value, for example "boarded", matches neither branch and the click
                // does nothing.
                Log.d(TAG, "Don't let the user board this trip! > Status : "+status);

                // Status "leave" means the trip has gone, so only a warning is shown; every other
                // status, null included, runs the board command.
                if(status != null && status.equals("leave")) {
                    // only warn the users
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    // Add the buttons
                    builder.setMessage(R.string.trip_leave_warning)
                            .setTitle(R.string.trip_leave_warning_title);
                    // The OK button's listener is empty, so the click only dismisses the dialog.
                    builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });

                    // Get the AlertDialog from create()
                    AlertDialog dialog = builder.create();
                    dialog.show();
                } else {
                    mInstanceActions.executeCommand("TRIP_INSTANCE_BOARD", original_id);
                }
            }
        }
    }

    @Override
    public void onClickNO(ADTripInstance instance) {
        Log.d(TAG, "onClickNO");
        if(instance != null) {
            String original_id = instance.getOriginal_id();
            originalTripId = instance.getTrip_original_id();
            String relationship = instance.getRelationship();

            // An owner cancels the instance and a boarded user unboards; any other relationship,
            // null included, has no effect.
            if(relationship != null && relationship.equals("owner")) {
                mInstanceActions.executeCommand("TRIP_INSTANCE_CANCEL",original_id);
            } else if(relationship != null && relationship.equals("boarded")) {
                mInstanceActions.executeCommand("TRIP_INSTANCE_UNBOARD",original_id);
            }
        }
    }

    @Override
    public void onClickPassengers(ADTripInstance instance) {
        Log.d(TAG, "onClickPassengers");
        if (instance != null) {
            String original_trip_id = instance.getTrip_original_id();
            String original_instance_id = instance.getOriginal_id();
            // The trip id is passed under "original_id" and the instance id under
            // "original_instance_id".
            Intent intent = new Intent(getActivity(),TripPassengerListActivity.class);
            intent.putExtra("original_id", original_trip_id);
            intent.putExtra("original_instance_id",original_instance_id);
            startActivity(intent);
        }
    }

    @Override
    public void onCommandStart(String commandTag) {
        // Command events can arrive after the fragment is detached; the null check skips the
        // snackbar then.
        if(getActivity() != null)
            ((BaseActivity)getActivity()).showStandardSnackBar(getResources().getString(R.string.loading_trip));
    }

    @Override
    public void onCommandEnd(String commandTag) {
        if(getActivity() != null)
            ((BaseActivity)getActivity()).hideStandardSnackBar();
    }

    /**
     * An error only hides the snackbar, the same as a normal end; no error message is shown here.
     */
    @Override
    public void onCommandError(String commandTag) {
        if(getActivity() != null)
            ((BaseActivity)getActivity()).hideStandardSnackBar();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the fragment so the actions object stops calling back into a destroyed
        // fragment.
        mInstanceActions.removeCommandListener(this);
    }
}
