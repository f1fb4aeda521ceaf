/*
 * Shows friends as avatars in a RecyclerView, with each tap resolved to an in-app profile through
 * a server request. setFriendList swaps in the whole list and rebinds every row. Tapping an avatar
 * sends a request with that friend's id. A usable response opens ProfileActivity for the returned
 * user; otherwise a toast reports the failure.
 */
package com.qualarel.core.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.qualarel.core.activities.ProfileActivity;
import com.qualarel.core.api.BaseAPICallback;
import com.qualarel.core.containers.FacebookFriendContainer;
import com.qualarel.core.model.ADUser;
import com.qualarel.core.object.FacebookFriendFromSDK;
import com.qualarel.core.service.request.FacebookAdedoUserRequest;
import com.qualarel.mma_v3.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

public class FacebookFriendsAdapter extends RecyclerView.Adapter<FacebookFriendContainer> {

    /**
     * Starts empty, so getItemCount is 0 until setFriendList is called.
     */
    private ArrayList<FacebookFriendFromSDK> mFriendList = new ArrayList<>();
    /**
     * Used for Picasso loads, toasts and starting ProfileActivity from the click callback.
     */
    private Context mContext;

    public FacebookFriendsAdapter(Context context) {
        mContext = context;
    }

    @Override
    public FacebookFriendContainer onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.facebook_friend_small_list_item, parent, false);
        FacebookFriendContainer vh = new FacebookFriendContainer(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(FacebookFriendContainer holder, int position) {

        // Picasso loads asynchronously into the holder's avatar view, which replaces whatever a
        // recycled holder showed before.
        Picasso.with(mContext).load(mFriendList.get(position).getAvatar()).into(holder.getAvatar());
        // Captured as a final local so the click listener sends the id of the friend bound at this
        // moment.
        final String userId = mFriendList.get(position).getId();
        holder.getAvatar().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                FacebookAdedoUserRequest mAdedoUserRequest = new FacebookAdedoUserRequest(userId);
                mAdedoUserRequest.executeRequest(new BaseAPICallback<ADUser>() {
                    @Override
                    public void onResponse(Call<ADUser> call, Response<ADUser> response) {
                        // The base callback's handling runs first, then isResoponseOK() decides
                        // between opening the profile and showing the toast.
                        super.onResponse(call, response);
                        if (isResoponseOK() && response.body() != null) {
                            Intent intent = new Intent(mContext, ProfileActivity.class);
                            // The "trip_id" extra carries the user's original id, which
                            // ProfileActivity receives under that key.
                            intent.putExtra("trip_id", response.body().getOriginal_id());
                            mContext.startActivity(intent);
                        } else {
                            Toast.makeText(mContext, R.string.couldnt_retrieve_facebook_friend, Toast.LENGTH_SHORT).show();
                        }
                    }
                });

            }
        });

    }

    @Override
    public int getItemCount() {

        return mFriendList.size();
    }

    public void setFriendList(ArrayList<FacebookFriendFromSDK> friendList) {

        // Keeps the caller's list by reference rather than copying it, so later changes to that
        // list show up on the next bind. A null list would make getItemCount throw.
        mFriendList = friendList;
        notifyDataSetChanged();
    }


}
