/*
 * Feeds a plain Android list with the ADQualification records whose to_user matches the id given
 * to the constructor, plus at most one trailing row that is either a progress row or a "load more"
 * footer. The Realm query runs once in the constructor. Its change listener, like setIsInProgress
 * and setHasNextPage, calls notifyDataSetChanged, which walks the observers the list registered.
 * getCount, getItemViewType and getItemId all treat any position at or past results.size() as that
 * extra row, and choose its kind from hasNextPage. setContext must be called before rows are
 * bound, because image loading, the thumb tint and both click handlers use that context.
 */
package com.qualarel.core.adapters;

import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualarel.core.activities.ProfileActivity;
import com.qualarel.core.model.ADQualification;
import com.qualarel.mma_v3.R;
import com.squareup.picasso.Picasso;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmResults;

import java.util.ArrayList;

public class CommentariesListAdapter implements Adapter {
    /**
     * Size of each optional trailing row; getCount adds them but then caps the total at one extra
     * row.
     */
    public static final int PROGRESS_COUNT = 1;
    public static final int FOOTER_COUNT = 1;
    private static final String TAG = CommentariesListAdapter.class.getSimpleName();
    /**
     * Observers registered by the list view, which notifyDataSetChanged calls in registration
     * order. Duplicates are kept, so an observer added twice is notified twice.
     */
    private ArrayList<DataSetObserver> observers = new ArrayList<>();
    private boolean hasNextPage;
    private boolean isInProgress;

    /**
     * Holds the id passed as tripID; loadData matches it against the to_user field.
     */
    private String userId;
    private Realm realm;
    private Context context;
    private RealmResults<ADQualification> results;

    /**
     * Each setter notifies observers at once, so the list asks getCount again and redraws the
     * trailing row.
     */
    public void setIsInProgress(boolean isInProgress) {
        this.isInProgress = isInProgress;
        notifyDataSetChanged();
    }

    public boolean isHasNextPage() {
        return hasNextPage;
    }

    public void setHasNextPage(boolean hasNextPage) {
        this.hasNextPage = hasNextPage;
        notifyDataSetChanged();
    }

    /**
     * The footer and the next-page flag are the same state.
     */
    public boolean hasFooter() {
        return hasNextPage;
    }

    public boolean hasProgress() {
        return isInProgress;
    }

    public enum ItemType {
        HEADER, ITEM, FOOTER, PROGRESS
    }

    /**
     * Row holder stored as the view's tag, so a recycled item view is rebound without repeating
     * the findViewById lookups.
     */
    public class CommentaryContainer {
        private LinearLayout container;
        private ImageView avatar;
        private TextView creatorName;
        private TextView commentary;
        private ImageView thumb;

        public CommentaryContainer(View itemView) {
            container = (LinearLayout) itemView.findViewById(R.id.container);
            avatar = (ImageView) itemView.findViewById(R.id.avatar);
            creatorName = (TextView) itemView.findViewById(R.id.creatorName);
            commentary = (TextView) itemView.findViewById(R.id.commentary);
            thumb = (ImageView) itemView.findViewById(R.id.thumbImage);
        }
    }

    /**
     * The query runs here, so realm and userId must both be assigned before loadData is called.
     */
    public CommentariesListAdapter(Realm realm, String tripID) {
        this.userId = tripID;
        this.realm = realm;
        results = loadData();
    }

