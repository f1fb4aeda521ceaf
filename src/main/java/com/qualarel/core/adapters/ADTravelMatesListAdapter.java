/*
 * Shows the other travel mates of the stored pending finished trip as a RecyclerView list, with an
 * optional trailing progress row. The base class calls loadData from its constructor and listens
 * for changes on the returned results, so any Realm update to the matched mates refreshes the
 * list. Each bound row shows the mate's avatar and name, plus either a tinted thumb icon or an
 * add-comment button that opens AddCommentDialogFragment. With no header or footer, item positions
 * map directly to result indexes.
 */
package com.qualarel.core.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualarel.core.AdedoApplication;
import com.qualarel.core.activities.BaseActivity;
import com.qualarel.core.fragments.dialogs.AddCommentDialogFragment;
import com.qualarel.core.model.ADPendingFinishedTrip;
import com.qualarel.core.model.ADTravelMate;
import com.qualarel.core.model.RealmString;
import com.qualarel.core.utilities.Utils;
import com.qualarel.mma_v3.R;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmQuery;
import io.realm.RealmResults;

/**
 * Adapter used to load the list of travel mates of the pending finished trip.
 */
public class ADTravelMatesListAdapter extends AbstractRealmAdapter<ADTravelMate, RecyclerView.ViewHolder> implements RealmChangeListener {

    public static final String TAG = ADTravelMatesListAdapter.class.getSimpleName();
    private Context context;
    private String ownerId;
    /**
     * Adds one extra row after the mates through hasProgress, which the base class counts in
     * getItemCount and reports as PROGRESS in getItemViewType.
     */
    private boolean isInProgress;

    /**
     * loadData runs inside the super constructor, before this.context is assigned, so it gets its
     * context from AdedoApplication and must not use this field. Stable ids let rows stay matched
     * to mates across notifyDataSetChanged.
     */
    public ADTravelMatesListAdapter(Context context, Realm realm , String tripId) {
        super(realm, context);
        this.context = context;
        setHasStableIds(true);
    }

    @Override
    public boolean hasHeader() {
        return false;
    }

    @Override
    public boolean hasFooter() {
        return false;
    }

    /**
     * Rebinding the whole list is needed because toggling changes getItemCount by one.
     */
    public void setIsInProgress(boolean isInProgress) {
        this.isInProgress = isInProgress;
        notifyDataSetChanged();
    }
    @Override
    public boolean hasProgress() {
        return isInProgress;
    }

    @Override
    protected RealmResults<ADTravelMate> loadData(Realm realm) {
        // Only the first ADPendingFinishedTrip in the Realm is read. The result must never be
        // null, because the base constructor immediately adds a change listener to it.
        ADPendingFinishedTrip objectToQuery = realm.where(ADPendingFinishedTrip.class).findFirst();
        if (objectToQuery != null && objectToQuery.getTravelMatesId().size() > 0) {
            ownerId = objectToQuery.getOwnerId();
            RealmQuery<ADTravelMate> criteria = realm.where(ADTravelMate.class);
            boolean firstCriteria = true;
            for (RealmString realmString : objectToQuery.getTravelMatesId()) {
                // The signed-in user is skipped, so mates ids [A, me, B] build the query
                // equalTo(A).or().equalTo(B), and or() is inserted only between two conditions.
                if (!realmString.getString().equals(Utils.getUserId(AdedoApplication.getInstance().getApplicationContext()))) {
                    if (!firstCriteria) {
                        criteria = criteria.or();
                    }
                    criteria = criteria.equalTo("userID", realmString.getString());
                    firstCriteria = false;
                }
            }
            if (firstCriteria) {
                //If the first criteria still exist, it means no matches where found, so we create a no match query to return nothing
                criteria.equalTo("userID", "");
            }
            return criteria.findAll();
        }
        // Used when there is no pending trip or it lists no mates, so a live RealmResults is still
        // returned.
        return realm.where(ADTravelMate.class).equalTo("userID", "").findAll();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh = null;
        // Only ITEM and PROGRESS can occur here, since hasHeader and hasFooter are always false.
        if (viewType == ItemType.ITEM.ordinal()) {

            // create a new view
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.travel_mate_item, parent, false);

            vh = new MateContainer(v);

        } else if(viewType == ItemType.PROGRESS.ordinal()) {

            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_progress_footer, parent, false);

