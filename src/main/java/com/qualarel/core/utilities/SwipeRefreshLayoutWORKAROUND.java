package com.qualarel.core.utilities;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/**
 * SwipeRefreshLayout whose setRefreshing works before the first measure: SwipeRefreshLayout
 * shows no spinner for setRefreshing(true) called before it is measured (as the lists do in
 * onCreateView), so the state is kept and applied once the layout has its size.
 */
public class SwipeRefreshLayoutWORKAROUND extends SwipeRefreshLayout {

    private boolean mMeasured = false;
    private boolean mPreMeasureRefreshing = false;

    public SwipeRefreshLayoutWORKAROUND(Context context) {
        super(context);
    }

    public SwipeRefreshLayoutWORKAROUND(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (!mMeasured) {
            mMeasured = true;
            super.setRefreshing(mPreMeasureRefreshing);
        }
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        if (mMeasured) {
            super.setRefreshing(refreshing);
        } else {
            mPreMeasureRefreshing = refreshing;
        }
    }

    @Override
    public boolean isRefreshing() {
        return mMeasured ? super.isRefreshing() : mPreMeasureRefreshing;
    }
}
