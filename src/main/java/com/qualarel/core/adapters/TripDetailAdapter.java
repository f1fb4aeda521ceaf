/*
 * Renders trip detail rows, each inflated from trip_instance. Binding looks up the trip's current
 * instance and creator, then picks a status strategy and a date strategy from the trip's
 * relationship and type. Every row gets NoTripButtons, and has its chat icon hidden, its comments
 * shown and a blank bottom background on the status area. Of the row's controls, only the creator
 * avatar forwards taps to the callback. The constructor sets TripsAdapter flags so date actions
 * and comments show while actions, custom content and progress do not.
 */
package com.qualarel.core.adapters;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.qualarel.core.activities.BaseActivity;
import com.qualarel.core.containers.TripViewContainer;
import com.qualarel.core.containers.strategies.actionButton.NoTripButtons;
import com.qualarel.core.containers.strategies.date.AllRecurrentDetailedTripDate;
import com.qualarel.core.containers.strategies.date.AllRecurrentTripDate;
import com.qualarel.core.containers.strategies.date.ExactNextTripDate;
import com.qualarel.core.containers.strategies.date.OnlyWomenTripNoDate;
import com.qualarel.core.containers.strategies.tripStatus.OwnerDriverTripStatus;
import com.qualarel.core.containers.strategies.tripStatus.OwnerPassengerTripStatus;
import com.qualarel.core.containers.strategies.tripStatus.UnrelatedDriverTripStatus;
import com.qualarel.core.model.ADTrip;
import com.qualarel.core.model.ADTripInstance;
import com.qualarel.core.model.ADUser;
import com.qualarel.core.utilities.Utils;
import com.qualarel.mma_v3.R;

import io.realm.Realm;
import io.realm.RealmResults;

public class TripDetailAdapter extends TripsAdapter {
    /**
     * Holds only the most recently inflated row view; it is replaced on every onCreateViewHolder
     * call.
     */
    private View view;
    private LayoutInflater mInflater;