            vh = new ProgressContainer(v);
        }

        return vh;
    }

    @Override
    public long getItemId(int position) {

        // Covers the progress row: with 3 mates and isInProgress set, position 3 is past the
        // results and gets id 0 instead of indexing mResults.
        if(mResults.size() <= position) {
            return 0;
        }

        ADTravelMate data = mResults.get(position);
        return Utils.extractShortIdFrom(data.getUserID());
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MateContainer) {
            final MateContainer mContainer = (MateContainer) holder;
            final ADTravelMate mate = mResults.get(position);
            Picasso.with(context).load(mate.getAvatar()).into(mContainer.avatar);
            mContainer.name.setText(mate.getFirst_name() + " " + mate.getLast_name());

            Drawable drawable = null;
            Log.d(TAG, "Previous qualification received : " + mate.getPreviousQualification());
            Log.d(TAG, "Can qualify : " + mate.isCanQualify());
            // A previous "up" or "down" rating takes priority over isCanQualify. A mate who cannot
            // be rated gets a transparent drawable, so the thumb slot is shown but blank and the
            // comment button stays hidden.
            if ("up".equals(mate.getPreviousQualification())) {
                drawable = DrawableCompat.wrap(context.getResources().getDrawable(R.drawable.ic_thumb_up));
            } else if ("down".equals(mate.getPreviousQualification())) {
                drawable = DrawableCompat.wrap(context.getResources().getDrawable(R.drawable.ic_thumb_down));
            } else if (!mate.isCanQualify()) {
                drawable = DrawableCompat.wrap(context.getResources().getDrawable(R.drawable.transparent));
            }

            // A drawable means the mate was already rated or cannot be rated, so no comment button
            if (drawable != null) {
                // The tint is taken from the theme's colorPrimaryDark, resolved at bind time.
                TypedValue typedValue = new TypedValue();
                mContext.getTheme().resolveAttribute(R.attr.colorPrimaryDark, typedValue, true);
                DrawableCompat.setTint(drawable, typedValue.data);
                mContainer.thumb.setVisibility(View.VISIBLE);
                mContainer.addCommentButton.setVisibility(View.GONE);
            } else {
                mContainer.thumb.setVisibility(View.GONE);
                mContainer.addCommentButton.setVisibility(View.VISIBLE);
            }

            mContainer.thumb.setImageDrawable(drawable);
            // The listener is set on every bind so a recycled row opens the dialog for its current
            // mate. Showing the dialog requires context to be a BaseActivity.
            mContainer.addCommentButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AddCommentDialogFragment dialogFragment = AddCommentDialogFragment.newInstance(mate.getUserID(), mate.getAvatar(), mate.getFirst_name() + " " + mate.getLast_name());
                    dialogFragment.show(((BaseActivity) context).getSupportFragmentManager(), "dialog");
                }
            });
        }

    }

    /**
     * Replaces the context used from now on for Picasso loads, drawable lookups and the dialog
     * host activity.
     */
    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Looks up the row's views once, when the holder is created, so binding does not repeat
     * findViewById.
     */
    public class MateContainer extends RecyclerView.ViewHolder {
        private CircleImageView avatar;
        private TextView name;
        private TextView addCommentButton;
        private ImageView thumb;

        public MateContainer(View v) {
            super(v);
            avatar = (CircleImageView) v.findViewById(R.id.avatar);
            name = (TextView) v.findViewById(R.id.name);
            thumb = (ImageView) v.findViewById(R.id.thumb);
            addCommentButton = (TextView) v.findViewById(R.id.add_comment_button);
        }
    }
}
