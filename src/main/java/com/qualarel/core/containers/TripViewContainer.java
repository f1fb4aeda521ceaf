/*
 * Binds one trip to the views of a RecyclerView row and hands the status, button and date display
 * to strategy objects that can be swapped. The constructor looks up every child view once, and
 * many of them may be missing from a given layout. For each bind, resetContainer first returns the
 * views to a hidden, blank default and clears the strategies. fillMainTripData then fills in the
 * addresses, avatar, transport icon, contribution, comments and restrictions, the caller sets the
 * strategies that apply, and fillTripWithSelectedStrategies runs them. Resetting first matters
 * because the fill step only switches some views on, so a recycled row would otherwise keep state
 * from its previous trip.
 */
package com.qualarel.core.containers;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualarel.core.AdedoApplication;
import com.qualarel.core.containers.strategies.actionButton.TripButtonsStrategy;
import com.qualarel.core.containers.strategies.date.TripDateStrategy;
import com.qualarel.core.containers.strategies.tripStatus.TripStatusStrategy;
import com.qualarel.core.model.ADTrip;
import com.qualarel.core.model.ADTripInstance;
import com.qualarel.core.model.ADUser;
import com.qualarel.mma_v3.R;
import com.squareup.picasso.Picasso;

/**
 * Container for Trip RecyclerView's
 */
public class TripViewContainer extends RecyclerView.ViewHolder implements View.OnClickListener {

     /**
      * These views are public so outside code can change them directly. Any of them is null when
      * the inflated layout lacks its id, which is why most of the code below checks them before
      * use.
      */
     public LinearLayout tripBackground;
     public TextView status;
     public TextView originAddress;
     public TextView destinationAddress;
     public TextView originAddressDetails;
     public TextView destinationAddressDetails;
     public LinearLayout quotaContributionLayout;
     public TextView contribution;
     public TextView comments;
     public TextView starDate;
     public TextView startTime;
     /**
      * These are the per-weekday time views and the rows that wrap them. resetContainer hides the
      * rows, but nothing in this class fills or shows them.
      */
     public TextView mon;
     public TextView tue;
     public TextView wed;
     public TextView thu;
     public TextView fri;
     public TextView sat;
     public TextView sun;
     public LinearLayout mon_layout;
     public LinearLayout tue_layout;
     public LinearLayout wed_layout;
     public LinearLayout thu_layout;
     public LinearLayout fri_layout;
     public LinearLayout sat_layout;
     public LinearLayout sun_layout;
     public TextView action_tv;
     public LinearLayout dateActionsLayout;
     public LinearLayout dateLayout;
     public LinearLayout actionsLayout;
     public LinearLayout daysInfoLayout;
     public LinearLayout statusLayout;
     public LinearLayout commentsLayout;
     public Button okBtn;
     public Button noBtn;
     public ImageView passengerType;
     public ImageView creatorAvatar;
     public ImageButton chatIcon;
     public ImageView onlyWomenStatusIcon;
     public LinearLayout onlyWomenRestriction;
     public LinearLayout privateTripRestriction;

     /**
      * The setters store these strategies and fillTripWithSelectedStrategies runs them.
      * resetContainer sets all three to null, so a recycled row runs none of them until new ones
      * are set.
      */
     private TripStatusStrategy statusStrategy;
     private TripButtonsStrategy buttonsStrategy;
     private TripDateStrategy dateStrategy;

