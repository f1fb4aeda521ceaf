package com.qualarel.core.containers;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualarel.mma_v3.R;

/**
 * Row holder of one message in a private chat thread (layout trip_message_list_item): the bubble,
 * the text, the author's name, the date, the author's avatar and the arrows pointing to the
 * author's side.
 */
public class MessageViewHolder extends RecyclerView.ViewHolder {

    private final View mMessageLayout;
    private final TextView mText1;
    private final TextView mText2;
    private final TextView mText3;
    private final ImageView mAvatar;
    private final ImageView mArrowLeft;
    private final ImageView mArrowRight;

    public MessageViewHolder(View view) {
        super(view);
        mMessageLayout = view.findViewById(R.id.messageLayout);
        mText1 = (TextView) view.findViewById(R.id.text1);
        mText2 = (TextView) view.findViewById(R.id.text2);
        mText3 = (TextView) view.findViewById(R.id.text3);
        mAvatar = (ImageView) view.findViewById(R.id.creator_avatar);
        mArrowLeft = (ImageView) view.findViewById(R.id.arrow_left);
        mArrowRight = (ImageView) view.findViewById(R.id.arrow_right);
    }

    /**
     * The bubble whose background tells own messages from others'.
     */
    public View getMessageLayout() {
        return mMessageLayout;
    }

    /**
     * The message text.
     */
    public TextView getText1() {
        return mText1;
    }

    /**
     * The author's first name (empty for own messages).
     */
    public TextView getText2() {
        return mText2;
    }

    /**
     * The date the message was written.
     */
    public TextView getText3() {
        return mText3;
    }

    public ImageView getAvatar() {
        return mAvatar;
    }

    public ImageView getArrowLeft() {
        return mArrowLeft;
    }

    public ImageView getArrowRight() {
        return mArrowRight;
    }
}
