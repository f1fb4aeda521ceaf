/*
 * Lists the users with pending requests on one stored trip, reading their ids from that trip's
 * pending list and resolving each id to a locally stored ADUser at bind time. The constructor sets
 * the trip id before loadData runs and registers the adapter as a listener on the Realm results it
 * gets back. Each row sends its accept, reject and avatar taps to the Callback. The two visibility
 * flags and the callback are read during binding, so they only affect rows bound after they are
 * set.
 */
package com.qualarel.core.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.qualarel.core.model.ADTrip;
import com.qualarel.core.model.ADUser;
import com.qualarel.core.model.RealmString;
import com.qualarel.mma_v3.R;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import io.realm.Realm;
import io.realm.RealmResults;

/**
 * Adapter to show the list of the pending requests for a given trip
 */

@SuppressWarnings("ALL")
public class TripRequestsAdapter extends AbstractRealmAdapter<RealmString, TripRequestsAdapter.TripRequestContainer> {

    public static final String TAG = TripRequestsAdapter.class.getSimpleName();
    Callback mCallback;
    boolean showActionOK = true;
    boolean showActionNO = true;
    /**
     * Must be set before loadData, which filters trips by this id; the constructor assigns it
     * first so the query sees it.
     */
    protected String mTripId;
    /**
     * Each method receives the ADUser resolved for the tapped row, which is null when no user with
     * that id is stored locally.
     */
    public interface Callback {
        void onClickAvatar(ADUser user);
        void onClickOK(ADUser user);
        void onClickNO(ADUser user);
    }

    /**
     * mRealm, mContext and mResults are inherited fields; mResults comes from loadData, and the
     * adapter registers itself on it for changes.
     */
    public TripRequestsAdapter(Realm realm, Context context, String trip_id) {
        mTripId = trip_id;
        mRealm = realm;
        mContext = context;
        mResults = loadData(realm);
        mResults.addChangeListener(this);
        notifyDataSetChanged();
    }

    @Override
    public boolean hasHeader() {
        return false;
    }

    @Override
    public boolean hasFooter() {
        return false;
    }

    @Override
    public boolean hasProgress() {
        return false;
    }

    /**
     * findFirst yields null when no ADTrip matches, so the trip must already be stored before the
     * adapter is built.
     */
    @Override
    protected RealmResults<RealmString> loadData( Realm realm) {
        // the pending user ids are read from the stored ADTrip with this trip id
        return realm.where(ADTrip.class).equalTo("original_id", mTripId).findFirst().getPending().where().findAll();
    }

    @Override
    public TripRequestContainer onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.user_list_item, parent, false);
        TripRequestContainer viewHolder = new TripRequestContainer(view);
        view.setTag(viewHolder);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(TripRequestContainer viewHolder, int position) {
        // Each row holds only a user id string, so the user is looked up again on every bind and
        // may be null.
        final ADUser user = mRealm.where(ADUser.class).equalTo("original_id", mResults.get(position).getString()).findFirst();

        viewHolder.okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "onClickOK");

                if (mCallback != null) {
                    mCallback.onClickOK(user);
                }
            }
        });

        viewHolder.noBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "onClickNO");

                if (mCallback != null) {
                    mCallback.onClickNO(user);
                }
            }
        });

        viewHolder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mCallback != null) {
                    mCallback.onClickAvatar(user);
                }
            }
        });


        // Both flags are applied again on every bind, so a recycled holder does not keep the
        // visibility from its previous row.
        viewHolder.okBtn.setVisibility(showActionOK ? View.VISIBLE : View.GONE);
        viewHolder.noBtn.setVisibility(showActionNO ? View.VISIBLE : View.GONE);
        // A user not stored locally clears text1. With a null or empty first name, text1 is not
        // set here.
        if (user == null) {
            viewHolder.text1.setText("");
        } else if (user.getFirst_name() != null && ! user.getFirst_name().isEmpty()) {
            viewHolder.text1.setText(user.getFirst_name() + " " + user.getLast_name());
        }

        // The avatar string goes to Picasso unchanged; a missing user or an empty avatar loads the
        // bundled profile drawable instead.
        String avatarFileName = user != null ? user.getAvatar() : null;
        if (! TextUtils.isEmpty(avatarFileName) )
        {
            Picasso.with(mContext).load(avatarFileName).into(viewHolder.avatar);
        } else {
            Picasso.with(mContext)
                    .load(R.drawable.ic_profile_picture)
                    .into(viewHolder.avatar);
        }
    }

    /**
     * Does not notify the adapter, so rows already on screen keep their buttons until they are
     * bound again.
     */
    public void setShowActionOK( boolean show) {
        showActionOK = show;
    }

    public void setShowActionNO( boolean show) {
        showActionNO = show;
    }

    public void setCallbackListener(Callback listener) {
        mCallback = listener;
    }

    /**
     * Holds the views of user_list_item; the avatar is the view with id creator_avatar.
     */
    public static class TripRequestContainer extends RecyclerView.ViewHolder {
        public final TextView text1;
        public final ImageButton okBtn;
        public final ImageButton noBtn;
        public final CircleImageView avatar;

        public TripRequestContainer( View view) {
            super(view);
            okBtn = (ImageButton)view.findViewById(R.id.ok_btn);
            noBtn = (ImageButton)view.findViewById(R.id.no_btn);
            text1 = (TextView) view.findViewById(R.id.text1);
            avatar = (CircleImageView) view.findViewById(R.id.creator_avatar);
        }
    }

}