     /**
      * Views that the layout may omit simply stay null here; only later calls decide which of them
      * must be present.
      */
     public TripViewContainer(View itemView) {
          super(itemView);
          // Reference to the trip components in the item view; layouts may omit some of them
          tripBackground = (LinearLayout) itemView.findViewById(R.id.trip_detail_main_layout);
          status = (TextView) itemView.findViewById(R.id.status);
          originAddress = (TextView) itemView.findViewById(R.id.origin_address);
          destinationAddress = (TextView) itemView.findViewById(R.id.destination_address);
          originAddressDetails = (TextView) itemView.findViewById(R.id.origin_addressDetails);
          destinationAddressDetails = (TextView) itemView.findViewById(R.id.destination_addressDetails);
          quotaContributionLayout = (LinearLayout) itemView.findViewById(R.id.quota_contribution_layout);
          contribution = (TextView) itemView.findViewById(R.id.contribution);
          comments = (TextView) itemView.findViewById(R.id.comments);
          starDate = (TextView) itemView.findViewById(R.id.start_date);
          startTime = (TextView) itemView.findViewById(R.id.start_time);
          mon = (TextView) itemView.findViewById(R.id.mon_time);
          tue = (TextView) itemView.findViewById(R.id.tue_time);
          wed = (TextView) itemView.findViewById(R.id.wed_time);
          thu = (TextView) itemView.findViewById(R.id.thu_time);
          fri = (TextView) itemView.findViewById(R.id.fri_time);
          sat = (TextView) itemView.findViewById(R.id.sat_time);
          sun = (TextView) itemView.findViewById(R.id.sun_time);
          mon_layout = (LinearLayout) itemView.findViewById(R.id.mon_layout);
          tue_layout = (LinearLayout) itemView.findViewById(R.id.tue_layout);
          wed_layout = (LinearLayout) itemView.findViewById(R.id.wed_layout);
          thu_layout = (LinearLayout) itemView.findViewById(R.id.thu_layout);
          fri_layout = (LinearLayout) itemView.findViewById(R.id.fri_layout);
          sat_layout = (LinearLayout) itemView.findViewById(R.id.sat_layout);
          sun_layout = (LinearLayout) itemView.findViewById(R.id.sun_layout);
          action_tv = (TextView) itemView.findViewById(R.id.action_tv);
          dateActionsLayout = (LinearLayout) itemView.findViewById(R.id.date_actions_layout);
          dateLayout = (LinearLayout) itemView.findViewById(R.id.date_layout);
          actionsLayout = (LinearLayout) itemView.findViewById(R.id.actions_layout);
          daysInfoLayout = (LinearLayout) itemView.findViewById(R.id.days_info_layout);
          statusLayout = (LinearLayout) itemView.findViewById(R.id.status_layout);
          commentsLayout = (LinearLayout) itemView.findViewById(R.id.comments_layout);
          okBtn = (Button) itemView.findViewById(R.id.ok_btn);
          noBtn = (Button) itemView.findViewById(R.id.no_btn);
          // AND-ing with the complement of UNDERLINE_TEXT_FLAG clears only the underline bit and
          // leaves every other paint flag as it was. The null checks let layouts without these
          // buttons use this holder.
          if (okBtn != null) okBtn.setPaintFlags(okBtn.getPaintFlags() & ~ Paint.UNDERLINE_TEXT_FLAG);
          if (noBtn != null) noBtn.setPaintFlags(noBtn.getPaintFlags() & ~ Paint.UNDERLINE_TEXT_FLAG);
          passengerType = (ImageView) itemView.findViewById(R.id.passenger_type);
          creatorAvatar = (ImageView) itemView.findViewById(R.id.creator_avatar);
          chatIcon = (ImageButton) itemView.findViewById(R.id.chat_icon);
          onlyWomenStatusIcon = (ImageView) itemView.findViewById(R.id.only_women_status_icon);
          onlyWomenRestriction = (LinearLayout) itemView.findViewById(R.id.only_woman_restriction_layout);
          privateTripRestriction = (LinearLayout) itemView.findViewById(R.id.private_restriction_layout);
     }

