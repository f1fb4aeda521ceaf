/*
 * Holds the child views of one simple trip row in a RecyclerView list. The constructor looks up
 * each child by id once, when the holder is created. The getters then return those same
 * references, so the code that binds data can fill the row again and again without repeating the
 * lookups. Apart from those view references the holder keeps no state, and nothing in it sets
 * text, images or visibility.
 */
package com.qualarel.core.containers;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualarel.mma_v3.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Container for simple trip RecyclerView items
 */
public class SimpleTripViewContainer extends RecyclerView.ViewHolder {
     private CircleImageView mAvatar;
     private CardView mCard;
     private TextView mName;
     private TextView mContribution;
     private ImageView mTransportCar;
     private ImageView mTransportBike;
     private ImageView mTransportPassenger;
     private TextView mDays;
     private TextView mHours;
     private Button mButton;
     private TextView mMessage;

     /**
      * findViewById returns null for an id that the inflated layout lacks, so the matching getter
      * then returns null. Each cast assumes the id names a view of that type; if it does not, the
      * cast throws a ClassCastException while the holder is being built.
      */
     public SimpleTripViewContainer(View itemView) {
          super(itemView);
          mCard = (CardView) itemView.findViewById(R.id.card_layout);
          mName = (TextView) itemView.findViewById(R.id.name);
          mAvatar = (CircleImageView) itemView.findViewById(R.id.avatar);
          mContribution = (TextView) itemView.findViewById(R.id.price);
          mTransportCar = (ImageView) itemView.findViewById(R.id.typeCar);
          mTransportBike = (ImageView) itemView.findViewById(R.id.typeBike);
          mTransportPassenger = (ImageView) itemView.findViewById(R.id.typePassenger);
          mDays = (TextView) itemView.findViewById(R.id.days);
          mHours = (TextView) itemView.findViewById(R.id.hours);
          mButton = (Button) itemView.findViewById(R.id.follow);
          mMessage = (TextView) itemView.findViewById(R.id.message);
     }

     public CardView getCard(){ return mCard; }

     public CircleImageView getAvatar(){
          return mAvatar;
     }

     public TextView getName(){
          return mName;
     }

     public TextView getContribution(){
          return mContribution;
     }

     public ImageView getTransportCar(){
          return mTransportCar;
     }

     public ImageView getTransportBike(){
          return mTransportBike;
     }

     public ImageView getTransportPassenger(){
          return mTransportPassenger;
     }

     public TextView getDays(){
          return mDays;
     }

     public TextView getHours(){
          return mHours;
     }

     public Button getButton(){ return mButton; };

     public TextView getMessage(){ return mMessage; };
}
