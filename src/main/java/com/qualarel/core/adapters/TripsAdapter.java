/*
 * Builds one scrolling list from reservations, trips and promotional ads by rebuilding a flat
 * mFinalList whenever the Realm results change, then posting notifyDataSetChanged. getItemViewType
 * picks a row type from each element's class, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder passes each row to a bind method for its type. Trip rows choose status, button
 * and date strategies from the user's relationship to the trip and the trip's type, and the holder
 * then fills itself from those strategies. Paging goes through Callback.onGetMoreTrips, with
 * setInProgress adding a placeholder row while a request runs, and an optional ad request can add
 * promos to the list.
 */
package com.qualarel.core.adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.qualarel.core.activities.BaseActivity;
import com.qualarel.core.activities.ReservationDetailActivity;
import com.qualarel.core.api.BaseAPICallback;
import com.qualarel.core.api.BaseAPIRequest;
import com.qualarel.core.containers.AdContainer;
import com.qualarel.core.containers.PrivateViewContainer;
import com.qualarel.core.containers.TripViewContainer;
import com.qualarel.core.containers.strategies.actionButton.FollowedDriverTripButtons;
import com.qualarel.core.containers.strategies.actionButton.OwnerDriverTripButtons;
import com.qualarel.core.containers.strategies.actionButton.OwnerPassengerTripButtons;
import com.qualarel.core.containers.strategies.actionButton.UnrelatedDriverTripButtons;
import com.qualarel.core.containers.strategies.date.AllRecurrentTripDate;
import com.qualarel.core.containers.strategies.date.ExactNextTripDate;
import com.qualarel.core.containers.strategies.tripStatus.OwnerDriverTripStatus;
import com.qualarel.core.containers.strategies.tripStatus.OwnerPassengerTripStatus;
import com.qualarel.core.containers.strategies.tripStatus.UnrelatedDriverTripStatus;
import com.qualarel.core.model.ADAd;
import com.qualarel.core.model.ADReservation;
import com.qualarel.core.model.ADTrip;
import com.qualarel.core.model.ADTripInstance;
import com.qualarel.core.model.ADUser;
import com.qualarel.core.service.Adedo;
import com.qualarel.core.service.request.AdsRequest;
import com.qualarel.core.utilities.Utils;
import com.qualarel.mma_v3.R;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmResults;
import io.realm.Sort;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;

import org.joda.time.DateTime;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Adapter to populate the trip lists. It joins reservations, trips and ads into one ArrayList, and more trips
 * can be requested through the callback.
 */

@SuppressWarnings("unchecked,unused")
public class TripsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements RealmChangeListener {

    public static final String TAG = TripsAdapter.class.getSimpleName();
    /**
     * Formats reservation pickup dates as weekday, day, month name and 24-hour time in the default
     * locale.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("EEEE d MMMM HH:mm");
    protected Context mContext;

    // lists to show
    protected RealmResults<ADTrip> mTripsList;
    /**
     * Both constructors assign it, because reconstructFinalList adds its contents without a null
     * check.
     */
    protected RealmResults<ADReservation> mPrivateList;

    // final list used after joining the arrays into one to show on screen
    protected ArrayList<Object> mFinalList;

    // flags that affect the showing of the context navigation helpers
    private boolean mShouldShowReservations = false;
    protected boolean showDateActions = true;
    protected boolean showActions = true;
    protected boolean showComment = false;
    protected boolean canShowCustom = false;
    protected boolean isInProgress = false;

    /**
     * Promos from the last ad response; reconstructFinalList inserts ads only when this holds at
     * least one promo.
     */
    protected ADAd.ADAdList adsAvailable;

    // protocol to notify activities
    protected Callback mCallback;