     public void resetContainer() {
          // Apply default visibility settings to the container.
          if (quotaContributionLayout != null) quotaContributionLayout.setVisibility(View.INVISIBLE);
          // Unlike the guarded calls around it, contribution, commentsLayout, both address-detail
          // views, comments and both restriction layouts are used without a null check. The layout
          // bound to this holder must therefore contain them.
          contribution.setVisibility(View.GONE);
          if (dateActionsLayout != null) dateActionsLayout.setVisibility(View.GONE);
          if (dateLayout != null) dateLayout.setVisibility(View.GONE);
          if (statusLayout != null) statusLayout.setVisibility(View.VISIBLE);
          if (starDate != null) starDate.setVisibility(View.GONE);
          if (startTime != null) startTime.setVisibility(View.GONE);
          // Restores the start time to the text_3 colour, so a colour set while binding an earlier
          // trip does not carry over to this one.
          if (startTime != null) startTime.setTextColor(AdedoApplication.getInstance().getResources().getColor(R.color.text_3));
          if (actionsLayout != null) actionsLayout.setVisibility(View.GONE);
          if (okBtn != null) okBtn.setVisibility(View.GONE);
          if (noBtn != null) noBtn.setVisibility(View.GONE);
          if (action_tv != null) action_tv.setVisibility(View.GONE);
          if (chatIcon != null) chatIcon.setVisibility(View.GONE);
          commentsLayout.setVisibility(View.GONE);
          originAddressDetails.setVisibility(View.GONE);
          destinationAddressDetails.setVisibility(View.GONE);


          if (mon_layout != null) mon_layout.setVisibility(View.GONE);
          if (thu_layout != null) thu_layout.setVisibility(View.GONE);
          if (wed_layout != null) wed_layout.setVisibility(View.GONE);
          if (tue_layout != null) tue_layout.setVisibility(View.GONE);
          if (fri_layout != null) fri_layout.setVisibility(View.GONE);
          if (sat_layout != null) sat_layout.setVisibility(View.GONE);
          if (sun_layout != null) sun_layout.setVisibility(View.GONE);

          // Reset the texts contents in the views.
          if (starDate != null) starDate.setText("");
          if (startTime != null) startTime.setText("");
          if (action_tv != null) action_tv.setText("");
          comments.setText("");

          // ADD with colour 0 adds zero to every pixel of the button background, which leaves it
          // unchanged and replaces any earlier filter set on that drawable. The call needs the
          // button to have a background.
          if (okBtn != null) okBtn.getBackground().setColorFilter(0,PorterDuff.Mode.ADD);

          // Erase current trip strategies
          statusStrategy = null;
          buttonsStrategy = null;
          dateStrategy = null;

          // Hides the women-only status icon only when the layout has one; the two restriction
          // layouts below are assumed to exist.
          if(onlyWomenStatusIcon != null) // Women only
               onlyWomenStatusIcon.setVisibility(View.GONE);

          //Hide all the restrictions
          onlyWomenRestriction.setVisibility(View.GONE);
          privateTripRestriction.setVisibility(View.GONE);

     }

     /**
      * Requires non-null trip origin, destination and type, plus bound creatorAvatar and
      * passengerType views. A null creator gets the generic avatar. A type other than "driver" or
      * "passenger" only gets the common fields.
      * Restrictions and address details are only ever switched on here, so call resetContainer
      * first on a recycled holder.
      */
     public void fillMainTripData(ADTrip currentTrip, ADUser creator, ADTripInstance currentTripInstance,
                                  Context parentContext, boolean setAddressDetails) {

          // setBackground exists only from API 16 (JELLY_BEAN), so older devices get the same
          // white drawable through setBackgroundDrawable.
          if (statusLayout != null) {
               if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
                    statusLayout.setBackgroundDrawable(parentContext.getResources().getDrawable(R.color.white));
               } else {
                    statusLayout.setBackground(parentContext.getResources().getDrawable(R.color.white));
               }
          }
          // Get the url for the avatar of the trip creator
          String profilePicture = creator != null ? creator.getAvatar() : null;
          // Get the type of transport for the current trip
          String transport = currentTrip.getTransport();
          // Get the role of the user in the current trip
          String relationship = currentTrip.getRelationship();
          // Load and assign the avatar of the trip creator
          if (!TextUtils.isEmpty(profilePicture)) {
               // TextUtils.isEmpty covers both a null URL (including a null creator) and an empty
               // one; only a non-empty URL is handed to Picasso, which loads it into the view.
               Picasso.with(parentContext).load(profilePicture).into(creatorAvatar);
          } else {
               // If the creator has no avatar, a generic one is shown
               Drawable avatar = parentContext.getResources().getDrawable(R.drawable.ic_profile);
               creatorAvatar.setImageDrawable(avatar);
          }
          // Origin of the trip
          originAddress.setText(currentTrip.getOrigin().getAddress1());
          // Destination of the trip
          destinationAddress.setText(currentTrip.getDestination().getAddress1());

          // When setAddressDetails is false the detail views are left alone, so after a reset they
          // stay GONE.
          if (setAddressDetails) {
               originAddressDetails.setVisibility(View.VISIBLE);
               originAddressDetails.setText(currentTrip.getOrigin().getAddress2());
               destinationAddressDetails.setVisibility(View.VISIBLE);
               destinationAddressDetails.setText(currentTrip.getDestination().getAddress2());
          }

