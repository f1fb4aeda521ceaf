/*
 * Row holder for an objective card. The constructor looks up each view of the card once, and the
 * getters hand those views to whatever binds the data, so binding never repeats findViewById. The
 * holder sets no content itself.
 */
package com.qualarel.core.containers;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualarel.mma_v3.R;
import com.todddavies.components.progressbar.ProgressWheel;

public class ObjectiveContainer extends RecyclerView.ViewHolder {

    private TextView mTitle;
    private TextView mShortDescription;
    private ImageView mMainImage;
    private RelativeLayout mDataLayout;
    private ImageView mDataLayoutBackground;
    /**
     * The progress wheel comes from a third-party component library, not from the platform
     * widgets.
     */
    private ProgressWheel mObjectiveProgress;
    private CardView mContainer;
    private FrameLayout mObjectiveComplete;


    /**
     * Each id must exist in the inflated row layout. A missing one leaves its field null, and its
     * getter then returns null.
     */
    public ObjectiveContainer(View itemView) {
        super(itemView);
        mMainImage = (ImageView) itemView.findViewById(R.id.objective_image);
        mTitle = (TextView) itemView.findViewById(R.id.objetive_title);
        mShortDescription = (TextView) itemView.findViewById(R.id.objective_short_description);
        mDataLayout = (RelativeLayout) itemView.findViewById(R.id.objective_data_layout);
        mDataLayoutBackground = (ImageView) itemView.findViewById(R.id.objective_data_layout_background);
        mObjectiveProgress = (ProgressWheel) itemView.findViewById(R.id.objective_progress);
        mContainer = (CardView) itemView.findViewById(R.id.objective_card);
        mObjectiveComplete = (FrameLayout) itemView.findViewById(R.id.objective_complete);

    }

    public TextView getmTitle() {
        return mTitle;
    }

    public TextView getShortDescription() {
        return mShortDescription;
    }

    public ImageView getMainImage() {
        return mMainImage;
    }

    public RelativeLayout getDataLayout() {
        return mDataLayout;
    }

    public ImageView getDataLayoutBackground() {
        return mDataLayoutBackground;
    }

    public ProgressWheel getObjectiveProgress() {
        return mObjectiveProgress;
    }

    public CardView getContainer() {
        return mContainer;
    }

    public FrameLayout getObjectiveComplete() {
        return mObjectiveComplete;
    }
}
