/*
 * Shows the instances of one trip as cards in a RecyclerView. The instances are read from Realm
 * and sorted by start time. Each bind picks a soft and a dark color from the instance status and
 * fills four passenger slots with avatars or seat icons. The owner of an instance gets a four-step
 * status track. Any other user gets an info label with board or unboard buttons. The inner view
 * holder keeps per-card state: the current step index, the drag flag and the repeating animator.
 * Because of this, a rebind of the same holder can animate from the step it showed before. Taps,
 * drags and long presses are passed to a Callback given through setCallbackListener.
 */
package com.qualarel.core.adapters;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.BounceInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualarel.core.AdedoApplication;
import com.qualarel.core.model.ADTrip;
import com.qualarel.core.model.ADTripInstance;
import com.qualarel.core.model.ADUser;
import com.qualarel.core.model.RealmString;
import com.qualarel.core.utilities.Utils;
import com.qualarel.mma_v3.R;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import io.realm.Realm;
import io.realm.RealmResults;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The adapter assigns mRealm, mContext and mResults but does not declare them, so they are
 * inherited from AbstractRealmAdapter together with the change-listener hook used in onChange.
 */
public class TripInstanceAdapter extends AbstractRealmAdapter<ADTripInstance, TripInstanceAdapter.TripInstanceContainer>{

    private static final String TAG = TripInstanceAdapter.class.getSimpleName();
    /**
     * Pattern for a 24-hour clock, so 2:05 pm is formatted as "14:05".
     */
    private static final String exactTimeFormat = "HH:mm";
    /**
     * Pattern for the short weekday plus the day of month, such as "Tue 7". getExactTimeAndDate
     * then uppercases it and strips dots, giving "TUE 7" and removing the trailing dot some
     * locales put on short weekdays.
     */
    private static final String exactDateFormat = "EEE d";
    /**
     * Distance in dp between two consecutive status steps. The holder converts it to pixels in
     * mPxUnit, so step n sits at x = n * mPxUnit. At density 2.0 step 2 sits at 256 px.
     */
    private static final int STATE_SPACING = 64;

    /**
     * Stays null until setCallbackListener is called. Only some click handlers check it for null
     * before calling it.
     */
    Callback mCallback;
    private GestureDetectorCompat mGestureDetector;
    /**
     * The original_id of the trip whose instances are listed. loadData, onChange and
     * fillInstancesAsUndefinedDate each query the trip by it.
     */
    private String mTripId;

    public TripInstanceAdapter(Realm mRealm, String tripId, Context mContext) {
        this.mRealm = mRealm;
        this.mContext = mContext;
        // mTripId must be set before loadData runs, because loadData looks up the trip by this id.
        this.mTripId = tripId;
        this.mResults = loadData(this.mRealm);
        // Registering the adapter as listener makes Realm call onChange after writes that touch
        // these results.
        this.mResults.addChangeListener(this);
        notifyDataSetChanged();
    }

    @Override
    public void onChange() {
        // When load() reports that the results could not be loaded, the same query as loadData is
        // rebuilt from the trip's instance list, sorted by start_datetime. Otherwise the live
        // results already reflect the change and are kept.
        if(!mResults.load()) {
            ADTrip trip = mRealm.where(ADTrip.class).equalTo("original_id", mTripId).findFirst();
            this.mResults = trip.getTripInstances().where().findAllSorted("start_datetime");
        }

        Log.d(TAG, "Change detected in query, updating list for : " + this.mResults.toString() + " | List :  " + toString());
        // Every change redraws all rows; no per-item change is computed.
        notifyDataSetChanged();
    }

    @Override
    public TripInstanceContainer onCreateViewHolder(ViewGroup parent, int viewType) {

        TripInstanceContainer tripHolder = null;
        View rowView;
        Log.d(TAG, "Viewtype received : " + viewType);
        // Only the ITEM view type gets an inflated row. For any other type the method returns
        // null.
        if (viewType == ItemType.ITEM.ordinal()) {
            Log.d(TAG, "Creating instance view holder!");
            rowView = LayoutInflater.from(this.mContext)
                    .inflate(R.layout.trip_instance_list_item, parent, false);

            tripHolder = new TripInstanceContainer(rowView);
            // The holder is also stored as the row's tag, so code holding only the row view can
            // reach it.
            rowView.setTag(tripHolder);
        }

        return tripHolder;
    }

