/*
 * Serves the trip detail pager with up to three pages: detail, messages and followers. Each page
 * fragment is created once from the same bundle and cached by position. Titles are read from
 * resources when the adapter is built. The page count starts at 1 and changes only through
 * setTabCount, which notifies the pager only when the count really changes.
 */
package com.qualarel.core.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.qualarel.mma_v3.R;

public class TripDetailPagerAdapter extends FragmentPagerAdapter {

    /**
     * Allowed range is 0 to 3: getPageTitle indexes a three-entry array, and getItem returns null
     * above position 2.
     */
    private int mPageCount = 1;
    private String[] mTabTitles;
    private Context mContext;
    /**
     * Cache indexed by page position, so getItem returns the same instance on later calls.
     */
    private Fragment[] mFragments = new Fragment[3];
    /**
     * The same bundle object is handed to all three pages.
     */
    private Bundle mBundle;

    public TripDetailPagerAdapter(FragmentManager fm, Context context, Bundle bundle) {
        super(fm);
        mContext = context;
        mBundle = bundle;

        mTabTitles = new String[] {
                context.getResources().getString(R.string.detail_tab),
                context.getResources().getString(R.string.messages_tab),
                context.getResources().getString(R.string.followers_tab),
        };
    }

    @Override
    public Fragment getItem(int position) {
        Fragment f = null;
        switch(position) {
            case 0:
                // Created lazily on the first request for this position, then kept.
                if (this.mFragments[0] == null) {
                    this.mFragments[0] = TripDetailFragment.createInstance(this.mBundle);
                }
                f = this.mFragments[0];
                break;
            case 1:
                if (this.mFragments[1] == null) {
                    this.mFragments[1] = TripMessageListFragment.createInstance(this.mBundle);
                }
                f = this.mFragments[1];
                break;
            case 2:
                if (this.mFragments[2] == null) {
                    this.mFragments[2] = TripDetailFollowersFragment.createInstance(this.mBundle);
                }
                f = this.mFragments[2];
                break;
        }

        return f;
    }

    @Override
    public int getCount() {
        return mPageCount;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTabTitles[position];
    }

    public void setTabCount(int newTabCount) {
        // Example: going from 1 to 3 notifies the pager, and calling setTabCount(3) again does
        // nothing.
        boolean needsUpdate = newTabCount != mPageCount;
        mPageCount = newTabCount;
        if(needsUpdate) notifyDataSetChanged();
    }
}