    public TripDetailAdapter(Context context, LayoutInflater inflater, RealmResults<ADTrip> tripList) {
        super(context, tripList, false);
        mInflater = inflater;
        // These superclass flags are set after super() returns, so they apply from the first bind
        // onward.
        super.showDateActions = true;
        super.showActions = false;
        super.showComment = true;
        setCanShowCustom(false);
        setInProgress(false);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Only the most recently inflated view is held in view. It is detached from a parent other
        // than this list before a new one replaces it; the list keeps the rows it owns.
        if (view != null) {
            ViewGroup vp = (ViewGroup) view.getParent();
            if (vp != null && vp != parent) {
                vp.removeView(view);
            }
        }
        // attachToRoot is false so the RecyclerView attaches the row itself; the new holder is
        // also stored as the view's tag.
        view = mInflater.inflate(R.layout.trip_instance, parent, false);

        TripViewContainer viewHolder = new TripViewContainer(view);
        view.setTag(viewHolder);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The cast assumes every holder came from onCreateViewHolder above, which only creates
        // TripViewContainer.
        TripViewContainer viewHolder = (TripViewContainer) holder;
        Realm realm = ((BaseActivity) mContext).getRealm();
        // Unlike the search adapter, the trip is read straight from mTripsList with no validity
        // check before binding.
        final ADTrip adTrip = mTripsList.get(position);
        ADTripInstance tripInstance = null;
        // tripInstance stays null when there is no current instance id, and that null is passed on
        // to the strategies.
        if (adTrip.getCurrent_instance_id() != null) {
            tripInstance = realm.where(ADTripInstance.class).equalTo("original_id", adTrip.getCurrent_instance_id()).findFirst();
        }
        ADUser user = realm.where(ADUser.class).equalTo("original_id", adTrip.getCreator_id()).findFirst();
        viewHolder.creatorAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "creatorAvatar");
                if (mCallback != null) {
                    mCallback.onClickAvatar(adTrip);
                }

            }
        });
        String relationship = adTrip.getRelationship();
        String type = adTrip.getType();

        // The recycled container is cleared before new data and strategies are applied.
        viewHolder.resetContainer();

        viewHolder.fillMainTripData(adTrip, user, tripInstance, getContext(), true);

        // The date choice is the same in every related branch. A recurrent trip that is not basic
        // gets AllRecurrentDetailedTripDate when Utils.isRecurrentDiffTimeByDay holds and
        // AllRecurrentTripDate otherwise. Any other trip gets ExactNextTripDate, the exact date
        // rather than the inexact one used in search rows.
        if (relationship != null && relationship.equals("owner")) {

            if (type.equals("driver")) {
                viewHolder.setStatusStrategy(new OwnerDriverTripStatus(viewHolder, adTrip, tripInstance, user, getContext()));
            } else {
                viewHolder.setStatusStrategy(new OwnerPassengerTripStatus(viewHolder, adTrip, tripInstance, user, getContext()));
            }

            if (adTrip.isRecurrent() && !Utils.isBasic(adTrip)) {
                if (Utils.isRecurrentDiffTimeByDay(adTrip)) {
                    viewHolder.setDateStrategy(new AllRecurrentDetailedTripDate(viewHolder, adTrip, tripInstance, user, getContext()));
                } else {
                    viewHolder.setDateStrategy(new AllRecurrentTripDate(viewHolder, adTrip, tripInstance, user, getContext()));
                }
            } else {
                viewHolder.setDateStrategy(new ExactNextTripDate(viewHolder, adTrip, tripInstance, user, getContext()));
            }
            // Owner rows hide the status area; this happens before the strategies fill the row.
            viewHolder.statusLayout.setVisibility(View.GONE);
        } else if (relationship != null && relationship.equals("requested")) {

            if (adTrip.isRecurrent() && !Utils.isBasic(adTrip)) {
                if (Utils.isRecurrentDiffTimeByDay(adTrip)) {
                    viewHolder.setDateStrategy(new AllRecurrentDetailedTripDate(viewHolder, adTrip, tripInstance, user, getContext()));
                } else {
                    viewHolder.setDateStrategy(new AllRecurrentTripDate(viewHolder, adTrip, tripInstance, user, getContext()));
                }
            } else {
                viewHolder.setDateStrategy(new ExactNextTripDate(viewHolder, adTrip, tripInstance, user, getContext()));
            }

            // Requested drivers use the unrelated driver status and others the owner passenger
            // status; unlike owner and followed, the status area stays visible here.
            if (type.equals("driver")) {
                viewHolder.setStatusStrategy(new UnrelatedDriverTripStatus(viewHolder, adTrip, tripInstance, user, getContext()));
            } else {
                viewHolder.setStatusStrategy(new OwnerPassengerTripStatus(viewHolder, adTrip, tripInstance, user, getContext()));
            }

        } else if (relationship != null && relationship.equals("followed")) {

            if (type.equals("driver")) {
                viewHolder.setStatusStrategy(new OwnerDriverTripStatus(viewHolder, adTrip, tripInstance, user, getContext()));
            } else {
                viewHolder.setStatusStrategy(new OwnerPassengerTripStatus(viewHolder, adTrip, tripInstance, user, getContext()));
            }

            if (adTrip.isRecurrent() && !Utils.isBasic(adTrip)) {
                if (Utils.isRecurrentDiffTimeByDay(adTrip)) {
                    viewHolder.setDateStrategy(new AllRecurrentDetailedTripDate(viewHolder, adTrip, tripInstance, user, getContext()));
                } else {
                    viewHolder.setDateStrategy(new AllRecurrentTripDate(viewHolder, adTrip, tripInstance, user, getContext()));
                }
            } else {
                viewHolder.setDateStrategy(new ExactNextTripDate(viewHolder, adTrip, tripInstance, user, getContext()));
            }

            // Followed rows also hide the status area, while still choosing a status strategy by
            // type.
            viewHolder.statusLayout.setVisibility(View.GONE);
        } else {
            // Reached for a null relationship or any value other than owner, requested or
            // followed, and always uses the unrelated driver status.
            viewHolder.setStatusStrategy(new UnrelatedDriverTripStatus(viewHolder, adTrip, tripInstance, user, getContext()));
            boolean isOnlyWomenTrip = adTrip.isOnlyWomen();
            // Unlike the search adapter, the women-only date hiding applies to any unmatched
            // relationship, not only null. It still needs the stored gender to be exactly "male".
            isOnlyWomenTrip = isOnlyWomenTrip && "male".equals(Utils.getUserGender(getContext()));
            if (isOnlyWomenTrip) {
                viewHolder.setDateStrategy(new OnlyWomenTripNoDate(viewHolder, getContext()));
            } else if (adTrip.isRecurrent() && !Utils.isBasic(adTrip)) {
                if (Utils.isRecurrentDiffTimeByDay(adTrip)) {
                    viewHolder.setDateStrategy(new AllRecurrentDetailedTripDate(viewHolder, adTrip, tripInstance, user, getContext()));
                } else {
                    viewHolder.setDateStrategy(new AllRecurrentTripDate(viewHolder, adTrip, tripInstance, user, getContext()));
                }
            } else {
                viewHolder.setDateStrategy(new ExactNextTripDate(viewHolder, adTrip, tripInstance, user, getContext()));
            }
        }
        // Buttons do not depend on the relationship: every detail row gets NoTripButtons.
        viewHolder.setButtonStrategy(new NoTripButtons(viewHolder, adTrip, tripInstance, user, getContext()));
        // The status, date and button strategies take effect only here, once all three are set.
        viewHolder.fillTripWithSelectedStrategies();

        if (viewHolder.statusLayout != null) {
            // View.setBackground exists only from API 16 (Jelly Bean), so older devices use the
            // deprecated setBackgroundDrawable with the same drawable.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                viewHolder.statusLayout.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.listview_item_bottom_blank));
            } else {
                viewHolder.statusLayout.setBackground(getContext().getResources().getDrawable(R.drawable.listview_item_bottom_blank));
            }
        }
        // chatIcon is null-checked before hiding, but commentsLayout is used directly and must
        // exist in the layout.
        if (viewHolder.chatIcon != null) {
            viewHolder.chatIcon.setVisibility(View.GONE);
        }
        viewHolder.commentsLayout.setVisibility(View.VISIBLE);
    }
}
