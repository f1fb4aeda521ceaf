/*
 * Binds each search-result trip into a TripViewContainer row. It first wires the row's OK, NO,
 * avatar, chat and background taps to the adapter's callback. It then looks up the trip's current
 * instance and its creator in the activity's Realm. From the trip's relationship, type, recurrence
 * and women-only flag it picks a status, a button and a date strategy. The container is reset,
 * filled with base data, given all three strategies and only then asked to render them, so that
 * order must hold. A null or no longer valid trip is not drawn; the Realm is refreshed instead.
 */
package com.qualarel.core.adapters;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.qualarel.core.activities.BaseActivity;
import com.qualarel.core.containers.TripViewContainer;
import com.qualarel.core.containers.strategies.actionButton.FollowedDriverTripButtons;
import com.qualarel.core.containers.strategies.actionButton.OwnerDriverTripButtons;
import com.qualarel.core.containers.strategies.actionButton.OwnerPassengerTripButtons;
import com.qualarel.core.containers.strategies.actionButton.UnrelatedDriverTripButtons;
import com.qualarel.core.containers.strategies.date.AllRecurrentTripDate;
import com.qualarel.core.containers.strategies.date.InexactNextTripDate;
import com.qualarel.core.containers.strategies.date.OnlyWomenTripNoDate;
import com.qualarel.core.containers.strategies.tripStatus.OwnerDriverTripStatus;
import com.qualarel.core.containers.strategies.tripStatus.OwnerPassengerTripStatus;
import com.qualarel.core.containers.strategies.tripStatus.UnrelatedDriverTripStatus;
import com.qualarel.core.model.ADTrip;
import com.qualarel.core.model.ADTripInstance;
import com.qualarel.core.model.ADUser;
import com.qualarel.core.utilities.Utils;

import io.realm.Realm;
import io.realm.RealmResults;

public class SearchTripsAdapter extends TripsAdapter {
    public static final String TAG = SearchTripsAdapter.class.getSimpleName();

    /**
     * Passes false as the third TripsAdapter argument; what it controls is decided in the
     * superclass.
     */
    public SearchTripsAdapter(Context context, final RealmResults<ADTrip> tripsList) {
        super(context, tripsList, false);
    }

