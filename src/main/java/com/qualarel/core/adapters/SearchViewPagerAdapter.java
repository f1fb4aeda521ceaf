package com.qualarel.core.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.qualarel.core.activities.SearchActivity;
import com.qualarel.core.fragments.SearchFragment;
import com.qualarel.core.fragments.SearchResultTripsListFragment;

/**
 * Pages of the search screen: the origin and destination input on a map (SearchFragment), then
 * the list of matching trips (SearchResultTripsListFragment). Each page is made once and kept, so
 * the activity can hand every page its permission results.
 */
public class SearchViewPagerAdapter extends FragmentPagerAdapter {

    private final Fragment[] mFragments = new Fragment[2];
    private final SearchActivity mSearchActivity;

    public SearchViewPagerAdapter(FragmentManager fm, SearchActivity searchActivity) {
        super(fm);
        this.mSearchActivity = searchActivity;
    }

    @Override
    public Fragment getItem(int position) {
        if (mFragments[position] == null) {
            mFragments[position] = position == 0
                    ? SearchFragment.newInstance(mSearchActivity)
                    : SearchResultTripsListFragment.newInstance();
        }
        return mFragments[position];
    }

    @Override
    public int getCount() {
        return mFragments.length;
    }
}
