package com.qualarel.core.utilities;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical LinearLayout that shows every row of an {@link Adapter} as a child, for lists placed
 * inside a scrolling parent where a ListView would not size itself. The rows are rebuilt whenever
 * the adapter reports a change; a row is handed back to the adapter for reuse when its position
 * keeps the same view type.
 */
public class LinearListView extends LinearLayout {

    private static final String TAG = LinearListView.class.getSimpleName();

    private Adapter mAdapter;
    private final List<Integer> mViewTypes = new ArrayList<>();

    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            populate();
        }

        @Override
        public void onInvalidated() {
            populate();
        }
    };

    public LinearListView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public LinearListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public Adapter getAdapter() {
        return mAdapter;
    }

    public void setAdapter(Adapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        removeAllViews();
        mViewTypes.clear();
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        populate();
    }

    private void populate() {
        if (mAdapter == null) {
            removeAllViews();
            mViewTypes.clear();
            return;
        }
        List<View> oldViews = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            oldViews.add(getChildAt(i));
        }
        List<Integer> oldTypes = new ArrayList<>(mViewTypes);
        removeAllViews();
        mViewTypes.clear();

        int count = mAdapter.getCount();
        for (int position = 0; position < count; position++) {
            int type = mAdapter.getItemViewType(position);
            View convertView = null;
            if (position < oldViews.size() && oldTypes.get(position) == type) {
                convertView = oldViews.get(position);
            }
            View row = mAdapter.getView(position, convertView, this);
            addView(row);
            mViewTypes.add(type);
        }
    }
}
