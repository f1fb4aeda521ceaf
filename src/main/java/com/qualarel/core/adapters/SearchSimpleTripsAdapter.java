/*
 * Lists search-result trips as cards, fed by live RealmResults of ADTrip that the adapter listens
 * to, redrawing all rows on any change. Binding reads the creator and, for one-off trips, the
 * current trip instance from the hosting BaseActivity's Realm. It then fills the name, avatar,
 * contribution, transport icon, schedule and a request button or status message. Tapping the card
 * or avatar opens the trip detail or the creator's profile and sets mViewingDetail, which callers
 * read and reset through the accessors. Binding casts the context, so it must be a BaseActivity.
 */
package com.qualarel.core.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.qualarel.core.activities.BaseActivity;
import com.qualarel.core.activities.ProfileActivity;
import com.qualarel.core.activities.TripDetailActivity;
import com.qualarel.core.api.BaseAPICallback;
import com.qualarel.core.containers.SimpleTripViewContainer;
import com.qualarel.core.containers.strategies.date.AllRecurrentTripDate;
import com.qualarel.core.model.ADTrip;
import com.qualarel.core.model.ADTripInstance;
import com.qualarel.core.model.ADUser;
import com.qualarel.core.service.request.TripRequestSpiceRequest;
import com.qualarel.core.utilities.Utils;
import com.qualarel.mma_v3.R;
import com.squareup.picasso.Picasso;

import io.realm.RealmChangeListener;
import io.realm.RealmResults;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.apache.commons.lang3.text.WordUtils;

public class SearchSimpleTripsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements RealmChangeListener {

    private static final String TAG = SearchSimpleTripsAdapter.class.getSimpleName();
    private Context mContext;
    /**
     * Live results; the constructor registers this adapter as their listener, so the list passed
     * in must not be null.
     */
    private RealmResults<ADTrip> mTripsList;
    /**
     * Raised by the card and avatar clicks; only the setter clears it.
     */
    private boolean mViewingDetail = false;

    public SearchSimpleTripsAdapter(Context context, RealmResults<ADTrip> tripList) {
        this.mContext = context;
        this.mTripsList = tripList;
        this.mTripsList.addChangeListener(this);
    }

    public Context getContext() {
        return mContext;
    }

    @Override
    public int getItemCount() {
        Log.d(TAG, "Search item count > " + mTripsList.size());
        return mTripsList.size();
    }

    /**
     * Matches RecyclerView.Adapter.getItemId, so the id reported for a position is that trip's id.
     */
    public long getItemId(int axis){
        return mTripsList.get(axis).getId();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.simple_trip, parent, false);
        RecyclerView.ViewHolder viewHolder = new SimpleTripViewContainer(view);
        // The holder is also stored as the view's tag, so code holding only the view can reach it.
        view.setTag(viewHolder);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        final ADTrip thisTrip = mTripsList.get(position);
        final SimpleTripViewContainer container = (SimpleTripViewContainer) holder;
        final ADUser thisUser;
        // Finds the creator by matching the trip's creator_id to ADUser.original_id. When no such
        // user is stored, the name is blank and the default profile icon is shown.
        thisUser = ((BaseActivity) mContext).getRealm().where(ADUser.class).equalTo("original_id", thisTrip.getCreator_id()).findFirst();