    protected RealmResults<ADQualification> loadData() {
        Log.d(TAG, "User id for commentaries : " + userId);
        // findAll returns live results, and the listener below fires on later Realm writes that
        // change them; it calls notifyDataSetChanged so the list redraws without a new query.
        RealmResults<ADQualification> commentaries = realm.where(ADQualification.class).equalTo("to_user",userId).findAll();
        commentaries.addChangeListener(new RealmChangeListener() {
            @Override
            public void onChange() {
                notifyDataSetChanged();
            }
        });
        return commentaries;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        observers.add(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        observers.remove(observer);
    }

    public void notifyDataSetChanged() {
        for (DataSetObserver observer : observers){
            observer.onChanged();
        }
    }

    @Override
    public int getCount() {
        // Example: with 10 results, progress on and a next page, the sum is 12, which is cut back
        // to 11, so only one extra row is shown. With both flags off the count stays 10.
        int count = getProgressCount() + results.size() + getFooterCount();
        // At most one extra row (progress or footer) after the results
        if (count > results.size() + 1) {
            count = results.size() + 1;
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        // Returns null for the trailing row instead of reading past the results.
        return results.size() > position ? results.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        long itemId;
        // Trailing row ids are 1 for the footer and 0 for the progress row; result rows use the
        // hashCode of their from_user object.
        if (results.size() <= position && hasNextPage) {
            itemId = 1;
        } else if (results.size() <= position && !hasNextPage) {
            itemId = 0;
        } else {
            ADQualification qualification = results.get(position);
            itemId = qualification.getFrom_user().hashCode();
        }
        return itemId;
    }

    @Override
    public boolean hasStableIds(){
        // The list relies on the ids from getItemId above being stable.
        return true;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        int viewType = getItemViewType(position);
        Log.d(TAG,"ViewType for position : " + position + " is : " + viewType);
        // Only a new view is inflated; its holder type is chosen from the view type and saved as
        // the tag, which the binding below dispatches on.
        if (convertView == null) {
            if (viewType == ItemType.ITEM.ordinal()) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.commentary_item_layout, parent, false);
                CommentaryContainer container = new CommentaryContainer(convertView);
                convertView.setTag(container);
            } else if (viewType == ItemType.PROGRESS.ordinal()) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_progress_footer, parent, false);
                ProgressContainer container = new ProgressContainer(convertView);
                convertView.setTag(container);
            } else if (viewType == ItemType.FOOTER.ordinal()) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_next_footer, parent, false);
                FooterContainer container = new FooterContainer(convertView);
                convertView.setTag(container);
            }
        }

        if (convertView.getTag() instanceof CommentaryContainer) {
            Log.d(TAG,"CommentaryContainer detected for : " + position);
            CommentaryContainer holder = (CommentaryContainer) convertView.getTag();
            // Item rows occur only at positions below results.size(), so get stays in range here.
            final ADQualification qualification = results.get(position);
            Picasso.with(context).load(qualification.getFrom_user().getAvatar()).into(holder.avatar);
            final String creatorUserId = qualification.getFrom_user().getUserID();
            holder.avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(context, ProfileActivity.class);
                    // The creator's user id is passed under the trip_id extra key.
                    i.putExtra("trip_id", creatorUserId);
                    context.startActivity(i);
                }
            });
            holder.creatorName.setText(qualification.getFrom_user().getFirst_name() + " " + qualification.getFrom_user().getLast_name());
            holder.commentary.setText(qualification.getCommentText());
            Drawable thumbDrawable;
            // Any vote other than exactly "up", including null, shows the thumb-down icon.
            if ("up".equals(qualification.getVote())) {
                thumbDrawable = DrawableCompat.wrap(context.getResources().getDrawable(R.drawable.ic_thumb_up));
            } else {
                thumbDrawable = DrawableCompat.wrap(context.getResources().getDrawable(R.drawable.ic_thumb_down));
            }
            // The drawable is wrapped so DrawableCompat.setTint works on older platform versions,
            // then tinted with the colorPrimaryDark value resolved from the current theme.
            TypedValue color = new TypedValue();
            context.getTheme().resolveAttribute(R.attr.colorPrimaryDark,color,true);
            DrawableCompat.setTint(thumbDrawable,color.data);
            holder.thumb.setImageDrawable(thumbDrawable);
        } else if (convertView.getTag() instanceof FooterContainer) {
            Log.d(TAG,"FooterContainer detected for : " + position);
            FooterContainer holder = (FooterContainer) convertView.getTag();
            // The footer button asks the hosting screen for the next page, so context must be a
            // ProfileActivity or the cast throws ClassCastException.
            holder.moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((ProfileActivity) context).loadMoreCommentaries();
                }
            });
        }
        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        // The trailing row's kind follows hasNextPage only. With 5 results and no next page,
        // position 5 is PROGRESS; with a next page it is FOOTER. Positions 0 to 4 are ITEM.
        return results.size() <= position && !hasNextPage ? ItemType.PROGRESS.ordinal() : (results.size() <= position && hasNextPage ? ItemType.FOOTER.ordinal() : ItemType.ITEM.ordinal());
    }

    public int getProgressCount() {
        return hasProgress() ? PROGRESS_COUNT : 0;
    }

    public int getFooterCount() {
        return hasFooter() ? FOOTER_COUNT : 0;
    }

    @Override
    public int getViewTypeCount() {
        // Four types, one per ItemType; getItemViewType itself never returns HEADER.
        return ItemType.values().length;
    }

    @Override
    public boolean isEmpty() {
        // Looks only at the results, so a list showing just a progress or footer row still counts
        // as empty.
        return results == null || results.isEmpty();
    }

    private class FooterContainer {
        private TextView moreButton;
        public FooterContainer(View view) {
            this.moreButton = (TextView) view.findViewById(R.id.moreButton);
        }
    }

    public void setContext(Context context) {
        this.context = context;
    }
}
