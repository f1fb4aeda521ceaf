/*
 * Row holder for a friend list item that exposes only the circular avatar view, looked up once
 * when the row is created.
 */
package com.qualarel.core.containers;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.qualarel.mma_v3.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class FacebookFriendContainer extends RecyclerView.ViewHolder{

    private CircleImageView mAvatar;

    public FacebookFriendContainer(View itemView) {
        super(itemView);
        mAvatar = (CircleImageView) itemView.findViewById(R.id.facebook_friend_avatar);
    }

    public CircleImageView getAvatar() {
        return mAvatar;
    }

}
