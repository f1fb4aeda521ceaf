/*
 * Shows a user's profile details on one page. It builds the views once, fills the employee and
 * Facebook fields when the host calls fillUserData or fillFacebookProfileData, and on each resume
 * asks the backend for the user's created trips so it can show their total. The user id goes from
 * newInstance into the fragment arguments, then into a field that both click handlers and the
 * trips request read. The fill methods use views bound in onCreateView, so they must run after the
 * view exists. onResume also casts the host to ProfileActivity and asks its pager to re-measure
 * this page.
 */
package com.qualarel.core.fragments;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualarel.core.activities.CreatedTripsActivity;
import com.qualarel.core.activities.ProfileActivity;
import com.qualarel.core.api.BaseAPICallback;
import com.qualarel.core.fragments.dialogs.CommonFriendsDialogFragment;
import com.qualarel.core.model.ADTrip;
import com.qualarel.core.model.ADUser;
import com.qualarel.core.service.request.OtherTripMyTripsListRetrofitSpiceRequest;
import com.qualarel.mma_v3.R;

import retrofit2.Call;
import retrofit2.Response;

public class ProfileInformationFragment extends Fragment {
    private static final String TAG = ProfileInformationFragment.class.getSimpleName();

    private String userId;

    private TextView totalFriendsFacebook;
    private TextView commonFriendsFacebook;
    private TextView createdTrips;
    private LinearLayout createdTripsLinearLayout;
    private TextView createdTripsButton;
    private LinearLayout facebookLayout;
    private TextView facebookProfileButton;
    private TextView employeeCommitment;
    private TextView employeeId;
    private LinearLayout employeeLayout;
    /**
     * Bundle key under which newInstance stores the id and onCreateView reads it back.
     */
    private static final String ARG_USER_ID = "user_id";

