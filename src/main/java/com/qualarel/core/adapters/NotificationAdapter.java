/*
 * Shows stored notifications newest first in a RecyclerView, capped at 20 rows, each with the
 * actor's avatar, an HTML description, a formatted time and a background colored by read state.
 * Clicks on the row, its two buttons and the avatar go to an optional Callback set through
 * setCallbackListener. With no callback set, those clicks do nothing.
 */
package com.qualarel.core.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualarel.core.model.ADNotification;
import com.qualarel.core.model.ADUser;
import com.qualarel.mma_v3.R;
import com.squareup.picasso.Picasso;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.text.SimpleDateFormat;
import java.util.Date;

public class NotificationAdapter extends AbstractRealmAdapter<ADNotification, RecyclerView.ViewHolder> {

    /**
     * Null until setCallbackListener is called; every listener reads it at click time.
     */
    Callback mCallback;

    /**
     * Each method receives the notification of the clicked row.
     */
    public interface Callback {
        public void onClick1(ADNotification adNotification);
        public void onClick2(ADNotification adNotification);
        public void onClickAvatar(ADNotification adNotification);
        public void onNotificationClick(ADNotification adNotification);
    }

    public NotificationAdapter(Context context, Realm realm) {
        super(realm, context);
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
    protected RealmResults<ADNotification> loadData(Realm realm) {
        // Sorting by timestamp descending puts the newest at index 0, so the cap in getItemCount
        // keeps the 20 newest.
        final RealmResults<ADNotification> results = realm.where(ADNotification.class).findAllSorted("timestamp", Sort.DESCENDING);
        return results;
    }

    @Override
    public int getItemCount() {
        // Example: 35 stored notifications give 20 rows, while 7 give 7; header, footer and
        // progress counts are then added.
        int finalCount = getCount();
        if (getCount() > 20) {
            //LIMIT NOTIFICATIONS TO 20
            finalCount = 20;
        }
        final int itemCount = getHeaderCount() + finalCount + getFooterCount() + getProgressCount();
        return itemCount;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.notification_list_item, parent, false);
        NotificationContainer viewHolder = new NotificationContainer(v);
        v.setTag(viewHolder);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final NotificationContainer viewHolder = (NotificationContainer) holder;
        // The position indexes straight into the query results.
        final ADNotification notification = mResults.get(position);
        // actor is null when no user with the notification's actor id is stored; the avatar code
        // below handles that case.
        ADUser actor = mRealm.where(ADUser.class).equalTo("original_id",notification.getActor_id()).findFirst();

        viewHolder.background.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mCallback != null) mCallback.onNotificationClick(notification);
            }
        });

        viewHolder.btn1.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mCallback != null) mCallback.onClick1(notification);
            }
        });
        viewHolder.btn2.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mCallback != null) mCallback.onClick2(notification);
            }
        });
        viewHolder.avatar.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mCallback != null) mCallback.onClickAvatar(notification);
            }
        });

        boolean isRead = notification.isRead();
        // Both branches set a color because RecyclerView reuses holders, so a read row never keeps
        // an earlier unread tint.
        if (isRead) {
            //#ffffff
            viewHolder.background.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        } else {
            //light blue
            viewHolder.background.setBackgroundColor(mContext.getResources().getColor(R.color.twenty_five_light_blue));
        }
        String description = notification.getDescription();
        // The description is rendered as styled HTML text, and text1 is set only when a
        // description exists.
        if (description != null) {
            viewHolder.text1.setText(Html.fromHtml(description));
        }
        long ts = notification.getTimestamp().getTime();
        // Only a positive epoch-millisecond time is shown, formatted in the default locale, for
        // example as "Mar 5 14:07".
        if (ts > 0) {
            Date date = new Date(ts);
            SimpleDateFormat df = new SimpleDateFormat("MMM d HH:mm");
            String dateString = df.format(date);
            viewHolder.text2.setText(dateString);
        }
        String avatar_url = actor != null ? actor.getAvatar() : null;
        // An empty or null URL, or no stored actor, shows the layout's default image.
        if (!TextUtils.isEmpty(avatar_url)) {
            Picasso.with(mContext).load(avatar_url).into(viewHolder.avatar);
        } else {
            Picasso.with(mContext).load(R.drawable.ic_profile).into(viewHolder.avatar);
        }
    }

    public void setCallbackListener(Callback callback) {
        mCallback = callback;
    }

    /**
     * Holds a row's views, found once by id; the private fields stay reachable from the adapter
     * because this class is nested in it.
     */
    public static class NotificationContainer extends RecyclerView.ViewHolder {

        public TextView text1;
        public TextView text2;
        private Button btn1;
        private Button btn2;
        private ImageView avatar;
        private View background;

        public NotificationContainer(View v) {
            super(v);
            this.text1 = (TextView)v.findViewById(R.id.text1);
            this.text2 = (TextView)v.findViewById(R.id.text2);
            this.btn1 = (Button)v.findViewById(R.id.btn1);
            this.btn2 = (Button)v.findViewById(R.id.btn2);
            this.avatar = (ImageView)v.findViewById(R.id.creator_avatar);
            // This one view takes the row click and also carries the read or unread background
            // color.
            this.background = v.findViewById(R.id.notification_layout);
        }
    }
}