    /**
     * Enabling sends an AdsRequest whose answer arrives in AdsCallback; disabling sends nothing
     * and leaves any promos already in adsAvailable.
     */
    public void setCanShowCustom(boolean canShowCustom) {
        this.canShowCustom = canShowCustom;
        if (this.canShowCustom) {
            AdsRequest request = new AdsRequest(3);
            request.executeRequest(new AdsCallback());
        }
    }

    // all the different the types of item to show in the list
    public enum ItemType {
        /**
         * View types are the ordinals of these constants, and getItemViewType and
         * onCreateViewHolder compare them the same way; PROGRESS is the fallback for any element
         * that is not a trip, reservation or ad.
         */
        PROGRESS,
        ITEM,
        PRIVATE,
        CUSTOM;
    }

    public boolean isInProgress() {
        return isInProgress;
    }

    /**
     * Rebuilds the list first, which drops any earlier placeholder, then appends a bare Object
     * that getItemViewType maps to PROGRESS. reconstructFinalList never adds this placeholder, so
     * an onChange while a request is running removes it.
     */
    public void setInProgress(boolean inProgress) {
        isInProgress = inProgress;
        reconstructFinalList();
        if (inProgress) {
            // add at the end a dummy item to simulate the progress view
            mFinalList.add(new Object());
        }
        // The notify is posted to the Handler of the calling thread's Looper and runs after this
        // method returns, although mFinalList has already changed by then.
        final Handler handler = new Handler();
        final Runnable r = new Runnable() {
            public void run() {
                notifyDataSetChanged();
            }
        };
        handler.post(r);
    }

    // tutorial checkpoints reported through the callback
    public enum TUTORIAL_TYPE {
        TUTORIAL_LEAVE_IN,
        TUTORIAL_BOARD,
        TUTORIAL_LEAVE,
        TUTORIAL_CONFIRM,
        TUTORIAL_FOLLOW;
    }

    // defines the actions for a context trip
    public interface Callback {
        /**
         * onTripsToShow and onNoTripsToShow are fired from getItemCount and reconstructFinalList,
         * so they can arrive many times with the same state.
         */
        void onTripsToShow();
        void onNoTripsToShow();
        void onClickOK(ADTrip trip);
        void onClickAvatar(ADTrip trip);
        void onClickNO(ADTrip trip);
        void onClickChatIcon(ADTrip trip);
        void onItemClick(ADTrip trip);
        /**
         * Receives the current number of trips, without reservations or ads; returning null
         * removes the progress row again.
         */
        BaseAPIRequest<ADTrip.TripList, Adedo> onGetMoreTrips(int count);
        void onTutorialCheckpointDetected(int type, TUTORIAL_TYPE showDescription);
    }

    /**
     * Listens on both results and calls load() so the first rebuild sees them populated; mCallback
     * is still unset here, so that rebuild fires no callback.
     */
    public TripsAdapter(Context context, RealmResults<ADTrip> tripsList, RealmResults<ADReservation> privateList) {
        mContext = context;
        mShouldShowReservations = true;
        mTripsList = tripsList;
        mPrivateList = privateList;
        mFinalList = new ArrayList<>();

        mPrivateList.addChangeListener(this);
        mTripsList.addChangeListener(this);
        mPrivateList.load();
        mTripsList.load();
        onChange();
    }

    /**
     * mContext must be a BaseActivity, because its Realm is used for the reservation query here
     * and for lookups during binding.
     */
    public TripsAdapter(Context context, RealmResults<ADTrip> tripsList,  boolean shouldShowReservations) {
        mContext = context;
        mShouldShowReservations = shouldShowReservations;
        mTripsList = tripsList;

        mFinalList = new ArrayList<>();

        if (mShouldShowReservations) {
            // The two-hour cutoff is computed once, here, so it does not move as time passes while
            // the adapter lives.
            mPrivateList =  // get all reservations picked up from two hours ago onwards
                    ((BaseActivity) mContext).getRealm().where(ADReservation.class).greaterThan("pickUpDate", DateTime.now().minusHours(2).toDate()).findAllSorted("pickUpDate", Sort.ASCENDING);
            mPrivateList.addChangeListener(this);
        } else {
            // This branch registers no listener, so changes to these reservations do not trigger
            // onChange.
            mPrivateList = ((BaseActivity) mContext).getRealm().where(ADReservation.class).equalTo("id", "").findAll();
        }

        mTripsList.addChangeListener(this);

        onChange();
    }