    /**
     * The id is kept in a field and in the arguments, which restore it when the fragment is
     * recreated. Both click handlers and refreshData read it from the field.
     */
    public static Fragment newInstance(String userId){
        ProfileInformationFragment ret = new ProfileInformationFragment();
        ret.setUserId(userId);
        Bundle args = new Bundle();
        args.putString(ARG_USER_ID, userId);
        ret.setArguments(args);

        return ret;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View view = inflater.inflate(R.layout.fragment_profile_info_page, container, false);
        // Reloads the id from the arguments, which the framework keeps when it recreates the
        // fragment with its no-argument constructor. The fragment must therefore be built through
        // newInstance: without arguments, getArguments() returns null and this line throws.
        userId = getArguments().getString(ARG_USER_ID);

        employeeLayout = (LinearLayout) view.findViewById(R.id.employee_ll);
        employeeCommitment = (TextView) view.findViewById(R.id.employee_commitment);
        employeeId = (TextView) view.findViewById(R.id.employee_id);
        commonFriendsFacebook = (TextView) view.findViewById(R.id.common_facebook_friends);
        createdTripsLinearLayout = (LinearLayout) view.findViewById(R.id.created_trips_ll);
        createdTrips = (TextView) view.findViewById(R.id.created_trips);
        createdTripsButton = (TextView) view.findViewById(R.id.view_trips_button);

        facebookLayout = (LinearLayout) view.findViewById(R.id.facebook_social_ll);
        facebookLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog gets the same id, so it works on whichever user this page shows.
                CommonFriendsDialogFragment dialog = CommonFriendsDialogFragment.newInstance(userId);
                dialog.show(getActivity().getSupportFragmentManager(), "dialog");
            }
        });

        createdTripsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The created-trips screen receives the id as an extra, so it lists the same
                // user's trips that refreshData counts.
                Intent intent = new Intent(getActivity(), CreatedTripsActivity.class);
                intent.putExtra(CreatedTripsActivity.EXTRA_USER_ID, userId);
                startActivity(intent);
            }
        });

        totalFriendsFacebook = (TextView) view.findViewById(R.id.total_facebook_friends);
        facebookProfileButton = (TextView) view.findViewById(R.id.view_profile_button);

        // Hidden option to show facebook data
        facebookLayout.setVisibility(View.GONE);

        return view;
    }

    public void refreshData(){
        // Requests the user's trips with 0 as the second argument; the only value used from the
        // reply is the total in its meta data.
        OtherTripMyTripsListRetrofitSpiceRequest request = new OtherTripMyTripsListRetrofitSpiceRequest(userId, 0);
        request.executeRequest(new BaseAPICallback<ADTrip.TripList>() {
            @Override
            public void onFailure(Call<ADTrip.TripList> call, Throwable t) {
                super.onFailure(call, t);
            }

            @Override
            public void onResponse(Call<ADTrip.TripList> call, Response<ADTrip.TripList> response) {

                super.onResponse(call, response);

                // Stops unless the base callback's status check passes, a body arrived and the
                // fragment is still attached. getResources below needs an attached fragment.
                if(!isResoponseOK() || response.body() == null || getActivity() == null){
                    return;
                }

                ADTrip.TripList tripList = response.body();
                if (tripList != null && tripList.getMeta() != null) {
                    // Builds the label from the server's total, not from the size of the returned
                    // list. For example, a total of 3 shows as "3 " followed by the created-trips
                    // string.
                    createdTrips.setText(tripList.getMeta().totalCount() + " " + getResources().getString(R.string.viajes_creados));
                }


            }
        });
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void fillFacebookProfileData(final ADUser adUser) {
        // A count of zero or less shows a dash in place of a number, so 0 friends reads as "- "
        // plus the label.
        if (adUser.getFacebookFriends() > 0) {
            totalFriendsFacebook.setText(adUser.getFacebookFriends() + " " + getResources().getString(R.string.facebook_total_friends));
        } else {
            totalFriendsFacebook.setText("- " + getResources().getString(R.string.facebook_total_friends));
        }

        // The listener keeps the adUser passed in, so a later call replaces it and the click then
        // uses the newest user's Facebook id.
        facebookProfileButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = "https://www.facebook.com/app_scoped_user_id/"+adUser.getFacebookID();
                Uri uri;
                try {
                    // Checks whether the Facebook app package is installed. If it is, the web URL
                    // is wrapped in the fb scheme so the app opens it. If it is not,
                    // NameNotFoundException sends control to the plain web URL.
                    getActivity().getApplicationContext().getPackageManager().getPackageInfo("com.facebook.katana", 0);
                    uri = Uri.parse("fb://facewebmodal/f?href=" + url);
                } catch (PackageManager.NameNotFoundException e) {
                    uri = Uri.parse(url);
                }

                Log.d(TAG, "Facebook profile URI : " + uri.toString());
                Intent fbIntent = new Intent(Intent.ACTION_VIEW, uri);
                getActivity().startActivity(fbIntent);
            }
        });
    }

    public void onResume() {
        super.onResume();

        // Reloads the trip count each time the page becomes visible again.
        refreshData();

        ((ProfileActivity)getActivity()).profilePager.measureCurrentView(getView());
    }

    public void fillUserData(ADUser adUser) {

        // Shows the employee block when there is a non-empty employee id or at least one promised
        // passenger. For example, a null id with 2 promised passengers still shows the block.
        if((adUser.getEmployeeId() != null && !adUser.getEmployeeId().isEmpty()) || adUser.getPromisedPassengers() > 0) {
            employeeLayout.setVisibility(View.VISIBLE);
            employeeCommitment.setText(adUser.getPromisedPassengers() + " " + getResources().getString(R.string.passenger_commitment));
            // A null id prints only the label and a trailing space, never the text "null".
            employeeId.setText(getResources().getString(R.string.employee_id) + " " + (adUser.getEmployeeId() != null ? adUser.getEmployeeId() : ""));
        } else {
            employeeLayout.setVisibility(View.GONE);
        }

    }
}
