/*
 * Shows one trip's wall messages from Realm, oldest first, in a RecyclerView. The constructor
 * queries the messages for mTripId and registers the adapter for Realm change notifications. Each
 * row is styled as either the logged-in user's message or someone else's, by comparing the
 * message's user_id with the value given to setUsername. Avatar taps are reported as the row
 * position through Callback. The list has no header, footer or progress rows.
 */
package com.qualarel.core.adapters;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualarel.core.model.ADTripMessage;
import com.qualarel.core.model.ADUser;
import com.qualarel.mma_v3.R;
import com.squareup.picasso.Picasso;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.text.SimpleDateFormat;

public class TripMessageAdapter extends AbstractRealmAdapter<ADTripMessage, TripMessageAdapter.TripMessageViewHolder> {

    private static final String TAG = TripMessageAdapter.class.getSimpleName();
    /**
     * Compared with each message's user_id; until setUsername is called it is null, so every
     * message is drawn as someone else's.
     */
    private String loggedUsername;

    /**
     * Set through setCallbackListener; avatar taps are ignored while it is null.
     */
    Callback mCallback;

    public static class TripMessageViewHolder extends RecyclerView.ViewHolder {
        private final TextView text1;
        private final TextView text2;
        private final TextView text3;

        private final View messageLayout;

        private final ImageView avatar;
        private final ImageView arrowLeft;
        private final ImageView arrowRight;

        public TripMessageViewHolder(View view) {
            super(view);

            messageLayout = view.findViewById(R.id.messageLayout);
            text1 = (TextView) view.findViewById(R.id.text1);
            text2 = (TextView) view.findViewById(R.id.text2);
            text3 = (TextView) view.findViewById(R.id.text3);
            avatar = (ImageView) view.findViewById(R.id.creator_avatar);
            arrowLeft = (ImageView) view.findViewById(R.id.arrow_left);
            arrowRight = (ImageView) view.findViewById(R.id.arrow_right);
        }
    }

    private String mTripId;

    public TripMessageAdapter(Realm realm, Context context, String tripId) {
        // Stable ids let RecyclerView match rows across data changes; each id is the String
        // hashCode of the message's original_id.
        setHasStableIds(true);
        // mTripId and mRealm must be assigned before loadData runs, because its query reads both
        // fields rather than its parameter.
        mTripId = tripId;
        mRealm = realm;
        mContext = context;
        mResults = loadData(realm);
        // The adapter registers itself so changes to these results reach it.
        mResults.addChangeListener(this);
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int i) {
        return mResults.get(i).getOriginal_id().hashCode();
    }

    public void setUsername(String username){
        loggedUsername = username;
    }
    @Override
    public TripMessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.trip_message_list_item, parent, false);
        TripMessageViewHolder viewHolder = new TripMessageViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(TripMessageViewHolder viewHolder, final int position) {
        ADTripMessage message = mResults.get(position);
        ADUser messageCreator = mRealm.where(ADUser.class).equalTo("original_id", message.getUser_id()).findFirst();

        viewHolder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) {
                    // Reports the position captured when this row was last bound, not a message
                    // id.
                    mCallback.onClickAvatar(position);
                }
            }
        });

        viewHolder.text1.setText(message.getComment());
        // Formats as two-digit day, month and year followed by 24-hour time with seconds, using
        // the device's default locale and time zone.
        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yy HH:mm:ss");
        viewHolder.text3.setText(df.format(message.getCreated_at()));

        String username = message.getUser_id();
        // The message's creator may not be stored locally.
        String firstname = messageCreator != null ? messageCreator.getFirst_name() : null;

        // A null user_id is shown as someone else's message.
        if(username == null || !username.equals(loggedUsername)) {
            // Both backgrounds are set only on API 16 and above; older devices keep whatever the
            // layout defines.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                viewHolder.messageLayout.setBackground(mContext.getResources().getDrawable(R.drawable.listview_item));
            viewHolder.text2.setText(firstname != null ? firstname : "");

            viewHolder.avatar.setVisibility(View.VISIBLE);
            viewHolder.arrowLeft.setVisibility(View.VISIBLE);
            viewHolder.arrowRight.setVisibility(View.INVISIBLE);
        }else if(username != null && username.equals(loggedUsername)){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                viewHolder.messageLayout.setBackground(mContext.getResources().getDrawable(R.drawable.trip_wall_listview_item_me));
            viewHolder.text2.setText("");

            viewHolder.avatar.setVisibility(View.INVISIBLE);
            viewHolder.arrowLeft.setVisibility(View.INVISIBLE);
            viewHolder.arrowRight.setVisibility(View.VISIBLE);
        }

        // An avatar URL is loaded when non-empty; otherwise the placeholder is loaded explicitly
        // so a recycled row does not keep the previous sender's picture.
        String avatar = messageCreator != null ? messageCreator.getAvatar() : null;
        if(!TextUtils.isEmpty(avatar)) {
            Picasso.with(mContext).load(avatar).into(viewHolder.avatar);
        }else{
            Picasso.with(mContext).load(R.drawable.ic_profile_picture).into(viewHolder.avatar);
        }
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
    protected RealmResults<ADTripMessage> loadData(Realm realm) {
        Log.d(TAG, "Querying messages for trip : " + mTripId);
        // Filters on trip_original_id equal to mTripId and sorts ascending by created_at, so the
        // newest message is last.
        return mRealm.where(ADTripMessage.class).equalTo("trip_original_id", mTripId).findAllSorted("created_at", Sort.ASCENDING);
    }

    public void setCallbackListener(Callback listener) {
        mCallback = listener;
    }

    public interface Callback {
        void onClickAvatar(int position);
    }
}