          // Type of the trip (driver or passenger)
          String tripCategory = currentTrip.getType();
          // price stays 0 when the contribution is null, so the label still reads the currency
          // string followed by 0. A contribution of 15 gives the currency string followed by 15.
          int price = 0;
          // Information for driver trips
          if (tripCategory.equals("driver")) {
               if (quotaContributionLayout != null)
                    quotaContributionLayout.setVisibility(View.VISIBLE);
               // Display contribution but only for car trips
               if (currentTrip.getContribution() != null) {
                    // The contribution view is made visible only for the transport/1 resource
                    // string. When the contribution is null this block is skipped and the view
                    // keeps its current visibility (GONE after a reset), yet its text is still set
                    // below.
                    int display = View.GONE;
                    if (transport != null && transport.equals("/api/v1/resources/transport/1/"))
                         display = View.VISIBLE;
                    contribution.setVisibility(display);
               }
               if (currentTrip.getContribution() != null)
                    price = currentTrip.getContribution();
               String commentsData = currentTrip.getComments();

               //Only shows the chat icon for owned or followed trips
               if (chatIcon != null) {
                    // "owner" or "followed" shows the chat icon. Any other value, including null,
                    // hides it, because the literal is the receiver of equals.
                    boolean showChat = "owner".equals(relationship) || "followed".equals(relationship);
                    if (showChat)
                         chatIcon.setVisibility(View.VISIBLE);
                    else
                         chatIcon.setVisibility(View.GONE);
               }
               contribution.setText(parentContext.getResources().getString(R.string.currency) + price);

               // Comments are shown only for non-null, non-empty text; otherwise the view is
               // hidden so an empty line takes no space.
               if (commentsData != null && !commentsData.isEmpty()) {
                    comments.setText(commentsData);
                    comments.setVisibility(View.VISIBLE);
               } else {
                    comments.setVisibility(View.GONE);
               }
               // Only two transport resource strings map to icons. Any other value, or null,
               // leaves passengerType with whatever image it had before, and resetContainer does
               // not clear that image.
               if (transport != null) {
                    if(transport.equals("/api/v1/resources/transport/1/")) {
                         passengerType.setImageResource(R.drawable.ic_conductor);
                    }else if(transport.equals("/api/v1/resources/transport/2/")) {
                         passengerType.setImageResource(R.drawable.ic_ciclista);
                    }
               }
          }
          // Information for passenger trips
          else if (tripCategory.equals("passenger")) {
               // Passenger trips only set the icon. The quota, contribution, chat and comments
               // views keep the state that resetContainer left them in.
               passengerType.setImageResource(R.drawable.ic_pasajero);
          }
          //Restrictions
          if(currentTrip.isOnlyWomen())
               onlyWomenRestriction.setVisibility(View.VISIBLE);

          // Both restrictions are independent, so a trip can show both. A false flag never hides a
          // restriction here; that is left to resetContainer.
          if(currentTrip.isPrivateTrip())
               privateTripRestriction.setVisibility(View.VISIBLE);
     }

     /**
      * Runs the setup step of each set strategy before its change step, in the order status,
      * buttons, then date. A null strategy is skipped, so right after resetContainer this method
      * does nothing until the setters are called again.
      */
     public void fillTripWithSelectedStrategies() {
          if (statusStrategy != null) {
               statusStrategy.setupTripStatus();
               statusStrategy.changeTripStatus();
          }
          if (buttonsStrategy != null) {
               buttonsStrategy.setupTripButtons();
               buttonsStrategy.changeTripButtons();
          }
          if (dateStrategy != null) {
               dateStrategy.setupTripDate();
               dateStrategy.changeTripDate();
          }
     }

     /**
      * Only stores the strategy, replacing any earlier one; nothing runs until
      * fillTripWithSelectedStrategies is called.
      */
     public void setStatusStrategy(TripStatusStrategy customStatusStrategy) {
          statusStrategy = customStatusStrategy;
     }

     /**
      * Stored the same way as the status strategy and run after it.
      */
     public void setButtonStrategy(TripButtonsStrategy customButtonStrategy) {
          buttonsStrategy = customButtonStrategy;
     }

     /**
      * Stored the same way and run last, after the status and button strategies.
      */
     public void setDateStrategy(TripDateStrategy customDateStrategy) {
          dateStrategy = customDateStrategy;
     }

     @Override
     public void onClick(View view) {

     }
}
