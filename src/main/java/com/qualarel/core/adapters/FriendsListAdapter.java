/*
 * Loads, page by page, the mutual friends between the current user and another user into a
 * RecyclerView, with an optional progress row at the end. The constructor requests the first page.
 * getMoreFriends sends the stored next code, merges the returned friends while skipping any whose
 * name is already listed, and compares the server's total with the list size to decide whether
 * more pages remain. isInProgress drives both getItemCount and getItemViewType, so the progress
 * footer sits in the slot just past the last friend. Each friend row shows a Facebook button and
 * an in-app profile button only when the matching id is present.
 */
package com.qualarel.core.adapters;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualarel.core.activities.ProfileActivity;
import com.qualarel.core.api.BaseAPICallback;
import com.qualarel.core.model.FacebookMutualFriend;
import com.qualarel.core.model.FacebookMutualFriendsPayload;
import com.qualarel.core.service.request.FacebookMutualFriendsRequest;
import com.qualarel.mma_v3.R;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

public class FriendsListAdapter extends RecyclerView.Adapter {

    /**
     * True while a page request is outstanding; it adds one extra item, the progress footer.
     */
    private boolean isInProgress;
    /**
     * Starts true and turns false once the list size reaches the server's reported total. Nothing
     * here reads it except canGetMoreFriends(), so callers decide when to ask for more.
     */
    private boolean canGetMoreFriends = true;
    private ArrayList<FacebookFriend> friendsList = new ArrayList<>();
    private Context context;
    private String otherUserId;
    /**
     * Paging cursor: empty for the first request, then replaced by the server's next link only
     * while more friends remain.
     */
    private String nextCode;



    public class FriendViewHolder extends RecyclerView.ViewHolder {
        private TextView name;
        private CircleImageView avatar;
        private ImageView facebookProfileButton;
        private ImageView adedoProfileButton;


        public FriendViewHolder(View itemView) {
            super(itemView);
            avatar = (CircleImageView) itemView.findViewById(R.id.facebook_avatar);
            name = (TextView) itemView.findViewById(R.id.facebook_name);
            facebookProfileButton = (ImageView) itemView.findViewById(R.id.facebook_profile_button);
            adedoProfileButton = (ImageView) itemView.findViewById(R.id.adedo_profile_button);
        }
    }

    /**
     * otherUserId must be assigned before getMoreFriends runs, because the request is built from
     * it.
     */
    public FriendsListAdapter(Context context, String otherUserId) {
        this.otherUserId = otherUserId;
        this.context = context;
        nextCode = "";
        // Set in the constructor, before any observer is registered, as RecyclerView requires.
        setHasStableIds(true);
        // Starts the first network request as soon as the adapter is constructed.
        getMoreFriends();
    }

    public void setIsInProgress(boolean isInProgress) {
        this.isInProgress = isInProgress;
        // A full refresh is used because toggling progress adds or removes the footer row,
        // changing the item count by one.
        notifyDataSetChanged();
    }

    public enum ItemType {
        ITEM,
        PROGRESS
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 5 friends and a request in progress, the count is 6 and position 5 gets
        // the PROGRESS type.
        return (isInProgress && position >= friendsList.size()) ? ItemType.PROGRESS.ordinal() : ItemType.ITEM.ordinal();
    }