    @Override
    public void onChange() {
        Log.d(TAG, "On change trigger!");
        reconstructFinalList();
        final Handler handler = new Handler();
        final Runnable r = new Runnable() {
            public void run() {
                notifyDataSetChanged();
            }
        };
        handler.post(r);
    }

    // reconstructs the array list and decorates it with the available ads
    protected void reconstructFinalList() {

        // Reservations come first and trips second, each in its Realm result order, and the list
        // is rebuilt from scratch every time.
        mFinalList.clear();
        mFinalList.addAll(mPrivateList);
        mFinalList.addAll(mTripsList);

        if(adsAvailable != null && adsAvailable.getPromos() != null && adsAvailable.getPromos().length > 0) {
            // With itemsPerCustom() at 5, ads go at positions 1, 7, 13 and so on, checked against
            // the growing size. For example, 8 items become item, ad, five items, ad, two items
            // (10 rows), with k taking 0 then 1 for two promos, so promos repeat when there are
            // more slots than promos. A single item gets no ad.
            int offset = 1;
            int k = 0;
            // insert an ad after every itemsPerCustom() items, cycling through the promos
            for (int i = offset; i < mFinalList.size(); i = i + offset + itemsPerCustom()) {
                mFinalList.add(i, adsAvailable.getPromos()[k]);
                k = (k+1) % adsAvailable.getPromos().length;
            }
        }
        // The callback is only set after construction, so this fires on later rebuilds only.
        if (mFinalList.size() > 0 && mCallback != null) {
            mCallback.onTripsToShow();
        }
    }

    public Context getContext() {
        return mContext;
    }

    @Override
    public int getItemViewType(int position) {
        // Checks for a trip, then a reservation, then an ad; anything else, including the progress
        // placeholder, becomes a PROGRESS row.
        return mFinalList.get(position) instanceof ADTrip ? ItemType.ITEM.ordinal() :
                mFinalList.get(position) instanceof ADReservation ? ItemType.PRIVATE.ordinal() :
                        mFinalList.get(position) instanceof ADAd ? ItemType.CUSTOM.ordinal() : ItemType.PROGRESS.ordinal();
    }

    public int itemsPerCustom() {
        return 5;
    }

    @Override
    public int getItemCount() {
        // Reports empty or non-empty to the callback on every call, as a side effect of counting.
        Log.d(TAG, "Showing trips? final count is : " + mFinalList.size() );
        if (mFinalList.size() == 0) {
            if (mCallback != null) {
                mCallback.onNoTripsToShow();
            }
        } else if (mCallback != null) {
            mCallback.onTripsToShow();
        }
        return mFinalList.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids come from each element's string id through Utils.extractShortIdFrom, and the
        // placeholder gets 0. A promo repeated in several slots gets the same id in each slot.
        return mFinalList.get(position) instanceof ADTrip ? Utils.extractShortIdFrom(((ADTrip)mFinalList.get(position)).getOriginal_id()) :
                mFinalList.get(position) instanceof ADReservation ? Utils.extractShortIdFrom(((ADReservation)mFinalList.get(position)).getId()) :
                        mFinalList.get(position) instanceof ADAd ? Utils.extractShortIdFrom(((ADAd)mFinalList.get(position)).get_id()) : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        // Chooses the bind method from the holder's class; a progress holder matches none of these
        // and binds nothing.
        if (viewHolder instanceof TripViewContainer) {
            // get item to show
            final ADTrip trip = (ADTrip) mFinalList.get(position);
            onBindTripContainer((TripViewContainer)viewHolder, trip);
        } else if (viewHolder instanceof AdContainer){
            final ADAd ad = (ADAd) mFinalList.get(position);
            onBindAdContainer((AdContainer) viewHolder, ad);
        } else if (viewHolder instanceof PrivateViewContainer) {
            final ADReservation privateServiceReservation = (ADReservation) mFinalList.get(position);
            onBindPrivateContainer((PrivateViewContainer) viewHolder, privateServiceReservation);
        }
    }

