/*
 * Lists the events that have an eventListOrder in a RecyclerView, sorted on that field, with a
 * progress row governed by isInProgress. The constructor loads the results, registers the adapter
 * as their change listener and enables stable ids derived from each event's _id. Binding starts a
 * Picasso download of the event's Android background image into a Target kept on the holder. Only
 * when the bitmap arrives are the image, a translucent color overlay and the title, description,
 * trip count and first date filled in. Events without such an image get a blank row that ignores
 * taps.
 */
package com.qualarel.core.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.support.v7.graphics.Palette;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualarel.core.activities.EventDetailActivity;
import com.qualarel.core.model.ADEvent;
import com.qualarel.core.utilities.Utils;
import com.qualarel.mma_v3.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmResults;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.apache.commons.lang3.text.WordUtils;

public class EventsListAdapter extends AbstractRealmAdapter<ADEvent, RecyclerView.ViewHolder> implements RealmChangeListener {
    private boolean isInProgress;

    public void setIsInProgress(boolean isInProgress) {
        this.isInProgress = isInProgress;
        notifyDataSetChanged();
    }

    /**
     * Context used while binding and on clicks. It is set by setContext and is separate from the
     * mContext passed to the base constructor.
     */
    private Context context;

    public EventsListAdapter(Realm realm, Context context) {
        super(realm, context);
        this.mRealm = realm;
        this.mContext = context;
        mResults = loadData(realm);
        // The adapter is its own listener for later Realm changes to these results.
        mResults.addChangeListener(this);
        setHasStableIds(true);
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
    protected RealmResults<ADEvent> loadData(Realm realm) {
        // Only events with a non-null eventListOrder are listed, and sort is then called on that
        // field.
        RealmResults<ADEvent> events = realm.where(ADEvent.class).isNotNull("eventListOrder").findAll();
        events.sort("eventListOrder");
        return events;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View itemView;
        if (viewType == ItemType.ITEM.ordinal()) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.events_list_item, parent, false);
            holder = new EventContainer(itemView);
        } else if (viewType == ItemType.PROGRESS.ordinal()) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_progress_footer, parent, false);
            holder = new ProgressContainer(itemView);
        }
        return holder;
    }

    @Override
    public long getItemId(int position) {
        long itemId;
        // Rows past the results, such as the progress row, get id 0.
        if (mResults.size() <= position) {
            itemId = 0;
        } else {
            ADEvent event = mResults.get(position);
            itemId = Utils.extractShortIdFrom(event.get_id());
        }
        return itemId;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder pre_holder, int position) {
        if (pre_holder instanceof EventContainer) {
            final EventContainer holder = (EventContainer) pre_holder;

            // A recycled holder may still have a download pending for the event it showed before.
            // Cancelling it keeps that bitmap from landing on this row.
            if (holder.backgroundTask != null)
                Picasso.with(context).cancelRequest(holder.backgroundTask);
            final ADEvent event = mResults.get(position);
            if (event.getBackgroundImageAndroid() != null && !event.getBackgroundImageAndroid().isEmpty()) {
                // The Target is stored on the holder, which also keeps a strong reference to it,
                // since Picasso holds targets only weakly.
                holder.backgroundTask = new Target() {
                    @Override
                    public void onBitmapLoaded(Bitmap result, Picasso.LoadedFrom from) {
                        // The event may have been deleted from Realm while the image downloaded;
                        // in that case nothing is read from it.
                        if (event.isValid()) {
                            Matrix m = new Matrix();
                            m.reset();

                            // Scale the bitmap to the view width and center it
                            float scaleX, tx, ty;
                            // This factor fits the bitmap's width to the view's width. The same
                            // factor is used for height, which keeps the aspect ratio.
                            scaleX = (float) holder.background.getWidth() / result.getWidth();

                            // Both offsets reduce to half the view's size. After the bitmap's
                            // center is moved to the origin and scaled, the last translate puts
                            // that center at the view's center. Example: a 1080x600 view and a
                            // 540x400 bitmap give scale 2, tx 540 and ty 400 - 100 = 300, so the
                            // image spans x 0 to 1080 and y -100 to 700, cropped evenly at top and
                            // bottom.
                            tx = Math.max(0, result.getWidth() * scaleX / 2 + ((holder.background.getWidth() - (result.getWidth() * scaleX)) * 0.5f));
                            ty = Math.max(0, result.getHeight() * scaleX / 2 + ((holder.background.getHeight() - (result.getHeight() * scaleX)) * 0.5f));
                            m.postTranslate(-result.getWidth() / 2f, -result.getHeight() / 2f);
                            m.postScale(scaleX, scaleX);
                            m.postTranslate(tx, ty);

                            holder.background.setImageBitmap(result);
                            holder.background.setImageMatrix(m);
                            Palette palette = Palette.from(result).generate();
                            for (Palette.Swatch sw : palette.getSwatches()) {
                                Log.d("EventsListAdapter", "Swatch found : " + sw.toString());
                            }
                            Palette.Swatch vibrant = palette.getVibrantSwatch();
                            // The fallback overlay is gray at alpha 220 out of 255. A vibrant
                            // swatch, when Palette finds one, replaces the color but keeps the
                            // same alpha.
                            int backgroundColor = Color.argb(220, Color.red(Color.GRAY), Color.green(Color.GRAY), Color.blue(Color.GRAY));
                            if (vibrant != null) {
                                int preBackgroundColor = vibrant.getRgb();
                                backgroundColor = Color.argb(220, Color.red(preBackgroundColor), Color.green(preBackgroundColor), Color.blue(preBackgroundColor));
                            }
                            holder.eventDataLayout.setBackgroundColor(backgroundColor);
                            holder.presentation.setTextColor(Color.WHITE);
                            holder.presentation.setText(Html.fromHtml("<big><b>" + event.getTitle() + "</b></big>" + "<br><small>" + event.getShortDescription() + "</small>"));
                            // The date line uses the first entry of getEventDates, formatted for
                            // the default locale. WordUtils.capitalize upper-cases the first
                            // letter of each word.
                            SimpleDateFormat dateFormat = new SimpleDateFormat("MMM d, yyyy", Locale.getDefault());
                            holder.data.setText(Html.fromHtml("<b>" + event.getTrips() + " " + context.getResources().getString(R.string.event_detail_trip) + "<br>" + WordUtils.capitalize(dateFormat.format(event.getEventDates().get(0).getDate())) + "</b>"));
                            holder.data.setTextColor(Color.WHITE);
                        }
                    }

                    @Override
                    public void onBitmapFailed(Drawable errorDrawable) {
                        Log.e("EventListAdapter", "Picasso error : " + errorDrawable);
                        // On a failed download only the background is reset, to the transparent
                        // drawable.
                        holder.background.setImageResource(R.drawable.transparent);
                    }

                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) {
                    }
                };
                // Tapping the background opens EventDetailActivity with the event _id under
                // intent_event_id; nothing happens while context is null.
                holder.background.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (context != null) {
                            Intent goToDetails = new Intent(context, EventDetailActivity.class);
                            goToDetails.putExtra("intent_event_id", event.get_id());
                            context.startActivity(goToDetails);
                        }
                    }
                });
                // The load runs asynchronously, and onBitmapLoaded fills the row later.
                Picasso.with(context).load(event.getBackgroundImageAndroid()).into(holder.backgroundTask);
            } else {
                // Each field a loaded row sets is reset here, because this holder may have shown
                // another event before.
                holder.backgroundTask = null;
                holder.background.setImageResource(R.drawable.transparent);
                holder.background.setOnClickListener(null);
                holder.eventDataLayout.setBackgroundColor(Color.TRANSPARENT);
                holder.presentation.setText("");
                holder.data.setText("");
            }
        }
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public class EventContainer extends RecyclerView.ViewHolder {
        /**
         * Pending Picasso Target for the row's current event, or null when that event has no
         * background image.
         */
        private Target backgroundTask;
        private ImageView background, foreground;
        private TextView presentation, data;
        private LinearLayout eventDataLayout;

        public EventContainer(View itemView) {
            super(itemView);
            background = (ImageView) itemView.findViewById(R.id.background);
            foreground = (ImageView) itemView.findViewById(R.id.foreground);
            presentation = (TextView) itemView.findViewById(R.id.presentation);
            data = (TextView) itemView.findViewById(R.id.data);
            eventDataLayout = (LinearLayout) itemView.findViewById(R.id.eventDataLayout);
        }
    }
}
