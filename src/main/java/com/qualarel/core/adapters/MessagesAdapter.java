/*
 * Lists every chat stored in Realm, most recently updated first, and registers on the live results
 * so the list follows database changes. Each row shows the recipient, looked up by the chat's
 * to-user id: avatar, full name and a link to the profile. It also shows a relative update date,
 * the newest message text from a per-chat query, and a "new" marker when the chat is unread.
 * Tapping the row passes the chat id to MessagesActivity, but only when the adapter's context is
 * that activity.
 */
package com.qualarel.core.adapters;

import android.content.Context;
import android.content.Intent;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.qualarel.core.activities.MessagesActivity;
import com.qualarel.core.activities.ProfileActivity;
import com.qualarel.core.containers.MessageContainer;
import com.qualarel.core.model.ADChat;
import com.qualarel.core.model.ADMessage;
import com.qualarel.core.model.ADUser;
import com.qualarel.mma_v3.R;
import com.squareup.picasso.Picasso;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

public class MessagesAdapter extends AbstractRealmAdapter<ADChat, MessageContainer>{

    private static final String TAG = MessagesAdapter.class.getSimpleName();

    public MessagesAdapter(Realm realm, Context context) {
        super(realm, context);
        mRealm = realm;
        mContext = context;
        mResults = loadData(mRealm);
        // Registering on the live results lets Realm changes refresh the list.
        mResults.addChangeListener(this);
        setHasStableIds(true);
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

        // Stable ids come from the hash of the chat's server id.
        return mResults.get(i).getOriginal_id().hashCode();

    }

    @Override
    protected RealmResults<ADChat> loadData(Realm realm) {

        return realm.where(ADChat.class)
                .findAllSorted("updatedAt", Sort.DESCENDING);

    }

    @Override
    public MessageContainer onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflated with the stored context rather than the parent's.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_private_chat,
                parent, false);
        MessageContainer viewHolder = new MessageContainer(view);
        view.setTag(viewHolder);

        return viewHolder;

    }

    @Override
    public void onBindViewHolder(MessageContainer holder, int position) {

        final ADChat currentChat = mResults.get(position);
        // Returns null when the recipient is not stored locally; both branches below handle that
        // case.
        ADUser recipient = mRealm.where(ADUser.class).equalTo("original_id", currentChat.getToUserId()).findFirst();
        // A missing recipient or empty avatar falls back to the placeholder, which also overwrites
        // a recycled holder's picture.
        if (recipient != null && recipient.getAvatar() != null && !recipient.getAvatar().isEmpty())
        {
            Picasso.with(mContext).load(recipient.getAvatar()).into(holder.getAvatar());
        }
        else {
            Picasso.with(mContext).load(R.drawable.ic_profile).into(holder.getAvatar());
        }

        // The name and profile link are set only for a known recipient. Otherwise the name is
        // cleared and the avatar has no click listener.
        if (recipient != null) {
            // Java string concatenation turns a null name part into the text "null".
            holder.getName().setText(recipient.getFirst_name() + " "
                    + recipient.getLast_name());
            holder.getAvatar().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    String userId = currentChat.getToUserId();
                    String chatId = currentChat.getOriginal_id();
                    Intent intent = new Intent(mContext, ProfileActivity.class);
                    // The profile screen receives the recipient's user id under the "trip_id" key.
                    intent.putExtra("trip_id", userId);
                    mContext.startActivity(intent);

                }
            });
        } else {
            holder.getName().setText("");
            // Clearing the listener stops a recycled holder from opening the previous recipient's
            // profile.
            holder.getAvatar().setOnClickListener(null);
        }

        final String chatId = currentChat.getOriginal_id();

        holder.getMessageLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any other hosting context ignores the tap.
                if (mContext == null || !(mContext instanceof MessagesActivity)) {
                    return;
                }
                ((MessagesActivity) mContext).transitionToMessagesDetail(chatId);
            }
        });

        // Day resolution is used for both the minimum and the transition, so updates within the
        // last day get relative wording and older ones an abbreviated date, each with the time.
        holder.getDate().setText(DateUtils.getRelativeDateTimeString(mContext,
                currentChat.getUpdatedAt().getTime(),
                DateUtils.DAY_IN_MILLIS,
                DateUtils.DAY_IN_MILLIS,
                DateUtils.FORMAT_ABBREV_RELATIVE));
        // Queried on every bind; sorting newest first makes first() the latest message.
        RealmResults<ADMessage> results = mRealm.where(ADMessage.class)
                .equalTo("chatId", currentChat.getOriginal_id())
                .findAllSorted("createdAt", Sort.DESCENDING);
        if (results.size() > 0) {
            ADMessage lastMessage = results.first();
            if (lastMessage != null) {
                holder.getLastMessage().setText(lastMessage.getMessage());
            } else {
                holder.getLastMessage().setText("");
            }
        }
        else
        {
            // Chats without messages clear the text so a recycled row does not show an old
            // preview.
            holder.getLastMessage().setText("");
        }
        // Visibility is set in both branches so recycled rows always reflect this chat's read
        // state.
        if (currentChat.isRead()) {
            holder.getNew().setVisibility(View.INVISIBLE);
        } else {
            holder.getNew().setVisibility(View.VISIBLE);
        }
    }


}
