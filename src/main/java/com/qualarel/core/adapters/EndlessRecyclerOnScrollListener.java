package com.qualarel.core.adapters;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Scroll listener for lists that load page by page: when scrolling down brings the end of the
 * list into view, onLoadMore is told how many items the list holds (the offset of the next page).
 * It asks once per list size, so it asks again only after the list has grown or shrunk.
 */
public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {

    /**
     * How many items before the end of the list the next page is asked for.
     */
    private static final int VISIBLE_THRESHOLD = 2;

    private final LinearLayoutManager mLinearLayoutManager;
    private int mPreviousTotal = 0;
    private boolean mLoading = true;

    public EndlessRecyclerOnScrollListener(LinearLayoutManager linearLayoutManager) {
        this.mLinearLayoutManager = linearLayoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (dy <= 0) {
            return;
        }
        int totalItemCount = mLinearLayoutManager.getItemCount();
        int lastVisibleItem = mLinearLayoutManager.findLastVisibleItemPosition();

        // A new size (a page or a progress row arrived, or the list was refreshed) ends the wait.
        if (totalItemCount != mPreviousTotal) {
            mLoading = false;
            mPreviousTotal = totalItemCount;
        }

        if (!mLoading && lastVisibleItem + VISIBLE_THRESHOLD >= totalItemCount - 1) {
            mLoading = true;
            onLoadMore(totalItemCount);
        }
    }

    /**
     * @param current_page the number of items the list holds now.
     */
    public abstract void onLoadMore(int current_page);
}