    private void onBindPrivateContainer(PrivateViewContainer viewHolder, ADReservation adReservation) {

        if (adReservation != null) {
            // An unknown service type leaves mServiceTextView unchanged, so a recycled holder can
            // still show the previous reservation's service.
            switch (adReservation.getServiceType()) {
                case "exclusive":
                    viewHolder.mServiceTextView.setText(R.string.exclusive_title);
                    break;

                case "semi-exclusive":
                    viewHolder.mServiceTextView.setText(R.string.semi_exclusive_title);
                    break;

                case "shared":
                    viewHolder.mServiceTextView.setText(R.string.shared_title);
                    break;

                default:
                    break;
            }

            // One passenger or fewer, including zero, uses the singular label.
            if(adReservation.getPassengers() > 1)
                viewHolder.mPassengersTextView.setText(adReservation.getPassengers() + " " + getContext().getString(R.string.pasajeros));
            else
                viewHolder.mPassengersTextView.setText(adReservation.getPassengers() + " " + getContext().getString(R.string.passenger));

            viewHolder.mOriginAddressTextView.setText(adReservation.getOriginAddress());
            viewHolder.mDestinationAddressTextView.setText(adReservation.getDestinationAddress());

            viewHolder.mPickupDateTextView.setText(getContext().getString(R.string.pickUpDate) + " " + dateFormat.format(adReservation.getPickUpDate()));

            // The listener captures only the id, and ReservationDetailActivity receives it as the
            // reservation_id extra.
            final String reservationId = adReservation.getId();

            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (getContext() != null)
                    {
                        Intent detailIntent = new Intent(getContext(), ReservationDetailActivity.class);
                        detailIntent.putExtra("reservation_id", reservationId);
                        getContext().startActivity(detailIntent);
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        RecyclerView.ViewHolder viewHolder;
        // Trip and ad views carry their holder as a tag; reservation and progress views do not.
        if (i == ItemType.ITEM.ordinal()  )
        {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.trip, parent, false);
            viewHolder = new TripViewContainer(view);
            view.setTag(viewHolder);
        } else  if (i == ItemType.CUSTOM.ordinal()){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ads_item, parent, false);
            viewHolder = new AdContainer(view);
            view.setTag(viewHolder);
        } else if (i == ItemType.PRIVATE.ordinal()){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.reservation, parent, false);
            viewHolder = new PrivateViewContainer(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_progress_footer, parent, false);
            viewHolder = new ProgressContainer(view);
        }
        return viewHolder;
    }

    public void setCallbackListener(Callback listener) {
        mCallback = listener;
    }

    public void onBindTripContainer(TripViewContainer viewHolder, final ADTrip trip) {

        // if the trip is not valid just refresh the realm and bind nothing
        if (trip == null || ! trip.isValid()) {
            ((BaseActivity)mContext).getRealm().refresh();
            return;
        }

        // Each listener captures this trip, so a tap reports the trip that was bound last to this
        // holder.
        viewHolder.okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mCallback != null) {
                    mCallback.onClickOK(trip);
                }
            }
        });

        viewHolder.noBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mCallback != null) {
                    mCallback.onClickNO(trip);
                }
            }
        });

        viewHolder.creatorAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "creatorAvatar");
                if (mCallback != null) {
                    mCallback.onClickAvatar(trip);
                }
            }
        });

        viewHolder.chatIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mCallback != null) {
                    mCallback.onClickChatIcon(trip);
                }
            }
        });

        viewHolder.tripBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "Trip clicked");
                if ( mCallback != null) {
                    mCallback.onItemClick(trip);
                }
            }
        });

        Realm realm = ((BaseActivity)mContext).getRealm();

        // get the user's relationship to the trip and the trip type to pick the strategies
        String relationship = trip.getRelationship();
        String direction = trip.getType();

        ADTripInstance nextInstanceOfTrip = null;

        // The next instance and the creator are looked up by id and may stay null; they are passed
        // to every strategy unchanged.
        if ( trip.getCurrent_instance_id() != null ) {
            nextInstanceOfTrip = realm.where(ADTripInstance.class).equalTo("original_id", trip.getCurrent_instance_id()).findFirst();
        }
        ADUser creator = realm.where(ADUser.class).equalTo("original_id", trip.getCreator_id()).findFirst();

        // Every branch below sets a status, a button and a date strategy before
        // fillTripWithSelectedStrategies runs.
        viewHolder.resetContainer();
        viewHolder.fillMainTripData(trip, creator, nextInstanceOfTrip, getContext(), false);
        // the relationship defines the strategy to use for the status, the action buttons and the date
        if (relationship != null && relationship.equals("owner")) {
            // Any type other than driver gets the passenger strategies, and only a type of exactly
            // passenger can get the all-dates label below.
            if (direction.equals("driver")) {
                viewHolder.setStatusStrategy(new OwnerDriverTripStatus(viewHolder, trip, nextInstanceOfTrip, creator, getContext()));
                viewHolder.setButtonStrategy(new OwnerDriverTripButtons(viewHolder, trip, nextInstanceOfTrip, creator, getContext()));
            } else {
                viewHolder.setStatusStrategy(new OwnerPassengerTripStatus(viewHolder, trip, nextInstanceOfTrip, creator, getContext()));
                viewHolder.setButtonStrategy(new OwnerPassengerTripButtons(viewHolder, trip, nextInstanceOfTrip, creator, getContext()));
            }

            // define the date label (recurrent non-basic passenger trips show all their dates, otherwise the next exact date)
            if (direction.equals("passenger")) {
                if (trip.isRecurrent() && !Utils.isBasic(trip))
                    viewHolder.setDateStrategy(new AllRecurrentTripDate(viewHolder, trip, nextInstanceOfTrip, creator, getContext()));
                else
                    viewHolder.setDateStrategy(new ExactNextTripDate(viewHolder, trip, nextInstanceOfTrip, creator, getContext()));
            } else {
                viewHolder.setDateStrategy(new ExactNextTripDate(viewHolder, trip, nextInstanceOfTrip, creator, getContext()));
            }

        } else if (relationship != null && relationship.equals("requested")) {
            // For requested trips the date choice ignores the type, so a recurrent trip that
            // Utils.isBasic rejects shows all its dates even when it is a driver trip.
            if (direction.equals("driver")) {
                viewHolder.setStatusStrategy(new UnrelatedDriverTripStatus(viewHolder, trip, nextInstanceOfTrip, creator, getContext()));
                viewHolder.setButtonStrategy(new UnrelatedDriverTripButtons(viewHolder, trip, nextInstanceOfTrip, creator, getContext()));
            } else {
                viewHolder.setStatusStrategy(new OwnerPassengerTripStatus(viewHolder, trip, nextInstanceOfTrip, creator, getContext()));
                viewHolder.setButtonStrategy(new OwnerPassengerTripButtons(viewHolder, trip, nextInstanceOfTrip, creator, getContext()));
            }

            if (trip.isRecurrent() && !Utils.isBasic(trip))
                viewHolder.setDateStrategy(new AllRecurrentTripDate(viewHolder, trip, nextInstanceOfTrip, creator, getContext()));
            else
                viewHolder.setDateStrategy(new ExactNextTripDate(viewHolder, trip, nextInstanceOfTrip, creator, getContext()));

        } else if (relationship != null && relationship.equals("followed")) {
            // A followed driver trip uses the owner status strategy with its own buttons, and the
            // followed branch always uses the exact next date.
            if (direction.equals("driver")) {
                viewHolder.setStatusStrategy(new OwnerDriverTripStatus(viewHolder, trip, nextInstanceOfTrip, creator, getContext()));
                viewHolder.setButtonStrategy(new FollowedDriverTripButtons(viewHolder, trip, nextInstanceOfTrip, creator, getContext()));
            } else {
                viewHolder.setStatusStrategy(new OwnerPassengerTripStatus(viewHolder, trip, nextInstanceOfTrip, creator, getContext()));
                viewHolder.setButtonStrategy(new OwnerPassengerTripButtons(viewHolder, trip, nextInstanceOfTrip, creator, getContext()));
            }

            viewHolder.setDateStrategy(new ExactNextTripDate(viewHolder, trip, nextInstanceOfTrip, creator, getContext()));
        } else {
            // no relationship with the trip: use the unrelated driver strategies
            trip.getTransport();

            // The type is not checked here, so passenger trips with no relationship also get these
            // driver strategies.
            viewHolder.setStatusStrategy(new UnrelatedDriverTripStatus(viewHolder, trip, nextInstanceOfTrip, creator, getContext()));
            viewHolder.setButtonStrategy(new UnrelatedDriverTripButtons(viewHolder, trip, nextInstanceOfTrip, creator, getContext()));
            viewHolder.setDateStrategy(new ExactNextTripDate(viewHolder, trip, nextInstanceOfTrip, creator, getContext()));
        }

        viewHolder.fillTripWithSelectedStrategies();
    }

    public void onBindAdContainer(AdContainer container, ADAd ad) {
        container.fillAdData(ad, getContext());
    }

    /**
     * mCallback must be set before this is called, because it is dereferenced without a check. The
     * progress row is added before the request is asked for, so it is visible while the request
     * runs.
     */
    public void getMoreTrips() {
        BaseAPIRequest<ADTrip.TripList, Adedo> request;
        setInProgress(true);
        // The offset counts trips only; reservations, ads and the placeholder are left out.
        request = mCallback.onGetMoreTrips(mTripsList.size());
        if( request == null)
            setInProgress(false);
        else
            request.executeRequest(new BaseAPICallback<ADTrip.TripList>() {
                @Override
                public void onResponse(Call<ADTrip.TripList> call, Response<ADTrip.TripList> response) {
                    super.onResponse(call, response);
                    setInProgress(false);
                }

                @Override
                public void onFailure(Call<ADTrip.TripList> call, Throwable t) {
                    super.onFailure(call, t);
                    setInProgress(false);
                }
            });
    }

    /**
     * Stores the promos and sorts them in place by their natural ordering; a missing or empty
     * list, or a failure, turns custom rows off without clearing adsAvailable. The list is not
     * rebuilt here, so the promos are inserted the next time reconstructFinalList runs.
     */
    private class AdsCallback extends BaseAPICallback<ADAd.ADAdList> {
        @Override
        public void onResponse(Call<ADAd.ADAdList> call, Response<ADAd.ADAdList> response) {
            super.onResponse(call, response);
            if (isResoponseOK()) {
                adsAvailable = response.body();
                if(adsAvailable == null || adsAvailable.getPromos() == null || adsAvailable.getPromos().length == 0)
                    setCanShowCustom(false);
                else
                    Arrays.sort(adsAvailable.getPromos());
                notifyDataSetChanged();
            }
        }

        @Override
        public void onFailure(Call<ADAd.ADAdList> call, Throwable t) {
            super.onFailure(call, t);
            setCanShowCustom(false);
        }
    }
}