    @Override
    public void onBindViewHolder(final TripInstanceContainer viewHolder, int position) {
        // Binding reads the instance at the adapter position directly from mResults, because this
        // adapter adds no header, footer or progress rows.
        final ADTripInstance instance = mResults.get(position);
        // The trip is looked up through the instance's own trip id, and the lookup can return
        // null. The seat loop below checks trip for null before using the seat count.
        ADTrip trip = mRealm.where(ADTrip.class).equalTo("original_id", instance.getTrip_original_id()).findFirst();

        String status = instance.getStatus();
        String relationship = instance.getRelationship();
        // Only the relationship "owner" gets the status track. null, empty, "boarded" and any
        // other value go to the related-user path.
        if(relationship != null && relationship.equals("owner")){
            bindViewTripOwnerActions(instance, trip, viewHolder);

        }
        else {
            bindViewRelatedTripActions(instance, trip, viewHolder);
        }

        // A recycled holder may have slots hidden by an earlier bind, so all four are made visible
        // again before they are filled.
        for(int i = 0; i < 4; i++){
            viewHolder.getPassengerSlot(i).setVisibility(View.VISIBLE);
        }
        // Each passenger id is resolved to a user in Realm. Its avatar is loaded with Picasso into
        // the slot at the id's list index, and only for the first four indexes. indexOf returns
        // the first match, so a duplicated id maps to its first position. A missing user or an
        // empty avatar leaves that slot's current image unchanged.
        for(RealmString passenger_id : instance.getPassengers()){
            ADUser user = mRealm.where(ADUser.class).equalTo("original_id", passenger_id.getString()).findFirst();
            if(user != null && user.getAvatar() != null && !user.getAvatar().isEmpty()
                    && instance.getPassengers().indexOf(passenger_id) < 4) {
                Picasso.with(mContext).load(user.getAvatar()).
                        into(viewHolder.getPassengerSlot(instance.getPassengers().indexOf(passenger_id)));
            }
        }
        // Slots after the last passenger show a white seat icon while the index is below
        // num_seats, and are hidden otherwise. With 1 passenger and 3 seats, slot 0 shows the
        // avatar, slots 1 and 2 show seats and slot 3 is invisible. With four or more passengers
        // this loop does not run.
        for(int i= instance.getPassengers().size(); i<4; i++ ){
            if(trip != null && instance != null && instance.getNum_seats() != null && i<instance.getNum_seats()){
                // The drawable is wrapped before tinting so DrawableCompat can apply the tint on
                // every API level.
                Drawable seat = DrawableCompat.wrap(mContext.getResources().getDrawable(R.drawable.seat));
                DrawableCompat.setTint(seat, mContext.getResources().getColor(R.color.white));
                viewHolder.getPassengerSlot(i).setImageDrawable(seat);
            }
            else{
                viewHolder.getPassengerSlot(i).setVisibility(View.INVISIBLE);
            }
        }

        int statusColor;
        int darkStatusColor;
        // Maps the status to a pair of colors: the soft one for backgrounds and the dark one for
        // text, the marker and rings. "leave" and "ready" share a pair, as do "ended" and
        // "expired". Any unlisted status uses white for both.
        switch (status){
            case "leave":
            case "ready":
                statusColor = R.color.soft_instance_leaving;
                darkStatusColor = R.color.dark_instance_leaving;
                break;
            case "published":
                statusColor = R.color.soft_instance_not_confirmed;
                darkStatusColor = R.color.dark_instance_not_confirmed;
                break;
            case "confirmed":
                statusColor = R.color.soft_instance_confirmed;
                darkStatusColor = R.color.dark_instance_confirmed;
                break;
            case "ended":
            case "expired":
                statusColor = R.color.soft_instance_finished;
                darkStatusColor = R.color.dark_instance_finished;
                break;
            case "cancelled":
                statusColor = R.color.soft_instance_canceled;
                darkStatusColor = R.color.dark_instance_canceled;
                break;
            default:
                statusColor = R.color.white;
                darkStatusColor = R.color.white;
                break;
        }

        // sort out highlighter
        View instanceLayout = viewHolder.mInstanceLayout;
        // The card body and both borders take the soft color, so the card reads as one colored
        // block.
        instanceLayout.setBackgroundColor(mContext.getResources().getColor(statusColor));
        // sort out top and bottom border
        viewHolder.mTopBorder.setBackgroundColor(mContext.getResources().getColor(statusColor));
        viewHolder.mBottomBorder.setBackgroundColor(mContext.getResources().getColor(statusColor));
        // Date and hour
        viewHolder.mDay.setTextColor(mContext.getResources().getColor(darkStatusColor));
        viewHolder.mHour.setTextColor(mContext.getResources().getColor(darkStatusColor));
        viewHolder.mStatusMarker.setColorFilter(mContext.getResources().getColor(darkStatusColor));
        viewHolder.mDay.setVisibility(View.VISIBLE);
        viewHolder.mDay.setLines(1);
        viewHolder.mHour.setVisibility(View.VISIBLE);
        // Participants borders
        viewHolder.mPassenger1.getBackground().setColorFilter(mContext.getResources().getColor(darkStatusColor), PorterDuff.Mode.MULTIPLY);
        viewHolder.mPassenger2.getBackground().setColorFilter(mContext.getResources().getColor(darkStatusColor), PorterDuff.Mode.MULTIPLY);
        viewHolder.mPassenger3.getBackground().setColorFilter(mContext.getResources().getColor(darkStatusColor), PorterDuff.Mode.MULTIPLY);
        viewHolder.mPassenger4.getBackground().setColorFilter(mContext.getResources().getColor(darkStatusColor), PorterDuff.Mode.MULTIPLY);

        // Coloring extra
        viewHolder.mExtraInfoLayout.setBackgroundColor(mContext.getResources().getColor(darkStatusColor));
        // A color state list with one entry, so the card's foreground tint is that dark color
        // whatever state the card is in.
        int[][] states = new int[][] {
                new int[] {0}
        };
        int [] colors = new int[] {mContext.getResources().getColor(darkStatusColor)};
        ColorStateList myList = new ColorStateList(states, colors);
        // The foreground tint is only applied on Lollipop and later; older devices keep the card's
        // default foreground.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            viewHolder.mCard.setForegroundTintList(myList);

        viewHolder.mPassengerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This handler checks mCallback for null, so tapping the passengers before a
                // callback is set does nothing.
                if(mCallback != null)
                    mCallback.onClickPassengers(instance);
            }
        });
        // The accept button of the extra panel reports the instance through onClickNO, the same
        // method the related-user cancel button calls.
        viewHolder.mExtraAcceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mCallback != null)
                    mCallback.onClickNO(instance);
            }
        });
        // A recycled holder may still have the extra panel open from another instance, so the
        // panel is collapsed on every bind.
        if(viewHolder.mExtraInfoLayout.getVisibility() == View.VISIBLE)
            viewHolder.hideExtra();
    }

    /**
     * Sets up a card for a user who is not the owner. It first hides the status track and both
     * buttons, then shows one button depending on the relationship, and finally fills the info
     * label.
     */
    private void bindViewRelatedTripActions(final ADTripInstance instance, ADTrip trip, TripInstanceContainer viewHolder) {
        viewHolder.mStatusLayout.setVisibility(View.INVISIBLE);
        viewHolder.mInfoLayout.setVisibility(View.VISIBLE);
        viewHolder.mActionButton.setVisibility(View.GONE);
        viewHolder.mCancelButton.setVisibility(View.GONE);

        getExactTimeAndDate(trip, instance, viewHolder);

        String status = instance.getStatus();
        int instance_seat_num = instance.getNum_seats() != null? instance.getNum_seats(): 0;
        int instance_occupied_seats = instance.getNum_occupied_seats() != null? instance.getNum_occupied_seats(): 0 ;

        // Button clicks
        viewHolder.mActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallback.onClickOK(instance);
            }
        });

        viewHolder.mCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallback.onClickNO(instance);
            }
        });

        String relationship = instance.getRelationship();
        // A null or empty relationship means the user has not joined. The action button is offered
        // unless the status is null, "cancelled", "ended" or "expired".
        if(relationship == null || relationship.isEmpty()){

            // User not related
            viewHolder.mActionButton.setVisibility((status == null || status.equals("cancelled") || status.equals("ended") || status.equals("expired"))? View.GONE: View.VISIBLE);
            viewHolder.mCancelButton.setVisibility(View.GONE);

            // The button label is chosen by the trip's transport resource path: one path gives the
            // bike boarding text, another the plain boarding text. Any other value leaves the text
            // the button already had.
            String transport= trip.getTransport();
            if(transport != null && transport.equals("/api/v1/resources/transport/2/")){
                viewHolder.mActionButton.setText(mContext.getResources().getString(R.string.board_bike));
            }
            else if(transport != null && transport.equals("/api/v1/resources/transport/1/")){
                viewHolder.mActionButton.setText(mContext.getResources().getString(R.string.board));
            }
            // SRC_IN replaces the button background with grey while the instance is in "leave".
            // Other statuses clear the filter so a recycled button does not stay grey.
            if(status.equals("leave")) {
                viewHolder.mActionButton.getBackground().setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_IN);
            }
            else {
                viewHolder.mActionButton.getBackground().clearColorFilter();
            }
        }
        else if(relationship != null && relationship.equals("boarded")){
            viewHolder.mActionButton.setVisibility(View.GONE);

            viewHolder.mCancelButton.setVisibility((status == null || status.equals("cancelled") || status.equals("ended") || status.equals("expired"))? View.GONE: View.VISIBLE);
            viewHolder.mCancelButton.setText(mContext.getResources().getString(R.string.unboard));
        }

        bindViewTripRelatedStatus(instance, trip, viewHolder);
    }

    /**
     * Sets up the owner's card. Steps 0 to 3 stand for published, confirmed, ready and leave. The
     * current step's label turns white, and the step after it gets the blink animator.
     */
    private void bindViewTripOwnerActions(final ADTripInstance instance, ADTrip trip, final TripInstanceContainer viewHolder) {

        // Labels and colors are reset first because the holder may carry texts and white labels
        // from an earlier bind.
        viewHolder.resetTextColor();
        viewHolder.resetTexts();

        viewHolder.mStatusLayout.setVisibility(View.VISIBLE);
        viewHolder.mInfoLayout.setVisibility(View.GONE);

        getExactTimeAndDate(trip, instance, viewHolder);

        String status = instance.getStatus();



        // A tap on step 1, 2 or 3 asks the callback to move the instance to that status, unless
        // the marker is already on it. onTouch also fires these handlers through callOnClick when
        // a drag passes halfway. Step 0 has no tap handler, and these calls are not null-checked.
        viewHolder.mStatusText2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(viewHolder.mCurrentStatusIndex != 1)
                    mCallback.onClickOnConfirm(instance);
            }
        });
        viewHolder.mStatusText3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(viewHolder.mCurrentStatusIndex != 2)
                    mCallback.onCLickOnLeaveIn(instance);
            }
        });
        viewHolder.mStatusText4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(viewHolder.mCurrentStatusIndex != 3)
                    mCallback.onClickOnLeave(instance);
            }
        });

        // A published instance places the marker on step 0 without animation and makes step 1
        // blink as the next action.
        if(status.equals("published")) {
            viewHolder.blinkStateButton(1);
            viewHolder.mStatusText1.setTextColor(mContext.getResources().getColor(R.color.white));
            viewHolder.moveCurrentStateTo(0);
        }
        else if(status.equals("confirmed")){
            // A fresh holder (index -1), or one already on step 1, places the marker directly. Any
            // other index, higher or lower, animates to step 1. For example, a holder on step 0
            // whose instance becomes confirmed runs stateTransitionChoreography(1), and its end
            // listener makes step 2 blink and commits index 1.
            if(viewHolder.mCurrentStatusIndex < 0 || viewHolder.mCurrentStatusIndex == 1){
                viewHolder.blinkStateButton(2);
                viewHolder.mStatusText2.setTextColor(mContext.getResources().getColor(R.color.white));
                viewHolder.moveCurrentStateTo(1);
            }
            else {
                viewHolder.stateTransitionChoreography(1);
            }
            viewHolder.mStatusText2.setText(R.string.status_confirmed);
        }
        else if(status.equals("ready")){
            if(viewHolder.mCurrentStatusIndex < 0 || viewHolder.mCurrentStatusIndex == 2){
                viewHolder.blinkStateButton(3);
                viewHolder.mStatusText3.setTextColor(mContext.getResources().getColor(R.color.white));
                viewHolder.moveCurrentStateTo(2);
            }
            else {
                viewHolder.stateTransitionChoreography(2);
            }
            // Only the time of day in leaves_in counts: the date is reduced modulo one day and
            // turned into whole minutes. A leaves_in of 00:25:30 is 1,530,000 ms, which gives 25,
            // so the card shows the leaves-in label and "25min" instead of the date and hour. The
            // value is below 86,400,000, so the int cast keeps it.
            long leaves_in = instance.getLeaves_in() != null ? instance.getLeaves_in().getTime() % DateUtils.DAY_IN_MILLIS : 0;
            int minutes = (int) leaves_in;
            minutes = minutes / 1000 / 60;// to minutes
            viewHolder.mDay.setText(R.string.leaves_in);
            viewHolder.mHour.setText(minutes + "min");
            viewHolder.mStatusText3.setText(R.string.status_ready);
        }
        else if(status.equals("leave")){
            // "leave" is the last step, so no blink is started. Only the marker is placed or
            // animated.
            if(viewHolder.mCurrentStatusIndex < 0 || viewHolder.mCurrentStatusIndex == 3){
                viewHolder.moveCurrentStateTo(3);
                viewHolder.mStatusText4.setTextColor(mContext.getResources().getColor(R.color.white));
            }
            else {
                viewHolder.stateTransitionChoreography(3);
            }
            viewHolder.mStatusText4.setText(R.string.status_leave);
        }
        else if(status.equals("ended")){
            viewHolder.mStatusLayout.setVisibility(View.INVISIBLE);
            viewHolder.mInfoLayout.setVisibility(View.VISIBLE);

            viewHolder.mActionButton.setVisibility(View.GONE);
            viewHolder.mCancelButton.setVisibility(View.GONE);

            viewHolder.mInfoText.setText(R.string.status_ended);

            viewHolder.mInfoText.setTextColor(mContext.getResources().getColor(R.color.white));
            viewHolder.mInfoHolder.setColorFilter(mContext.getResources().getColor(R.color.dark_instance_finished));
        }
        else if(status.equals("cancelled")){

            viewHolder.mStatusLayout.setVisibility(View.INVISIBLE);
            viewHolder.mInfoLayout.setVisibility(View.VISIBLE);

            viewHolder.mActionButton.setVisibility(View.GONE);
            viewHolder.mCancelButton.setVisibility(View.GONE);

            viewHolder.mInfoText.setText(R.string.status_canceled);

            viewHolder.mInfoText.setTextColor(mContext.getResources().getColor(R.color.white));
            viewHolder.mInfoHolder.setColorFilter(mContext.getResources().getColor(R.color.dark_instance_canceled));
        }
        else if(status.equals("expired")){

            viewHolder.mStatusLayout.setVisibility(View.INVISIBLE);
            viewHolder.mInfoLayout.setVisibility(View.VISIBLE);

            viewHolder.mActionButton.setVisibility(View.GONE);
            viewHolder.mCancelButton.setVisibility(View.GONE);

            viewHolder.mInfoText.setText(R.string.status_expired);

            viewHolder.mInfoText.setTextColor(mContext.getResources().getColor(R.color.white));
            viewHolder.mInfoHolder.setColorFilter(mContext.getResources().getColor(R.color.dark_instance_finished));
        }
    }

    /**
     * Fills the related-user info label and tints its holder by status. For "ready" it also
     * replaces the date and hour with the same leaves-in countdown the owner path computes. An
     * unlisted status keeps the previous label and tint.
     */
    private void bindViewTripRelatedStatus(ADTripInstance instance, ADTrip trip, TripInstanceContainer viewHolder) {

        // The label is turned white before the status text is chosen, so every listed status shows
        // white on its tinted holder.
        viewHolder.mInfoText.setTextColor(mContext.getResources().getColor(R.color.white));

        getExactTimeAndDate(trip, instance, viewHolder);

        String status = instance.getStatus();

        if(status.equals("published")) {

            viewHolder.mInfoText.setText(mContext.getResources().getString(R.string.status_published));
            viewHolder.mInfoHolder.setColorFilter(mContext.getResources().getColor(R.color.dark_instance_not_confirmed));
        }
        else if(status.equals("confirmed")) {

            viewHolder.mInfoText.setText(mContext.getResources().getString(R.string.status_confirmed));
            viewHolder.mInfoHolder.setColorFilter(mContext.getResources().getColor(R.color.dark_instance_confirmed));
        }
        else if(status.equals("ready")) {

            Log.d(TAG, "Leaves in > " + instance.getLeaves_in());
            long leaves_in = instance.getLeaves_in() != null ? instance.getLeaves_in().getTime() % DateUtils.DAY_IN_MILLIS : 0;
            int minutes = (int) leaves_in;
            minutes = minutes / 1000 / 60;// to minutes
            viewHolder.mDay.setText(R.string.leaves_in);
            viewHolder.mHour.setText(minutes + "min");

            viewHolder.mInfoText.setText(R.string.status_ready);
            viewHolder.mInfoHolder.setColorFilter(mContext.getResources().getColor(R.color.dark_instance_leaving));
        }
        else if(status.equals("leave")) {

            viewHolder.mInfoText.setText(mContext.getResources().getString(R.string.status_leave));
            viewHolder.mInfoHolder.setColorFilter(mContext.getResources().getColor(R.color.dark_instance_leaving));
        }
        else if(status.equals("ended")) {

            viewHolder.mInfoText.setText(mContext.getResources().getString(R.string.status_ended));
            viewHolder.mInfoHolder.setColorFilter(mContext.getResources().getColor(R.color.dark_instance_finished));
        }
        else if(status.equals("cancelled")){

            viewHolder.mInfoText.setText(mContext.getResources().getString(R.string.status_canceled));
            viewHolder.mInfoHolder.setColorFilter(mContext.getResources().getColor(R.color.dark_instance_canceled));
        }
        else if(status.equals("expired")){

            viewHolder.mInfoText.setText(mContext.getResources().getString(R.string.status_expired));
            viewHolder.mInfoHolder.setColorFilter(mContext.getResources().getColor(R.color.dark_instance_finished));
        }
    }

    /**
     * Chooses the timestamp shown in the day and hour fields and formats it in the default locale.
     */
    private void getExactTimeAndDate(ADTrip trip, ADTripInstance instance,TripInstanceContainer viewHolder){
        SimpleDateFormat df = new SimpleDateFormat(exactDateFormat, Locale.getDefault());
        SimpleDateFormat tf = new SimpleDateFormat(exactTimeFormat, Locale.getDefault());

        String status = instance.getStatus();
        // The instance start is used first. If it is zero or negative and the status is not
        // "ready", the trip's start is used instead.
        long unixTime = instance.getStart_datetime().getTime();
        if (unixTime <= 0 && !status.equals("ready")){
            unixTime = trip.getStart_datetime().getTime();
        }
        // For "ready" the shown time is now plus the time-of-day part of leaves_in. At 14:00 with
        // 10 minutes left, the card shows the current day and "14:10".
        if(status.equals("ready")){
            unixTime = System.currentTimeMillis() + (instance.getLeaves_in() != null ? instance.getLeaves_in().getTime() % DateUtils.DAY_IN_MILLIS: 0);
        }

        // If no positive timestamp is found, dashes are shown instead of a date.
        if(unixTime > 0){
            viewHolder.mDay.setText(df.format(new Date(unixTime)).toUpperCase().replace(".", ""));
            viewHolder.mHour.setText(tf.format(new Date(unixTime)).toUpperCase());
        }
        else{
            viewHolder.mDay.setText("---");
            viewHolder.mHour.setText("-:-");
        }
    }

    /**
     * Replaces any earlier callback. Passing null only silences the handlers that check for null.
     */
    public void setCallbackListener(Callback pCallback){
        this.mCallback = pCallback;
    }

    /**
     * Receives user actions on a card, each with the instance involved. onClickOK receives null
     * when sent from the undated placeholder card.
     */
    public interface Callback{
        void onClickPassengers(ADTripInstance instance);
        void onClickOK(ADTripInstance instance);
        void onClickNO(ADTripInstance instance);
        void onClickOnConfirm(ADTripInstance instance);
        void onCLickOnLeaveIn(ADTripInstance instance);
        void onClickOnLeave(ADTripInstance instance);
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
    protected RealmResults<ADTripInstance> loadData(Realm mRealm){
        ADTrip trip = mRealm.where(ADTrip.class).equalTo("original_id", mTripId).findFirst();
        RealmResults<ADTripInstance> results = trip.getTripInstances().where().findAllSorted("start_datetime");
        return results;
    }

    @Override
    public long getItemId(int position) {
        final ADTripInstance instance = mResults.get(position);
        return instance.getId();
    }

    /**
     * Fills a holder as a placeholder for an instance with no date. It uses the trip's seat count,
     * the published colors, dashes instead of a date and the published status label. The action
     * button is shown only to the trip's creator, is labelled leave_in, and reports null to
     * onClickOK.
     */
    public void fillInstancesAsUndefinedDate(TripInstanceContainer viewHolder) {

        ADTrip trip = mRealm.where(ADTrip.class).equalTo("original_id", mTripId).findFirst();
        // filling passengers with empty seats
        for(int i= 0; i<4; i++ ){
            // Slots below the trip's seat count show a white seat icon and the others are hidden.
            // A trip with 2 seats shows seats in slots 0 and 1 and hides slots 2 and 3.
            if(trip.getNum_seats() != null && i<trip.getNum_seats()){
                Drawable seat = DrawableCompat.wrap(mContext.getResources().getDrawable(R.drawable.seat));
                DrawableCompat.setTint(seat, mContext.getResources().getColor(R.color.white));
                viewHolder.getPassengerSlot(i).setImageDrawable(seat);
            }
            else{
                viewHolder.getPassengerSlot(i).setVisibility(View.INVISIBLE);
            }
        }

        int statusColor =  R.color.soft_instance_not_confirmed;
        int darkStatusColor = R.color.dark_instance_not_confirmed;

        // sort out highlighter
        View instanceLayout = viewHolder.mInstanceLayout;
        instanceLayout.setBackgroundColor(mContext.getResources().getColor(statusColor));
        // Date and hour
        viewHolder.mDay.setTextColor(mContext.getResources().getColor(darkStatusColor));
        viewHolder.mHour.setTextColor(mContext.getResources().getColor(darkStatusColor));
        // Participants borders
        viewHolder.mPassenger1.getBackground().setColorFilter(mContext.getResources().getColor(darkStatusColor), PorterDuff.Mode.MULTIPLY);
        viewHolder.mPassenger2.getBackground().setColorFilter(mContext.getResources().getColor(darkStatusColor), PorterDuff.Mode.MULTIPLY);
        viewHolder.mPassenger3.getBackground().setColorFilter(mContext.getResources().getColor(darkStatusColor), PorterDuff.Mode.MULTIPLY);
        viewHolder.mPassenger4.getBackground().setColorFilter(mContext.getResources().getColor(darkStatusColor), PorterDuff.Mode.MULTIPLY);

        // set status hidden
        viewHolder.mDay.setText("--- --");
        viewHolder.mHour.setText("- : -");
        viewHolder.mInfoText.setText(mContext.getResources().getString(R.string.status_published));
        viewHolder.mInfoText.setTextColor(mContext.getResources().getColor(R.color.white));
        viewHolder.mInfoHolder.setColorFilter(mContext.getResources().getColor(R.color.dark_instance_not_confirmed));
        viewHolder.mStatusLayout.setVisibility(View.INVISIBLE);
        viewHolder.mInfoLayout.setVisibility(View.VISIBLE);

        // Utils.getUserId gives the current user's id. Only when it equals the trip's creator id
        // is the action button offered.
        if(trip != null && Utils.getUserId(mContext).equals(trip.getCreator_id())) {
            viewHolder.mActionButton.setVisibility(View.VISIBLE);
        }
        else{
            viewHolder.mActionButton.setVisibility(View.GONE);
        }
        viewHolder.mCancelButton.setVisibility(View.GONE);

        viewHolder.mActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mCallback != null)
                    mCallback.onClickOK(null);
            }
        });
        viewHolder.mActionButton.setText(R.string.leave_in);

    }

    /**
     * An inner class, so it uses the adapter's mContext and STATE_SPACING. It handles two gestures
     * on its own card: a long press opens the extra panel, and a touch on the drag layout moves
     * the step marker.
     */
    public class TripInstanceContainer extends RecyclerView.ViewHolder implements View.OnLongClickListener, View.OnTouchListener {

        private CardView mCard;

        private ImageView mStatus1;
        private ImageView mStatus2;
        private ImageView mStatus3;
        private ImageView mStatus4;
        private TextView mStatusText1;
        private TextView mStatusText2;
        private TextView mStatusText3;
        private TextView mStatusText4;
        private RelativeLayout mInstanceLayout;
        private TextView mDay;
        private TextView mHour;
        private LinearLayout mDateLayout;
        private FrameLayout mDragLayout;
        private RelativeLayout mStatusLayout;
        private ImageView mStatusMarker;
        private RelativeLayout mInfoLayout;
        private Button mActionButton;
        private Button mCancelButton;
        private TextView mInfoText;
        private ImageView mInfoHolder;
        private CircleImageView mPassenger1;
        private CircleImageView mPassenger2;
        private CircleImageView mPassenger3;
        private CircleImageView mPassenger4;
        private LinearLayout mPassengerLayout;
        private float mPxUnit;
        private ImageView mBottomBorder;
        private ImageView mTopBorder;
        private RelativeLayout mExtraInfoLayout;
        private Button mExtraAcceptButton;
        private Button mExtraCancelButton;

        /**
         * Stays -1 until the first moveCurrentStateTo. The owner bind treats -1 as "place the
         * marker without animating".
         */
        private int mCurrentStatusIndex = -1;
        /**
         * The position of the last touch-down on the drag layout. The extra panel's circular
         * reveal and hide start from this point.
         */
        private float mLastClickPositionX;
        private float mLastClickPositionY;
        /**
         * True from a touch-down inside the current step's band until the finger lifts or the
         * gesture is cancelled. Moves are ignored while it is false.
         */
        private boolean mIsDragging;
        private View mView;
        /**
         * The last repeating animator started by blinkStateButton, kept so the next call can end
         * it.
         */
        private ValueAnimator mColorAnimation;

        public TripInstanceContainer(View itemView) {
            super(itemView);

            this.mView = itemView;
            this.mCard = (CardView) itemView.findViewById(R.id.instance_card);

            this.mStatus1 = (ImageView) itemView.findViewById(R.id.state1);
            this.mStatus2 = (ImageView) itemView.findViewById(R.id.state2);
            this.mStatus3 = (ImageView) itemView.findViewById(R.id.state3);
            this.mStatus4 = (ImageView) itemView.findViewById(R.id.state4);
            this.mStatusText1 = (TextView) itemView.findViewById(R.id.state1_text);
            this.mStatusText2 = (TextView) itemView.findViewById(R.id.state2_text);
            this.mStatusText3 = (TextView) itemView.findViewById(R.id.state3_text);
            this.mStatusText4 = (TextView) itemView.findViewById(R.id.state4_text);
            mInstanceLayout = (RelativeLayout) itemView.findViewById(R.id.instance_layout);
            mDay = (TextView) itemView.findViewById(R.id.day);
            mHour = (TextView) itemView.findViewById(R.id.hour);
            mDateLayout = (LinearLayout) itemView.findViewById(R.id.date_layout);
            mDragLayout = (FrameLayout) itemView.findViewById(R.id.drag_layout);
            mStatusLayout = (RelativeLayout) itemView.findViewById(R.id.status_layout);
            mStatusMarker = (ImageView) itemView.findViewById(R.id.status_marker);
            mInfoLayout = (RelativeLayout) itemView.findViewById(R.id.info_layout);
            mActionButton = (Button) itemView.findViewById(R.id.action_button);
            mCancelButton = (Button) itemView.findViewById(R.id.cancel_button);
            mInfoText = (TextView) itemView.findViewById(R.id.info_text);
            mInfoHolder = (ImageView) itemView.findViewById(R.id.info_holder);
            mPassenger1 = (CircleImageView) itemView.findViewById(R.id.passenger_1);
            mPassenger2 = (CircleImageView) itemView.findViewById(R.id.passenger_2);
            mPassenger3 = (CircleImageView) itemView.findViewById(R.id.passenger_3);
            mPassenger4 = (CircleImageView) itemView.findViewById(R.id.passenger_4);
            mPassengerLayout = (LinearLayout) itemView.findViewById(R.id.passenger_layout);
            // STATE_SPACING in pixels for this display. On a density 2.0 screen 64 dp gives 128
            // px.
            mPxUnit = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, STATE_SPACING, mContext.getResources().getDisplayMetrics());
            mBottomBorder = (ImageView) itemView.findViewById(R.id.bottomBorder);
            mTopBorder = (ImageView) itemView.findViewById(R.id.topBorder);
            mExtraInfoLayout = (RelativeLayout) itemView.findViewById(R.id.extra_info_layout);
            mExtraAcceptButton = (Button) itemView.findViewById(R.id.button_accept);
            mExtraCancelButton = (Button) itemView.findViewById(R.id.button_cancel);

            // Touches on the drag layout drive the marker drag. Long presses on the step labels,
            // the passengers and the date open the extra panel.
            this.mDragLayout.setOnTouchListener(this);
            this.mStatusText1.setOnLongClickListener(this);
            this.mStatusText2.setOnLongClickListener(this);
            this.mStatusText3.setOnLongClickListener(this);
            this.mStatusText4.setOnLongClickListener(this);
            this.mPassengerLayout.setOnLongClickListener(this);
            this.mDateLayout.setOnLongClickListener(this);

            this.mExtraCancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideExtra();
                }
            });

            // Compact view
            if(AdedoApplication.getInstance().getCurrentActivity() != null){
                Display display = AdedoApplication.getInstance().getCurrentActivity().getWindowManager().getDefaultDisplay();
                DisplayMetrics outMetrics = new DisplayMetrics();
                display.getMetrics(outMetrics);

                float density  = mContext.getResources().getDisplayMetrics().density;
                float dpHeight = outMetrics.heightPixels / density;
                float dpWidth  = outMetrics.widthPixels / density;
                Log.d(TAG, "DP >>>> " + dpWidth);
                if(dpWidth < 360){
                    mStatusLayout.setScaleX(0.8f);
                    mStatusLayout.setScaleY(0.8f);
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mStatusLayout.getLayoutParams();
                    float width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 460, mContext.getResources().getDisplayMetrics());
                    params.width = (int) width;
                    Log.d(TAG, "Margin >> " + mStatusLayout.getWidth() * 0.2);
                    params.leftMargin = (int) (-mStatusLayout.getWidth() * 0.2);
                    mStatusLayout.setTranslationX(-mStatusLayout.getWidth() * 0.2f);
                    mStatusText1.setTextSize(8f);
                    mStatusText2.setTextSize(8f);
                    mStatusText3.setTextSize(8f);
                    mStatusText4.setTextSize(8f);

                    mInfoText.setTextSize(8f);
                    mStatusLayout.setLayoutParams(params);
                    mInstanceLayout.invalidate();
                    mStatusLayout.invalidate();
                }
            }
        }

        /**
         * Returns the step image for indexes 0 to 3, and null for any other index.
         */
        public ImageView getStateButton(int stateButtonIndex){
            ImageView stateButton = null;
            switch (stateButtonIndex){
                case 0:
                    stateButton = mStatus1;
                    break;
                case 1:
                    stateButton = mStatus2;
                    break;
                case 2:
                    stateButton = mStatus3;
                    break;
                case 3:
                    stateButton = mStatus4;
                    break;
            }
            return stateButton;
        }

        /**
         * Returns the step label for indexes 0 to 3, and null for any other index. The
         * choreography asks for newStateIndex - 1 and newStateIndex, which stay in range for steps
         * 1 to 3.
         */
        public TextView getStateText(int stateIndex){
            TextView stateTextView = null;
            switch (stateIndex){
                case 0:
                    stateTextView = mStatusText1;
                    break;
                case 1:
                    stateTextView = mStatusText2;
                    break;
                case 2:
                    stateTextView = mStatusText3;
                    break;
                case 3:
                    stateTextView = mStatusText4;
                    break;
            }
            return stateTextView;
        }

        public void blinkStateButton(int stateButton){
            // Only one blink may run per holder, so any running animator is ended before a new one
            // starts.
            if(mColorAnimation != null && mColorAnimation.isRunning())
                mColorAnimation.end();

            // Starts a 1 s animator from 0.6 to 0 that reverses and repeats forever, and keeps it
            // in mColorAnimation. Index 4, which the choreography's end listener passes after
            // reaching step 3, only ends the previous animator.
            if(stateButton <= 3) {
                // Move current
                moveNextStateTo(stateButton);

                AnimatorSet colorAnimationSet = new AnimatorSet();
                ValueAnimator colorAnimation = ValueAnimator.ofFloat(0.6f, 0.0f);
                colorAnimation.setDuration(1000); // milliseconds
                colorAnimation.setRepeatMode(ValueAnimator.REVERSE);
                colorAnimation.setRepeatCount(ValueAnimator.INFINITE);
                colorAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
                colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animator) {
                    }
                });
                colorAnimation.start();
                mColorAnimation = colorAnimation;
            }
        }

        /**
         * Animates the card from its current step to newStateIndex; all five animators start
         * together. The marker slides to newStateIndex * mPxUnit over 800 ms. The card and border
         * color and the marker tint fade between the two statuses' colors. The previous label
         * fades from white to gray-black in the first 400 ms, and the new label fades back to
         * white in the next 400 ms. For newStateIndex 2 at density 2.0, the marker ends at 256 px.
         */
        public void stateTransitionChoreography(final int newStateIndex){

            int backGroundToFrom = mContext.getResources().getColor(R.color.white);
            int colorTextToFrom =  mContext.getResources().getColor(R.color.white);
            int colorTextToTo =mContext.getResources().getColor(R.color.selector_gray_black);

            // The default target background is the theme's colorPrimaryDark, read as raw color
            // data. It is used only when newStateIndex is not 1, 2 or 3; in that case the marker
            // stays white.
            TypedValue typedValue = new TypedValue();
            mContext.getTheme().resolveAttribute(R.attr.colorPrimaryDark, typedValue, true);
            int backGroundToTo = typedValue.data;

            int colorMarketFrom = mContext.getResources().getColor(R.color.white);
            int colorMarketTo = mContext.getResources().getColor(R.color.white);

            switch (newStateIndex){
                case 1:

                    backGroundToFrom =  mContext.getResources().getColor(R.color.soft_instance_not_confirmed);
                    backGroundToTo =  mContext.getResources().getColor(R.color.soft_instance_confirmed);

                    colorMarketFrom = mContext.getResources().getColor(R.color.dark_instance_not_confirmed);
                    colorMarketTo = mContext.getResources().getColor(R.color.dark_instance_confirmed);
                    break;
                case 2:

                    backGroundToFrom = mContext.getResources().getColor(R.color.soft_instance_confirmed);
                    backGroundToTo = mContext.getResources().getColor(R.color.soft_instance_leaving);

                    colorMarketFrom = mContext.getResources().getColor(R.color.dark_instance_confirmed);
                    colorMarketTo = mContext.getResources().getColor(R.color.dark_instance_leaving);
                    break;
                case 3:

                    // Ready and leave share one color pair, so moving to step 3 animates only the
                    // marker position and the labels.
                    backGroundToFrom =  mContext.getResources().getColor(R.color.soft_instance_leaving);
                    backGroundToTo =  mContext.getResources().getColor(R.color.soft_instance_leaving);

                    colorMarketFrom =  mContext.getResources().getColor(R.color.dark_instance_leaving);
                    colorMarketTo = mContext.getResources().getColor(R.color.dark_instance_leaving);
                    break;
            }

            ValueAnimator currentStateMovement = ObjectAnimator.ofFloat(mStatusMarker, "x", mStatusMarker.getX(), (mPxUnit * newStateIndex));
            currentStateMovement.setInterpolator(new LinearInterpolator());
            currentStateMovement.setDuration(800);

            ValueAnimator instanceColorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), backGroundToFrom, backGroundToTo);
            instanceColorAnimation.setDuration(800);
            instanceColorAnimation.setInterpolator(new LinearInterpolator());
            instanceColorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    mInstanceLayout.setBackgroundColor((Integer) animator.getAnimatedValue());
                    mTopBorder.setBackgroundColor((Integer) animator.getAnimatedValue());
                    mBottomBorder.setBackgroundColor((Integer) animator.getAnimatedValue());
                }
            });

            ValueAnimator markerColorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), colorMarketFrom, colorMarketTo);
            markerColorAnimation.setDuration(800);
            markerColorAnimation.setInterpolator(new LinearInterpolator());
            markerColorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    mStatusMarker.setColorFilter((Integer) animator.getAnimatedValue());
                }
            });

            ValueAnimator textColorAnimationCurrent = ValueAnimator.ofObject(new ArgbEvaluator(), colorTextToFrom, colorTextToTo);
            textColorAnimationCurrent.setDuration(400);
            textColorAnimationCurrent.setInterpolator(new LinearInterpolator());
            textColorAnimationCurrent.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    getStateText(newStateIndex-1).setTextColor((Integer) animator.getAnimatedValue());
                }
            });

            final ValueAnimator textColorAnimationNext = ValueAnimator.ofObject(new ArgbEvaluator(), colorTextToTo, colorTextToFrom);
            textColorAnimationNext.setDuration(400);
            // The start delay makes the new label brighten only after the old one has dimmed,
            // although both animators are added to the set together.
            textColorAnimationNext.setStartDelay(400);
            textColorAnimationNext.setInterpolator(new LinearInterpolator());
            textColorAnimationNext.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    getStateText(newStateIndex).setTextColor((Integer) animator.getAnimatedValue());
                }
            });

            AnimatorSet choreography = new AnimatorSet();
            choreography.play(textColorAnimationCurrent).with(currentStateMovement).with(instanceColorAnimation).with(markerColorAnimation).with(textColorAnimationNext);
            choreography.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    // The step index is committed only when the set ends. Until then, the tap
                    // guards in bindViewTripOwnerActions still compare against the old step.
                    blinkStateButton(newStateIndex + 1);
                    moveCurrentStateTo(newStateIndex);
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
            choreography.start();
        }

        /**
         * Commits the step and moves the marker there without animation. Index 3 at density 1.5
         * places it at 3 * 96 = 288 px.
         */
        public void moveCurrentStateTo(int stateIndex){
            this.mCurrentStatusIndex = stateIndex;
            this.mStatusMarker.setX(mPxUnit * stateIndex);
        }

        public void moveNextStateTo(int stateIndex){
        }

        /**
         * Sets all four step labels back to the text_2 color. The owner bind then turns the
         * current step white.
         */
        public void resetTextColor(){
            mStatusText1.setTextColor(mContext.getResources().getColor(R.color.text_2));
            mStatusText2.setTextColor(mContext.getResources().getColor(R.color.text_2));
            mStatusText3.setTextColor(mContext.getResources().getColor(R.color.text_2));
            mStatusText4.setTextColor(mContext.getResources().getColor(R.color.text_2));
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            boolean wasDragged = false;
            int XDrag = (int)event.getX();

            if(event.getAction() == MotionEvent.ACTION_DOWN){
                mLastClickPositionX = event.getX();
                mLastClickPositionY = event.getY();

                if(mPxUnit * mCurrentStatusIndex < XDrag && XDrag < mPxUnit * (mCurrentStatusIndex + 1)){
                    mIsDragging = true;
                    wasDragged = true;
                }
            }
            else if(event.getAction() == MotionEvent.ACTION_MOVE && mIsDragging){

                // Half the marker width is subtracted so the marker's centre, not its left edge,
                // follows the finger.
                int finalDragPosition = XDrag - (mStatusMarker.getWidth() / 2);

                if(finalDragPosition > (mPxUnit * (mCurrentStatusIndex + 1)))
                    finalDragPosition = (int) (mPxUnit * (mCurrentStatusIndex + 1));

                if(finalDragPosition < mPxUnit * mCurrentStatusIndex)
                    finalDragPosition = (int) (mPxUnit * mCurrentStatusIndex);

                mStatusMarker.setX(finalDragPosition);
                wasDragged = true;
            }
            else if(event.getAction() == MotionEvent.ACTION_UP ||
                    event.getAction() == MotionEvent.ACTION_OUTSIDE ||
                    event.getAction() == MotionEvent.ACTION_CANCEL){
                wasDragged = true;
                if(mIsDragging){
                    mIsDragging = false;

                    // With unit 128 px and the current step 1, the midpoint is 192 px. Releasing
                    // with the marker at 200 px triggers step 3's label, whose handler calls
                    // onCLickOnLeaveIn. The marker stays where it was released until a bind or
                    // animation moves it. From step 3 there is no next label, so the switch does
                    // nothing.
                    if(mStatusMarker.getX() > mPxUnit * (mCurrentStatusIndex + 0.5)){

                        switch ((mCurrentStatusIndex + 1)){
                            case 1:
                                mStatusText2.callOnClick();
                                break;
                            case 2:
                                mStatusText3.callOnClick();
                                break;
                            case 3:
                                mStatusText4.callOnClick();
                                break;
                        }
                    }
                    else {
                        ValueAnimator currentStateMovement = ObjectAnimator.ofFloat(mStatusMarker, "x", mStatusMarker.getX(), (mPxUnit * mCurrentStatusIndex));
                        currentStateMovement.setInterpolator(new BounceInterpolator());
                        currentStateMovement.setDuration(400);
                        currentStateMovement.start();
                    }
                }
            }
            // Returns true for moves and releases, and for a touch-down that starts a drag, to
            // report the event as consumed.
            return wasDragged;
        }

        /**
         * Restores the imperative wording on every step. The owner bind then replaces the current
         * step's label with its status text.
         */
        public void resetTexts(){
            mStatusText1.setText(R.string.status_published_imperative);
            mStatusText2.setText(R.string.status_confirmed_imperative);
            mStatusText3.setText(R.string.status_ready_imperative);
            mStatusText4.setText(R.string.status_leave_imperative);
        }

        /**
         * Returns the avatar view for slots 0 to 3, and null for any other index. The binding
         * loops keep their index below 4.
         */
        public CircleImageView getPassengerSlot(int i) {
            CircleImageView slot = null;
            switch (i){
                case 0:
                    slot = mPassenger1;
                    break;
                case 1:
                    slot = mPassenger2;
                    break;
                case 2:
                    slot = mPassenger3;
                    break;
                case 3:
                    slot = mPassenger4;
                    break;
            }
            return slot;
        }

        @Override
        public boolean onLongClick(View v) {
            boolean longPressTreated = false;
            if(mStatusLayout.getVisibility() == View.VISIBLE){

                revealExtra();
                longPressTreated = true;
            }
            return longPressTreated;
        }

        private void revealExtra(){
            mExtraInfoLayout.setVisibility(View.VISIBLE);
            // radius covering the whole layout
            int finalRadius = Math.max(mExtraInfoLayout.getWidth(), mExtraInfoLayout.getHeight());

            // On Lollipop and later the panel grows as a circle from the last touch-down point.
            // Earlier versions just make it visible.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                Animator revealAnim = ViewAnimationUtils.createCircularReveal(mExtraInfoLayout, (int)mLastClickPositionX, (int) mLastClickPositionY, 0,finalRadius);
                revealAnim.start();
            }
        }

        /**
         * Reverses the reveal and makes the panel invisible when the animation ends. If creating
         * or starting the animation throws IllegalStateException, as Android does for a view not
         * attached to a window, the panel is hidden at once.
         */
        private void hideExtra(){
            // radius covering the whole layout
            int initialRadius = Math.max(mExtraInfoLayout.getWidth(), mExtraInfoLayout.getHeight());

            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try {
                    Animator revealAnim = ViewAnimationUtils.createCircularReveal(mExtraInfoLayout, (int) mLastClickPositionX, (int) mLastClickPositionY, initialRadius, 0);
                    revealAnim.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            mExtraInfoLayout.setVisibility(View.INVISIBLE);
                        }
                    });
                    revealAnim.start();
                }catch(IllegalStateException e){
                    mExtraInfoLayout.setVisibility(View.INVISIBLE);
                }
            }
            else{
                mExtraInfoLayout.setVisibility(View.INVISIBLE);
            }
        }
    }
}
