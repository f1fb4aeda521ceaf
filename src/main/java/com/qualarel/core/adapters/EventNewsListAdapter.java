/*
 * Shows the news attached to one event in a RecyclerView, and hasProgress reports the isInProgress
 * flag set through setIsInProgress. The constructor looks up the event by its _id and queries its
 * news list. It stores the results in mResults, which getItemId and onBindViewHolder read by
 * position. Each card opens the item's news URL with an ACTION_VIEW intent. Clicks are ignored
 * until setContext is called, and image loading also uses that context.
 */
package com.qualarel.core.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualarel.core.model.ADEvent;
import com.qualarel.core.model.ADNews;
import com.qualarel.mma_v3.R;
import com.squareup.picasso.Picasso;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmList;
import io.realm.RealmResults;

public class EventNewsListAdapter extends AbstractRealmAdapter<ADNews, RecyclerView.ViewHolder> implements RealmChangeListener {
    private static final String TAG = EventNewsListAdapter.class.getSimpleName();
    private boolean isInProgress;
    /**
     * Assigned in the constructor before loadData runs, because the query reads it.
     */
    private String eventId;

    public void setIsInProgress(boolean isInProgress) {
        this.isInProgress = isInProgress;
        notifyDataSetChanged();
    }

    private Context context;

    public EventNewsListAdapter(Realm realm, String eventId) {
        super();
        this.eventId = eventId;
        // Stable ids are turned on before the data loads; getItemId below supplies them.
        setHasStableIds(true);
        mResults = loadData(realm);
        notifyDataSetChanged();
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
        return isInProgress;
    }

    @Override
    protected RealmResults<ADNews> loadData(Realm realm) {
        Log.d(TAG, "Event id for news : " + eventId);
        // Looks up the single event whose _id matches, then turns its news RealmList into
        // RealmResults with an unfiltered query.
        ADEvent event = realm.where(ADEvent.class).equalTo("_id", eventId).findFirst();
        RealmList<ADNews> news = event.getNews();
        RealmResults<ADNews> listedNews = news.where().findAll();
        return listedNews;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View itemView;
        // Only the ITEM and PROGRESS view types get a holder; any other type returns null.
        if (viewType == ItemType.ITEM.ordinal()) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.event_news_list_item, parent, false);
            holder = new EventNewsContainer(itemView);
        } else if (viewType == ItemType.PROGRESS.ordinal()) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_progress_footer, parent, false);
            holder = new ProgressContainer(itemView);
        }
        return holder;
    }

    @Override
    public long getItemId(int position) {
        long itemId;
        // Positions past the results belong to the progress row and get id 0. News rows use the
        // hashCode of their URL, so two items with equal URLs get the same id.
        if (mResults.size() <= position) {
            itemId = 0;
        } else {
            ADNews news = mResults.get(position);
            itemId = news.getNewsURL().hashCode();
        }
        return itemId;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder pre_holder, int position) {
        // Progress holders need no binding, so only news rows are filled in.
        if (pre_holder instanceof EventNewsContainer) {
            EventNewsContainer holder = (EventNewsContainer) pre_holder;
            final ADNews news = mResults.get(position);
            holder.newsCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The check makes a click do nothing while no context has been set.
                    if (context != null) {
                        Intent goToNewsURL = new Intent(Intent.ACTION_VIEW);
                        goToNewsURL.setData(Uri.parse(news.getNewsURL()));
                        context.startActivity(goToNewsURL);
                    }
                }
            });
            Picasso.with(context).load(news.getImage()).into(holder.newsImage);
            holder.newsTitle.setText(news.getTitle());
            holder.newsDescription.setText(news.getDescription());
        }
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public class EventNewsContainer extends RecyclerView.ViewHolder {
        private CardView newsCard;
        private ImageView newsImage;
        private TextView newsTitle, newsDescription;

        public EventNewsContainer(View itemView) {
            super(itemView);
            newsCard = (CardView) itemView.findViewById(R.id.newsCard);
            newsImage = (ImageView) itemView.findViewById(R.id.newsImage);
            newsTitle = (TextView) itemView.findViewById(R.id.newsTitle);
            newsDescription = (TextView) itemView.findViewById(R.id.newsDescription);
        }
    }
}
