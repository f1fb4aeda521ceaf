/*
 * Binds one trip row: for a null or no-longer-valid trip it only refreshes the activity's Realm,
 * otherwise it wires click listeners that forward to the shared callback and looks up the trip's
 * current instance and creator in Realm. It then resets the container, fills the base trip data,
 * and picks status and button strategies from the trip's relationship and type. A date strategy is
 * chosen from the women-only flag, the viewer's gender and recurrence.
 * fillTripWithSelectedStrategies runs last, after all three strategies are set, so the container
 * renders with them.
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

public class NearTripsAdapter extends TripsAdapter {

    public static final String TAG = NearTripsAdapter.class.getSimpleName();

    public NearTripsAdapter(Context context, RealmResults<ADTrip> results) {
        super(context, results, false);
    }

    @Override
    public void onBindTripContainer(final TripViewContainer viewHolder, final ADTrip trip) {
        // An object that is null or no longer valid cannot be read, so nothing is bound and the
        // activity's Realm is refreshed instead. The cast requires the adapter's context to be a
        // BaseActivity.
        if (trip == null || !trip.isValid()) {
            Realm realm = ((BaseActivity) mContext).getRealm();
            realm.refresh();
        } else {
            // Each listener captures this trip and reads mCallback only at click time, so a
            // callback set after binding still gets clicks, and clicks with no callback do
            // nothing.
            viewHolder.okBtn.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mCallback != null) mCallback.onClickOK(trip);
                }
            });
            viewHolder.noBtn.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mCallback != null) mCallback.onClickNO(trip);
                }
            });

            viewHolder.creatorAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.d(TAG, "creatorAvatar");
                    if (mCallback != null) mCallback.onClickAvatar(trip);
                }
            });

            viewHolder.chatIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCallback != null) mCallback.onClickChatIcon(trip);
                }
            });

            viewHolder.tripBackground.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.d(TAG, "Trip clicked");
                    if (mCallback != null) mCallback.onItemClick(trip);
                }
            });

            String relationship = trip.getRelationship();
            String type = trip.getType();
            Realm realm = ((BaseActivity) mContext).getRealm();
            ADTripInstance adTripInstance = null;
            // With no current instance id the instance stays null, and findFirst also gives null
            // when no stored instance matches; the container and every strategy receive that null.
            if (trip.getCurrent_instance_id() != null)
                adTripInstance = realm.where(ADTripInstance.class).equalTo("original_id", trip.getCurrent_instance_id()).findFirst();

            // creator is null when no user with the trip's creator id is stored.
            ADUser creator = realm.where(ADUser.class).equalTo("original_id", trip.getCreator_id()).findFirst();
            viewHolder.resetContainer();
            viewHolder.fillMainTripData(trip, creator, adTripInstance, getContext(), false);

            // Relationship is tested first, then type. Requested and followed passenger trips
            // reuse the owner passenger strategies, a followed driver trip pairs the owner status
            // with followed buttons, and a requested driver trip uses the unrelated strategies.
            if (relationship != null && relationship.equals("owner")) {
                if (type.equals("driver")) {
                    // OWNED DRIVER TRIP
                    viewHolder.setStatusStrategy(new OwnerDriverTripStatus(viewHolder, trip, adTripInstance, creator, getContext()));
                    viewHolder.setButtonStrategy(new OwnerDriverTripButtons(viewHolder, trip, adTripInstance, creator, getContext()));
                } else {
                    // OWNED PASSENGER TRIP
                    viewHolder.setStatusStrategy(new OwnerPassengerTripStatus(viewHolder, trip, adTripInstance, creator, getContext()));
                    viewHolder.setButtonStrategy(new OwnerPassengerTripButtons(viewHolder, trip, adTripInstance, creator, getContext()));
                }
            } else if (relationship != null && relationship.equals("requested")) {
                if (type.equals("driver")) {
                    // REQUESTED DRIVER TRIP
                    viewHolder.setStatusStrategy(new UnrelatedDriverTripStatus(viewHolder, trip, adTripInstance, creator, getContext()));
                    viewHolder.setButtonStrategy(new UnrelatedDriverTripButtons(viewHolder, trip, adTripInstance, creator, getContext()));
                } else {
                    // REQUESTED PASSENGER TRIP
                    viewHolder.setStatusStrategy(new OwnerPassengerTripStatus(viewHolder, trip, adTripInstance, creator, getContext()));
                    viewHolder.setButtonStrategy(new OwnerPassengerTripButtons(viewHolder, trip, adTripInstance, creator, getContext()));
                }
            } else if (relationship != null && relationship.equals("followed")) {
                if (type.equals("driver")) {
                    // FOLLOWED DRIVER TRIP
                    viewHolder.setStatusStrategy(new OwnerDriverTripStatus(viewHolder, trip, adTripInstance, creator, getContext()));
                    viewHolder.setButtonStrategy(new FollowedDriverTripButtons(viewHolder, trip, adTripInstance, creator, getContext()));
                } else {
                    // FOLLOWED PASSENGER TRIP
                    viewHolder.setStatusStrategy(new OwnerPassengerTripStatus(viewHolder, trip, adTripInstance, creator, getContext()));
                    viewHolder.setButtonStrategy(new OwnerPassengerTripButtons(viewHolder, trip, adTripInstance, creator, getContext()));
                }
            } else {
                // EVERYTHING THAT'S LEFT
                trip.getTransport();
                // Any other relationship, including null, gets the unrelated driver strategies
                // whatever the trip's type.
                viewHolder.setStatusStrategy(new UnrelatedDriverTripStatus(viewHolder, trip, adTripInstance, creator, getContext()));
                viewHolder.setButtonStrategy(new UnrelatedDriverTripButtons(viewHolder, trip, adTripInstance, creator, getContext()));
            }

            boolean onlyWomen = trip.isOnlyWomen();
            Log.d(TAG, "User gender : " + Utils.getUserGender(getContext()));
            // The date is hidden only for a women-only trip whose viewer has no relationship and a
            // stored gender of exactly "male". "male".equals(...) tolerates a null gender, which
            // falls through to the next checks. For example, a women-only trip with relationship
            // "followed" skips this branch even for a male viewer.
            if (onlyWomen && relationship == null && "male".equals(Utils.getUserGender(getContext()))) {
                viewHolder.setDateStrategy(new OnlyWomenTripNoDate(viewHolder, getContext()));
            } else if (trip.isRecurrent() && !Utils.isBasic(trip)) {
                viewHolder.setDateStrategy(new AllRecurrentTripDate(viewHolder, trip, adTripInstance, creator, getContext()));
            } else {
                // EVERYTHING THAT'S LEFT
                viewHolder.setDateStrategy(new InexactNextTripDate(viewHolder, trip, adTripInstance, creator, getContext()));
            }

            viewHolder.fillTripWithSelectedStrategies();
        }
    }
}
