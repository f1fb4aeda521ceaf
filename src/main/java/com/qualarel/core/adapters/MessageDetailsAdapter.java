/*
 * Shows one chat's messages from Realm, oldest first, as a two-sided conversation. The constructor
 * queries once and registers this adapter as a change listener on the live results. Messages whose
 * user id equals loggedUsername get the "me" background, a right arrow and no avatar or name.
 * Other messages get the left arrow, an avatar and the author's first name when that author is
 * stored locally. Avatar taps are passed with the row position to an optional Callback.
 */
package com.qualarel.core.adapters;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualarel.core.containers.MessageViewHolder;
import com.qualarel.core.model.ADMessage;
import com.qualarel.core.model.ADUser;
import com.qualarel.mma_v3.R;
import com.squareup.picasso.Picasso;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.text.SimpleDateFormat;

public class MessageDetailsAdapter extends AbstractRealmAdapter<ADMessage, MessageViewHolder> {

    private static final String TAG = MessageDetailsAdapter.class.getSimpleName();
    private String loggedUsername;
    private String mChatId;

    /**
     * Implemented by the host to react to avatar taps; the adapter passes only the row position.
     */
    public interface Callback
    {
        void onClickAvatar(int position);
    }

    Callback mCallback;

    public MessageDetailsAdapter(Realm realm, Context context, String chatId) {
        setHasStableIds(true);
        // mChatId and mRealm must be set before loadData, because its query filters on the chat id
        // and runs on the mRealm field.
        mChatId = chatId;
        mRealm = realm;
        mContext = context;
        mResults = loadData(mRealm);
        // Listening on the live results lets the adapter refresh when messages for this chat
        // change in Realm.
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

    @Override
    public long getItemId(int i) {

        // Stable ids come from the hash of the message's server id.
        return mResults.get(i).getOriginal_id().hashCode();

    }

    public void setUsername (String username)
    {
        // No refresh is triggered here, so rows already bound keep their old side until they are
        // rebound; call this before the list is shown.
        loggedUsername = username;
    }

    @Override
    protected RealmResults<ADMessage> loadData(Realm realm) {
        // Uses the mRealm field rather than the parameter; in the constructor they are the same
        // object.
        return mRealm.where(ADMessage.class).equalTo("chatId", mChatId)
                .findAllSorted("createdAt", Sort.ASCENDING);
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.trip_message_list_item, parent, false);
        MessageViewHolder viewHolder = new MessageViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final MessageViewHolder viewHolder, final int position) {
        ADMessage message = mResults.get(position);
        // Looked up on every bind; the result is null when the author is not stored locally.
        ADUser messageCreator = mRealm.where(ADUser.class).equalTo("original_id", message.getUserId()).findFirst();
        viewHolder.getAvatar().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a registered callback the tap does nothing; the position is the one
                // captured at bind time.
                if (mCallback != null)
                {
                    mCallback.onClickAvatar(position);
                }
            }
        });
        viewHolder.getText1().setText(message.getMessage());
        // Two-digit day, month and year, followed by 24-hour time with seconds.
        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yy HH:mm:ss");
        viewHolder.getText3().setText(df.format(message.getCreatedAt()));
        // The message's user id is what gets compared with loggedUsername, so setUsername must be
        // given a user id.
        String username = message.getUserId();

        // The message author may not be stored locally
        String firstname = messageCreator != null ? messageCreator.getFirst_name() : null;
        // Set a background color based on whether the user is me.
        if (username == null || !username.equals(loggedUsername)) {
            // View.setBackground exists only from API 16; on older versions the layout's own
            // background is kept.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                viewHolder.getMessageLayout().setBackground(mContext.getResources().getDrawable(R.drawable.listview_item));
            }
            if (firstname != null) {
                viewHolder.getText2().setText(firstname);
            } else {
                // Cleared explicitly so a recycled holder does not keep another author's name.
                viewHolder.getText2().setText("");
            }
            viewHolder.getAvatar().setVisibility(View.VISIBLE);
            viewHolder.getArrowLeft().setVisibility(View.VISIBLE);
            viewHolder.getArrowRight().setVisibility(View.INVISIBLE);
        } else if(username != null && username.equals(loggedUsername)){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                viewHolder.getMessageLayout().setBackground(mContext.getResources().getDrawable(R.drawable.trip_wall_listview_item_me));
            }
            viewHolder.getText2().setText("");
            viewHolder.getAvatar().setVisibility(View.INVISIBLE);
            viewHolder.getArrowLeft().setVisibility(View.INVISIBLE);
            viewHolder.getArrowRight().setVisibility(View.VISIBLE);


        }
        String avatar = messageCreator != null ? messageCreator.getAvatar() : null;
        // A null or empty avatar loads the placeholder drawable, so a recycled view never keeps a
        // previous author's picture.
        if (!TextUtils.isEmpty(avatar)) {
            Picasso.with(mContext).load(avatar)
                    .into(viewHolder.getAvatar());
        } else {
            Picasso.with(mContext).load(R.drawable.ic_profile_picture)
                    .into(viewHolder.getAvatar());
        }
    }

    public void setCallbackListener(Callback listener)
    {
        // Replaces any earlier listener; passing null turns avatar taps off.
        mCallback = listener;
    }

    public static class TripMessageViewHolder extends RecyclerView.ViewHolder {

        private final View messageLayout;
        private final TextView text1;
        private final TextView text2;
        private final TextView text3;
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
}
