package com.qualarel.core.containers;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualarel.mma_v3.R;

/**
 * Row holder of a private chat in the chat list (layout item_private_chat): the other person's
 * avatar and name, the date of the last activity, the last message and the unread marker.
 */
public class MessageContainer extends RecyclerView.ViewHolder {

    private View mMessageLayout;
    private ImageView mAvatar;
    private TextView mName;
    private TextView mDate;
    private TextView mLastMessage;
    private View mNew;

    public MessageContainer(View itemView) {
        super(itemView);
        mMessageLayout = itemView.findViewById(R.id.messageLayout);
        mAvatar = (ImageView) itemView.findViewById(R.id.avatar);
        mName = (TextView) itemView.findViewById(R.id.name);
        mDate = (TextView) itemView.findViewById(R.id.date_tv);
        mLastMessage = (TextView) itemView.findViewById(R.id.message);
        mNew = itemView.findViewById(R.id.status_marker);
    }

    /**
     * The tappable area of the row that opens the chat.
     */
    public View getMessageLayout() {
        return mMessageLayout;
    }

    public ImageView getAvatar() {
        return mAvatar;
    }

    public TextView getName() {
        return mName;
    }

    public TextView getDate() {
        return mDate;
    }

    public TextView getLastMessage() {
        return mLastMessage;
    }

    /**
     * The marker shown while the chat has unread messages.
     */
    public View getNew() {
        return mNew;
    }
}
