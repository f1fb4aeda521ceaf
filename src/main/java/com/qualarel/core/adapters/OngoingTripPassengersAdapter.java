/*
 * Shows the passengers of one trip instance in a RecyclerView, backed by Realm. The constructor
 * finds the trip instance by id, queries its passenger list and registers the adapter to hear
 * changes to those results. That list holds strings carrying user ids. Each bound row looks that
 * user up and loads the avatar with Picasso. It also wires a pin button that passes the user id to
 * the hosting RealTimeActivity, and a phone button that opens the dialer. Every bind shares the
 * Realm and context passed to the constructor.
 */
package com.qualarel.core.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.qualarel.core.activities.RealTimeActivity;
import com.qualarel.core.model.ADTripInstance;
import com.qualarel.core.model.ADUser;
import com.qualarel.core.model.RealmString;
import com.qualarel.mma_v3.R;
import com.squareup.picasso.Picasso;

import io.realm.Realm;
import io.realm.RealmResults;

public class OngoingTripPassengersAdapter extends AbstractRealmAdapter<RealmString, OngoingTripPassengersAdapter.PassengerViewHolder>{
    private static final String TAG = OngoingTripPassengersAdapter.class.getSimpleName();
    /**
     * Matched against ADTripInstance.original_id in loadData, so the constructor assigns it before
     * loadData runs.
     */
    private final String mTripInstance;

    public OngoingTripPassengersAdapter(String  tripInstance, Realm realm, Context context) {
        mTripInstance = tripInstance;
        mRealm = realm;
        mContext = context;
        // loadData returns null when no trip instance with that id is stored, so the change
        // listener is registered only when there are results.
        mResults = loadData(realm);
        if(mResults != null) mResults.addChangeListener(this);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(PassengerViewHolder holder, int i) {

        // Each passenger entry's string is a user id, matched against ADUser.original_id. The user
        // may not be in the local Realm.
        ADUser user = mRealm.where(ADUser.class).equalTo("original_id",mResults.get(i).getString()).findFirst();
        // Holders are recycled, so a missing user must undo what an earlier bind set: the pending
        // image load, picture, name, and the pin and phone listeners.
        if (user == null) {
            Picasso.with(mContext).cancelRequest(holder.avatar);
            holder.avatar.setImageDrawable(null);
            holder.name.setText("");
            holder.pin.setOnClickListener(null);
            holder.phone.setOnClickListener(null);
            return;
        }

        holder.avatar.setOnClickListener((new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        }));

        Picasso.with(mContext).load(user.getAvatar()).into(holder.avatar);
        holder.name.setText(user.getFirst_name() + " " + user.getLast_name());

        // Binding casts the context to RealTimeActivity, so the adapter must be built with that
        // activity as its context or this throws ClassCastException.
        final RealTimeActivity currentActivity = ((RealTimeActivity) mContext);

        // The id and phone are read into final locals at bind time, so each click uses the values
        // of the user bound to that row.
        final String userId = user.getOriginal_id();
        holder.pin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentActivity.fixLocationOver(userId);
            }
        });


        final String phone = user.getPhone();
        holder.phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null or empty number shows a toast instead. ACTION_DIAL only opens the dialer
                // with the trimmed number filled in and does not place the call.
                if (!TextUtils.isEmpty(phone)) {
                    String uri = "tel:" + phone.trim();
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse(uri));
                    mContext.startActivity(intent);
                } else {
                    Toast.makeText(mContext, mContext.getResources().getString(R.string.profile_no_phone), Toast.LENGTH_LONG).show();
                }
            }
        });

    }

    @Override
    public PassengerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rtl_passenger_layout, parent, false);
        PassengerViewHolder viewHolder = new PassengerViewHolder(view);

        return viewHolder;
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

    @Override
    protected RealmResults<RealmString> loadData(Realm realm) {

        ADTripInstance instance = realm.where(ADTripInstance.class).equalTo("original_id",mTripInstance).findFirst();
        // Returns null when the trip instance is not stored locally. Otherwise the passenger list
        // is queried with where().findAll() to get RealmResults the adapter can listen to.
        return (instance != null) ? instance.getPassengers().where().findAll() : null;

    }

    public static class PassengerViewHolder extends RecyclerView.ViewHolder{

        private final TextView name;
        private final ImageView avatar;
        private final ImageView phone;
        private final ImageView pin;

        public PassengerViewHolder(View itemView) {
            super(itemView);

            name = (TextView) itemView.findViewById(R.id.name);
            avatar = (ImageView) itemView.findViewById(R.id.avatar);
            phone = (ImageView) itemView.findViewById(R.id.phone_button);
            pin =(ImageView) itemView.findViewById(R.id.pin_button);

        }
    }
}