    public boolean hasProgress() {
        return isInProgress;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == ItemType.PROGRESS.ordinal()) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_progress_footer, parent, false);
            // The progress footer holder gets no binding in onBindViewHolder.
            holder = new ProgressContainer(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.facebook_friend, parent, false);
            holder = new FriendViewHolder(view);
            view.setTag(holder);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holde, final int position) {
        // Only friend rows are bound; the progress footer needs no data.
        if (holde instanceof FriendViewHolder) {
            Picasso.with(context).load(friendsList.get(position).avatarURL).into(((FriendViewHolder) holde).avatar);
            ((FriendViewHolder) holde).name.setText(friendsList.get(position).name);
            // A facebookID of 0 means no Facebook account, so the button is hidden. Both buttons
            // are set visible or gone on every bind because holders are recycled and would
            // otherwise keep the previous row's state.
            if (friendsList.get(position).facebookID != 0) {
                ((FriendViewHolder) holde).facebookProfileButton.setVisibility(View.VISIBLE);
                ((FriendViewHolder) holde).facebookProfileButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Uri uri;
                        String url = "https://www.facebook.com/" + friendsList.get(position).facebookID;
                        try {
                            // getPackageInfo throws NameNotFoundException when the Facebook app
                            // package is not installed; the catch then falls back to opening the
                            // plain web URL.
                            context.getApplicationContext().getPackageManager().getPackageInfo("com.facebook.katana", 0);
                            uri = Uri.parse("fb://facewebmodal/f?href=" + url);
                        } catch (PackageManager.NameNotFoundException e) {
                            uri = Uri.parse(url);
                        }

                        Intent fbIntent = new Intent(Intent.ACTION_VIEW, uri);
                        context.startActivity(fbIntent);
                    }
                });
            }
            else {
                ((FriendViewHolder) holde).facebookProfileButton.setVisibility(View.GONE);
            }

            // A null or empty id hides the in-app profile button.
            if (friendsList.get(position).originalAdedoID != null && !friendsList.get(position).originalAdedoID.isEmpty())
            {
                ((FriendViewHolder) holde).adedoProfileButton.setVisibility(View.VISIBLE);
                ((FriendViewHolder) holde).adedoProfileButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, ProfileActivity.class);
                        // The profile screen receives the friend's original id under the "trip_id"
                        // key.
                        intent.putExtra("trip_id", friendsList.get(position).originalAdedoID);
                        context.startActivity(intent);
                    }
                });
            }
            else {
                ((FriendViewHolder) holde).adedoProfileButton.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // One extra row while loading; see getProgressCount.
        return friendsList.size() + getProgressCount();
    }

    @Override
    public long getItemId(int position) {
        // Stable ids come from the token's hash. The footer position past the last friend always
        // gets id 0.
        return friendsList.size() <= position ? 0 : friendsList.get(position).token.hashCode();
    }

    public int getProgressCount() {
        return isInProgress ? 1 : 0;
    }

    public boolean canGetMoreFriends()
    {
        return canGetMoreFriends;
    }

    /**
     * Nothing here checks isInProgress or canGetMoreFriends, so callers must avoid sending
     * overlapping or surplus requests.
     */
    public void getMoreFriends()
    {
        FacebookMutualFriendsRequest request = new FacebookMutualFriendsRequest(otherUserId);
        request.setNext(nextCode);
        // The footer is shown before the request is sent, so it is visible for the whole wait.
        setIsInProgress(true);
        request.executeRequest(new BaseAPICallback<FacebookMutualFriendsPayload>() {
            @Override
            public void onFailure(Call<FacebookMutualFriendsPayload> call, Throwable t) {
                super.onFailure(call, t);
                // A failure only hides the footer; nextCode and canGetMoreFriends stay as they
                // were, so calling again repeats the same page.
                setIsInProgress(false);
            }

            @Override
            public void onResponse(Call<FacebookMutualFriendsPayload> call, Response<FacebookMutualFriendsPayload> response) {
                super.onResponse(call, response);
                if (isResoponseOK() && response.body() != null)
                {
                    // Duplicates are detected by name with a linear scan, so a second friend with
                    // the same name as a listed one is not added.
                    for (FacebookMutualFriend newFriend : response.body().getMutualFriends())
                    {
                        boolean needsToBeAdded = true;
                        for (FacebookFriend listFriend : friendsList) {
                            if (listFriend.name.equals(newFriend.getName()))
                            {
                                needsToBeAdded = false;
                                break;
                            }
                        }
                        if (needsToBeAdded) {
                            FacebookFriend friend = new FacebookFriend();
                            friend.name = newFriend.getName();
                            friend.avatarURL = newFriend.getPicture();
                            friend.facebookID = newFriend.getId();
                            friend.token = newFriend.getToken();
                            friend.originalAdedoID = newFriend.getAdedoId();
                            friendsList.add(friend);
                        }

                    }
                    // Example: total 30 and 25 listed after merging means more remain and the next
                    // link is stored; a total of 25 stops paging and leaves nextCode unchanged.
                    if (response.body().getTotalMutualFriends() > friendsList.size())
                    {
                        canGetMoreFriends = true;
                        nextCode = response.body().getNextLink();
                    }
                    else
                    {
                        canGetMoreFriends = false;
                    }
                    notifyDataSetChanged();
                }
                // Runs after both good and bad responses, so the footer is always removed once the
                // call completes.
                setIsInProgress(false);
            }
        });
    }

    /**
     * The adapter's own copy of a merged friend; token feeds getItemId, and the two ids control
     * button visibility.
     */
    private class FacebookFriend
    {
        String name;
        String avatarURL;
        long facebookID;
        String token;
        String originalAdedoID;
    }

}