        container.getName().setText(thisUser != null ? thisUser.getFirst_name() + "\n" +thisUser.getLast_name() : "");
        if (thisUser != null && thisUser.getAvatar() != null && !thisUser.getAvatar().isEmpty()){
            Picasso.with(mContext).load(thisUser.getAvatar()).into(container.getAvatar());
        }else{
            container.getAvatar().setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_profile));
        }
        // A null contribution is shown as 0 after the currency string.
        container.getContribution().setText(mContext.getResources().getString(R.string.currency) + ((thisTrip.getContribution() != null) ?thisTrip.getContribution() : 0));

        // All three transport icons are hidden first because holders are recycled; at most one is
        // turned back on below.
        container.getTransportCar().setVisibility(View.GONE);
        container.getTransportBike().setVisibility(View.GONE);
        container.getTransportPassenger().setVisibility(View.GONE);

        // The transport path picks the icon: the path for transport 1 shows the car, the path for
        // transport 2 shows the bike, and any other path shows none. Without a transport, only a
        // passenger-type trip shows the passenger icon.
        if (thisTrip.getTransport() != null){
            if (thisTrip.getTransport().equals("/api/v1/resources/transport/1/")){
                container.getTransportCar().setVisibility(View.VISIBLE);
            } else if(thisTrip.getTransport().equals("/api/v1/resources/transport/2/")){
                container.getTransportBike().setVisibility(View.VISIBLE);
            }
        } else {
            if (thisTrip.getType().equals("passenger")){
                container.getTransportPassenger().setVisibility(View.VISIBLE);
            }
        }

        if (thisTrip.isRecurrent()) {

            // The days line is shown only when a first date exists and its day is not the literal
            // "noday"; otherwise it keeps its space but is hidden.
            if(thisTrip.getTrip_dates().size() > 0 && !"noday".equals(thisTrip.getTrip_dates().get(0).getDay())){
                container.getDays().setVisibility(View.VISIBLE);
            }else{
                container.getDays().setVisibility(View.INVISIBLE);
            }
            container.getHours().setVisibility(View.VISIBLE);

            SimpleDateFormat timeF = new SimpleDateFormat("HH:mm", Locale.getDefault());

            // If the recurring days use different times, the hours line shows a fixed label and
            // the helper lists the days. Otherwise the first date's time stands for every day,
            // e.g. 7:05 in the morning is shown as "07:05".
            if(Utils.isRecurrentDiffTimeByDay(thisTrip)){
                container.getHours().setText(mContext.getString(R.string.differentTimes));
                container.getDays().setText(WordUtils.capitalize(AllRecurrentTripDate.getDaysOfWeekDiffTimeByDay(thisTrip)));
            }else{
                if(thisTrip.getTrip_dates().size() > 0) {
                    long timestamp_time = thisTrip.getTrip_dates().get(0).getTime().getTime();
                    container.getHours().setText(timeF.format(new Date(timestamp_time)));
                    container.getDays().setText(WordUtils.capitalize(AllRecurrentTripDate.getDaysOfWeekSameTimeByDay(thisTrip)));
                }else{
                    container.getHours().setText(mContext.getString(R.string.status_date_not_defined));
                }
            }

        }else{
            final ADTripInstance tripInstance = ((BaseActivity) mContext).getRealm().where(ADTripInstance.class).equalTo("original_id", thisTrip.getCurrent_instance_id()).findFirst();
            container.getDays().setVisibility(View.VISIBLE);
            if ((thisTrip.getStart_datetime() != null && thisTrip.getStart_datetime().getTime() > 0)) {
                container.getDays().setVisibility(View.VISIBLE);
            } else {
                container.getDays().setVisibility(View.INVISIBLE);
            }
            container.getHours().setVisibility(View.VISIBLE);

            // In an English locale a Friday the 3rd of March formats as "Fri 3, Mar", and
            // capitalize leaves it unchanged.
            SimpleDateFormat dateF = new SimpleDateFormat("EEE d, MMM", Locale.getDefault());
            SimpleDateFormat timeF = new SimpleDateFormat("HH:mm", Locale.getDefault());

            // Prefers the current instance's start, then the trip's own start, then 0. A value of
            // 0 or less shows the not-defined label and leaves the days text as it was.
            long timestamp_datetime = (tripInstance != null) ? tripInstance.getStart_datetime().getTime() : ((thisTrip.getStart_datetime() != null) ? thisTrip.getStart_datetime().getTime() : 0);

            if(timestamp_datetime > 0) {
                container.getDays().setText(WordUtils.capitalize(dateF.format(new Date(timestamp_datetime))));
                container.getHours().setText(WordUtils.capitalize(timeF.format(new Date(timestamp_datetime))));

            }  else {
                container.getHours().setText(mContext.getString(R.string.status_date_not_defined));
            }
        }

        // The relationship picks the action area. Owner or followed hides both the button and the
        // message, and requested shows the requested label. Any other relationship shows the
        // request button only for driver trips, and only in that branch is the click handler
        // attached.
        if ("owner".equals(thisTrip.getRelationship()) || "followed".equals(thisTrip.getRelationship())){
            container.getButton().setVisibility(View.GONE);
            container.getMessage().setVisibility(View.GONE);
        } else if ("requested".equals(thisTrip.getRelationship())){
            container.getButton().setVisibility(View.GONE);
            container.getMessage().setVisibility(View.VISIBLE);
            container.getMessage().setText(mContext.getString(R.string.requested));
        } else {
            if ("driver".equals(thisTrip.getType())) {
                container.getButton().setVisibility(View.VISIBLE);
                container.getMessage().setVisibility(View.GONE);
            } else {
                container.getButton().setVisibility(View.GONE);
                container.getMessage().setVisibility(View.GONE);
            }

            container.getButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Sends the request for the trip's original_id, with BaseAPICallback as the
                    // callback.
                    TripRequestSpiceRequest request = new TripRequestSpiceRequest(mContext, thisTrip.getOriginal_id());
                    request.executeRequest(new BaseAPICallback());
                }

            });
        }

        container.getCard().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mViewingDetail = true;
                // The trip's id goes under trip_instance_id and its original_id under original_id,
                // along with a true refresh flag.
                Intent intent = new Intent(mContext, TripDetailActivity.class).putExtra("trip_instance_id", thisTrip.getId()).putExtra("original_id", thisTrip.getOriginal_id()).putExtra("REFRESH_KEY", true);
                mContext.startActivity(intent);
            }
        });

        // Runs after the relationship branch, so it overrides it. On a women-only trip, when the
        // stored user gender is male, the button is hidden and the restriction label is shown.
        if (thisTrip.isOnlyWomen() && "male".equals(Utils.getUserGender(mContext))) {
            container.getButton().setVisibility(View.GONE);
            container.getMessage().setVisibility(View.VISIBLE);
            container.getMessage().setText(mContext.getString(R.string.only_woman_short_label));
        }

        container.getAvatar().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mViewingDetail = true;
                String userId = thisTrip.getCreator_id();
                Intent intent = new Intent(mContext, ProfileActivity.class);
                // The creator's user id is sent under the key trip_id.
                intent.putExtra("trip_id", userId);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public void onChange() {
        // Any change to the results redraws every row; no per-item change is computed.
        notifyDataSetChanged();
    }

    /**
     * The position must be within the current results, which may have shrunk since the caller last
     * read them.
     */
    public ADTrip getCurrentTrip(int lastCurrentPosition){
        return mTripsList.get(lastCurrentPosition);
    }

    public boolean isViewingDetail() {
        return mViewingDetail;
    }

    public void setViewingDetail(boolean mViewingDetail) {
        this.mViewingDetail = mViewingDetail;
    }
}
