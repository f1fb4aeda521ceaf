/*
 * Lists notifications from the activity's Realm store and routes taps on them to other screens.
 * onCreateView connects a NotificationAdapter to a RecyclerView and registers this fragment as its
 * callback. Each onResume shows the activity's progress bar and requests the notification list.
 * When that request succeeds, its listener hides the bar and sends a second request that marks
 * notifications as read. A tap on a notification looks up a NotificationActionCommand by the
 * notification's action string and starts the intent it builds, and a tap on an avatar opens a
 * profile screen.
 */
package com.qualarel.core.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.qualarel.core.activities.BaseActivity;
import com.qualarel.core.activities.ProfileActivity;
import com.qualarel.core.adapters.NotificationAdapter;
import com.qualarel.core.api.BaseAPICallback;
import com.qualarel.core.data.notification.NotificationActionCommand;
import com.qualarel.core.model.ADNotification;
import com.qualarel.core.service.request.MarkNotificationsAsReadRequest;
import com.qualarel.core.service.request.NotificationListRetrofitSpiceRequest;
import com.qualarel.mma_v3.R;

import retrofit2.Call;
import retrofit2.Response;

/**
 *
 * Use the {@link NotificationListFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class NotificationListFragment extends Fragment implements NotificationAdapter.Callback {
    private static final String TAG = NotificationListFragment.class.getSimpleName();
    private RecyclerView mNotificationList;
    // TODO: Rename parameter arguments, choose names that match
    // the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private NotificationAdapter mNotificationAdapter;

    // TODO: Rename and change types of parameters
    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;

    public NotificationListFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment NotificationListFragment.
     */
    // TODO: Rename and change types and number of parameters
    public static NotificationListFragment newInstance(String param1, String param2) {
        // Both strings go into the arguments Bundle under ARG_PARAM1 and ARG_PARAM2, and onCreate
        // reads them back from there.
        NotificationListFragment fragment = new NotificationListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment is built with the empty constructor instead of
        // newInstance, and both fields then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_notification_list, container, false);
        mNotificationList = (RecyclerView) v.findViewById(R.id.notification_list);

        // The adapter reads from the host activity's Realm, so the host must be a BaseActivity, or
        // the cast throws ClassCastException.
        mNotificationAdapter = new NotificationAdapter(getActivity(), ((BaseActivity)getActivity()).getRealm());
        mNotificationAdapter.setCallbackListener(this);
        mNotificationList.setLayoutManager(new LinearLayoutManager(getActivity()));
        mNotificationList.setAdapter(mNotificationAdapter);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        Log.d(TAG, "onResume");
        super.onResume();
        // Show loading and get the Notifications.
        refreshList();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onNotificationClick(ADNotification notification) {
        // A null notification is ignored, and a notification whose action is null or empty is only
        // logged.
        if (notification != null){
            if (notification.getAction() != null && !notification.getAction().isEmpty()) {
                // Optional ids that are null or empty on the notification are sent as empty
                // strings, so the Bundle always holds all three keys.
                String action="", actor_id="", original_id="", original_tiid="";

                action = notification.getAction();

                if (notification.getAction_original_id() != null && !notification.getAction_original_id().isEmpty())
                    original_id = notification.getAction_original_id();
                if (notification.getAction_original_tiid() != null && !notification.getAction_original_tiid().isEmpty())
                    original_tiid = notification.getAction_original_tiid();

                Bundle bundle = new Bundle();
                bundle.putString("action", action);
                bundle.putString("original_id", original_id);
                bundle.putString("original_tiid", original_tiid);

                // The action string is the lookup key. An action with no entry in
                // MESSAGE_RECEIVERS gives null, and that case is logged instead of starting
                // anything.
                NotificationActionCommand command = NotificationActionCommand.MESSAGE_RECEIVERS.get(action);

                if (command == null){
                    Log.d(TAG, "Unknown NotificationActionCommand received: " + action);
                } else {
                    // The command builds the intent from the activity, the action-independent
                    // values and the Bundle filled above.
                    Intent intent = command.getIntent(getActivity(), "", actor_id, bundle);
                    startActivity(intent);
                }
            } else {
                Log.d(TAG, "no action: "+notification.getAction());
            }
        }
    }

    protected void refreshList() {
        ((BaseActivity)getActivity()).setActionProgressBarPresence(true);
        NotificationListRetrofitSpiceRequest request = new NotificationListRetrofitSpiceRequest();
        request.executeRequest(new NotificationListFollowerListener());
    }

    @Override
    public void onClickAvatar(ADNotification notification) {
        // The actor's id is sent to ProfileActivity under the extra key "trip_id"; the
        // notification is not checked for null here.
        String actor_id = notification.getActor_id();
        Intent intent = new Intent(getActivity(), ProfileActivity.class);
        intent.putExtra("trip_id", actor_id);
        startActivity(intent);
    }

    @Override
    public void onClick1(ADNotification notification) {

    }

    @Override
    public void onClick2(ADNotification notification) {

    }

    /**
     * Handles the notification list response: it hides the progress bar and, after a successful
     * response, starts the mark-as-read request.
     */
    protected class NotificationListFollowerListener extends BaseAPICallback<ADNotification.NotificationList> {
        private final String TAG = NotificationListFollowerListener.class.getSimpleName();

        @Override
        public void onFailure(Call<ADNotification.NotificationList> call, Throwable t) {
            super.onFailure(call, t);
            // The fragment may be detached when the callback runs, and getActivity is then null,
            // so the progress bar is only hidden when an activity is present.
            if (getActivity() != null)
                ((BaseActivity)getActivity()).setActionProgressBarPresence(false);
        }

        @Override
        public void onResponse(Call<ADNotification.NotificationList> call, Response<ADNotification.NotificationList> response) {
            super.onResponse(call, response);

            if (getActivity() != null)
                ((BaseActivity)getActivity()).setActionProgressBarPresence(false);

            // isResoponseOK reflects the response that super.onResponse has just processed.
            // Notifications are marked as read only after a successful list fetch, and a plain
            // BaseAPICallback handles that second request.
            if (isResoponseOK()) {
                MarkNotificationsAsReadRequest request = new MarkNotificationsAsReadRequest();
                request.executeRequest(new BaseAPICallback<>());
            }
        }
    }

    public interface OnFragmentInteractionListener {
        // TODO: Update argument type and name
        void onFragmentInteraction(String id);
    }

}
