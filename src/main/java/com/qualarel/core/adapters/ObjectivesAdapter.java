/*
 * Lists objectives whose start date has passed and whose expiration date has not, as of when the
 * query is built. Each row shows the title, short description, a progress indicator with a
 * done/total label or a completion marker, and a big picture whose vibrant color tints the data
 * layout. Tapping a row opens ObjectiveDetailActivity with a shared-element transition on the
 * image. The constructor loads the results itself, registers the adapter as their change listener
 * and turns on stable ids derived from each objective's id.
 */
package com.qualarel.core.adapters;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.graphics.Palette;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.qualarel.core.activities.BaseActivity;
import com.qualarel.core.activities.ObjectiveDetailActivity;
import com.qualarel.core.containers.ObjectiveContainer;
import com.qualarel.core.model.ADObjective;
import com.qualarel.core.utilities.PaletteTransformation;
import com.qualarel.mma_v3.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.Date;

public class ObjectivesAdapter extends AbstractRealmAdapter<ADObjective, ObjectiveContainer> {

    private static final String TAG = ObjectivesAdapter.class.getSimpleName();

    public ObjectivesAdapter(Realm realm, Context context) {
        super(realm, context);
        this.mRealm = realm;
        this.mContext = context;
        this.mResults = loadData(realm);
        // Registering this adapter makes changes to the results reach it, which requires the
        // adapter to be a Realm change listener.
        this.mResults.addChangeListener(this);
        // Stable ids depend on getItemId returning the same value for the same objective on every
        // update.
        this.setHasStableIds(true);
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
        return false;
    }

    @Override
    public long getItemId(int i) {
        final String originalId = mResults.get(i).get_id();
        // The hash of the string id gives equal ids the same value across data changes.
        return originalId.hashCode();
    }

    @Override
    protected RealmResults<ADObjective> loadData(Realm realm) {
        // The current time is fixed when the query is built, so the date bounds do not move until
        // loadData runs again.
        Date currentDate = new Date();
        final RealmResults<ADObjective> results = realm.where(ADObjective.class).greaterThan("expirationDate", currentDate).lessThan("startDate", currentDate).findAll();
        return results;
    }

    @Override
    public ObjectiveContainer onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_objective_layout, parent, false);
        ObjectiveContainer viewHolder = new ObjectiveContainer(v);
        v.setTag(viewHolder);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ObjectiveContainer holder, int position) {
        ADObjective currentObjective = mResults.get(position);
        holder.getmTitle().setText(currentObjective.getTitle());
        holder.getShortDescription().setText(currentObjective.getShortDescription());

        if (currentObjective.getObjectiveProgress() != null) {
            // The ratio is scaled to 0 to 360; for example, progress 3 of total 4 gives 0.75 × 360
            // = 270.
            holder.getObjectiveProgress().setProgress((int) (360.0 * (1.0 * currentObjective.getObjectiveProgress().getProgress() / (1.0*currentObjective.getObjectiveProgress().getTotal()))));
        } else {
            holder.getObjectiveProgress().setProgress(0);
        }

        // An objective counts as complete once progress reaches or passes the total, for example
        // 4/4 or 5/4. Both visibilities are set on every bind because holders are reused.
        if (currentObjective.getObjectiveProgress() != null && currentObjective.getObjectiveProgress().getProgress() >= currentObjective.getObjectiveProgress().getTotal()) {
            holder.getObjectiveProgress().setVisibility(View.GONE);
            holder.getObjectiveComplete().setVisibility(View.VISIBLE);
        } else {
            holder.getObjectiveProgress().setVisibility(View.VISIBLE);
            holder.getObjectiveComplete().setVisibility(View.GONE);
        }


        final ImageView mainImage = holder.getMainImage();
        final ImageView dataLayout = holder.getDataLayoutBackground();
        PaletteTransformation paletteTransformation = PaletteTransformation.instance();
        String currentAndroidBigPicture = currentObjective.getBigPictureAndroid();
        Picasso.with(mContext).load(currentAndroidBigPicture).fit().centerCrop().transform(paletteTransformation).into(holder.getMainImage(),
                new Callback() {
                    @Override
                    public void onSuccess() {
                        // This reads back the drawable Picasso just set, which must be a
                        // BitmapDrawable, and extracts its palette.
                        BitmapDrawable drawable = (BitmapDrawable) mainImage.getDrawable();
                        Bitmap bmp = drawable.getBitmap();
                        Palette palette = PaletteTransformation.getPalette(bmp);
                        TypedValue typedValue = new TypedValue();
                        Resources.Theme theme = mContext.getTheme();
                        theme.resolveAttribute(R.attr.colorPrimaryDark, typedValue, true);
                        // The theme's colorPrimaryDark is the fallback when the palette has no
                        // vibrant color.
                        dataLayout.setBackgroundColor(palette.getVibrantColor(typedValue.data));
                    }

                    @Override
                    public void onError() {

                    }
                }
        );

        final String objectiveId = currentObjective.get_id();
        holder.getContainer().setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(View v) {
                final Intent intent = new Intent(mContext, ObjectiveDetailActivity.class);
                intent.putExtra("objective_id", objectiveId);
                // The transition name "objective_image" pairs the image with the detail screen;
                // the cast requires the context to be a BaseActivity.
                final ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation((BaseActivity)mContext, mainImage,"objective_image");
                mContext.startActivity(intent, options.toBundle());
            }
        });

        if(currentObjective.getObjectiveProgress() != null) {
            holder.getObjectiveProgress().setText(String.valueOf(currentObjective.getObjectiveProgress().getProgress()) + "/" + String.valueOf(currentObjective.getObjectiveProgress().getTotal()));
        } else {
            // With no progress record the label uses the first trigger's goal, so a goal of 10
            // shows "0/10". With no triggers the label is empty.
            if (currentObjective.getTriggers().size() > 0) {
                holder.getObjectiveProgress().setText("0/" + String.valueOf(currentObjective.getTriggers().get(0).getTriggerGoal()));
            } else {
                holder.getObjectiveProgress().setText("");
            }
        }
    }
}