    @Override
    public void onBindTripContainer(TripViewContainer viewHolder, final ADTrip trip) {
        // A Realm object that has been deleted stops being valid and reading its fields would
        // fail, so such rows skip binding and refresh the Realm at the end instead.
        if (trip != null && trip.isValid()) {
            Log.d(TAG, "EXPLORE ORDER > " + trip.getExplore_order());
            // New listeners are attached on every bind, each capturing this row's trip, so a
            // recycled row never reports the trip it showed before; taps do nothing while
            // mCallback is null.
            viewHolder.okBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCallback != null)
                        mCallback.onClickOK(trip);
                }
            });

            viewHolder.noBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCallback != null)
                        mCallback.onClickNO(trip);
                }
            });

            viewHolder.creatorAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d(TAG, "creatorAvatar");
                    if (mCallback != null)
                        mCallback.onClickAvatar(trip);
                }
            });

            viewHolder.chatIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCallback != null)
                        mCallback.onClickChatIcon(trip);
                }
            });
            viewHolder.tripBackground.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d(TAG, "Trip clicked");
                    if (mCallback != null)
                        mCallback.onItemClick(trip);
                }
            });
            String relationship = trip.getRelationship();
            String type = trip.getType();

            // The context is cast to BaseActivity, so the adapter only works when built with a
            // BaseActivity context; other contexts throw ClassCastException here.
            Realm realm = ((BaseActivity) mContext).getRealm();
            // tripInstance stays null when the trip has no current instance id, and null is then
            // handed to every strategy and to fillMainTripData.
            ADTripInstance tripInstance = null;
            if (trip.getCurrent_instance_id() != null) {
                tripInstance = realm.where(ADTripInstance.class).equalTo("original_id", trip.getCurrent_instance_id()).findFirst();
            }
            ADUser user = realm.where(ADUser.class).equalTo("original_id", trip.getCreator_id()).findFirst();
            // Rows are recycled, so the container is cleared before the new trip's data and
            // strategies are applied.
            viewHolder.resetContainer();
            viewHolder.fillMainTripData(trip, user, tripInstance, getContext(), false);
            // Relationship picks the status and buttons: "owner" uses the owner driver or owner
            // passenger pair by type; "requested" uses the unrelated driver pair for drivers and
            // the owner passenger pair otherwise; "followed" drivers get owner driver status with
            // followed buttons. Null or any other value falls to the unrelated driver pair. For
            // example, "followed" with type "passenger" gets OwnerPassengerTripStatus and
            // OwnerPassengerTripButtons.
            if (relationship != null && relationship.equals("owner")) {
                if (type.equals("driver")) {
                    viewHolder.setStatusStrategy(new OwnerDriverTripStatus(viewHolder, trip, tripInstance, user, getContext()));
                    viewHolder.setButtonStrategy(new OwnerDriverTripButtons(viewHolder, trip, tripInstance, user, getContext()));
                } else {
                    viewHolder.setStatusStrategy(new OwnerPassengerTripStatus(viewHolder, trip, tripInstance, user, getContext()));
                    viewHolder.setButtonStrategy(new OwnerPassengerTripButtons(viewHolder, trip, tripInstance, user, getContext()));
                }
            } else if (relationship != null && relationship.equals("requested")) {
                if (type.equals("driver")) {
                    viewHolder.setStatusStrategy(new UnrelatedDriverTripStatus(viewHolder, trip, tripInstance, user, getContext()));
                    viewHolder.setButtonStrategy(new UnrelatedDriverTripButtons(viewHolder, trip, tripInstance, user, getContext()));
                } else {
                    viewHolder.setStatusStrategy(new OwnerPassengerTripStatus(viewHolder, trip, tripInstance, user, getContext()));
                    viewHolder.setButtonStrategy(new OwnerPassengerTripButtons(viewHolder, trip, tripInstance, user, getContext()));
                }
            } else if (relationship != null && relationship.equals("followed")) {
                if (type.equals("driver")) {
                    viewHolder.setStatusStrategy(new OwnerDriverTripStatus(viewHolder, trip, tripInstance, user, getContext()));
                    viewHolder.setButtonStrategy(new FollowedDriverTripButtons(viewHolder, trip, tripInstance, user, getContext()));
                } else {
                    viewHolder.setStatusStrategy(new OwnerPassengerTripStatus(viewHolder, trip, tripInstance, user, getContext()));
                    viewHolder.setButtonStrategy(new OwnerPassengerTripButtons(viewHolder, trip, tripInstance, user, getContext()));
                }
            } else {
                trip.getTransport();
                viewHolder.setStatusStrategy(new UnrelatedDriverTripStatus(viewHolder, trip, tripInstance, user, getContext()));
                viewHolder.setButtonStrategy(new UnrelatedDriverTripButtons(viewHolder, trip, tripInstance, user, getContext()));
            }
            // The date strategy is chosen separately from the relationship branch above.
            boolean isOnlyWomenTrip = trip.isOnlyWomen();
            Log.d(TAG, "User gender : " + Utils.getUserGender(getContext()));

            // The date is hidden only when the trip is women-only, the user has no relationship to
            // it, and the stored gender is exactly "male". A women-only trip the user follows
            // still shows its date. The constant-first equals keeps a null gender from throwing.
            if (isOnlyWomenTrip && relationship == null && "male".equals(Utils.getUserGender(getContext()))) {
                viewHolder.setDateStrategy(new OnlyWomenTripNoDate(viewHolder, getContext()));
            } else if (trip.isRecurrent() && !Utils.isBasic(trip)) {
                viewHolder.setDateStrategy(new AllRecurrentTripDate(viewHolder, trip, tripInstance, user, getContext()));
            } else {
                viewHolder.setDateStrategy(new InexactNextTripDate(viewHolder, trip, tripInstance, user, getContext()));
            }
            // Nothing is drawn by the strategies until this call, so all three setters must run
            // before it.
            viewHolder.fillTripWithSelectedStrategies();
        } else {
            ((BaseActivity) mContext).getRealm().refresh();
        }
    }
}
