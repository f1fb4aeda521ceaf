/*
 * Supplies a tab pager that reports a single page, even though titles for two tabs are loaded.
 * Position 0 gets a MyTripsListFragment, created on first request with an argument bundle holding
 * "intent-key" 0. That fragment is cached in an array slot and returned again on later requests.
 */
package com.qualarel.core.adapters;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.qualarel.core.fragments.MyTripsListFragment;
import com.qualarel.mma_v3.R;

public class MainActivityPagerAdapter extends FragmentPagerAdapter {

    private String[] tabTitles;

    //Used for programmatically storage of fragments
    private Fragment[] tabFragments = new Fragment[2];
    private Bundle bundle;
    private Context context;

    public MainActivityPagerAdapter(FragmentManager fm, Context context, Bundle bundle) {
        super(fm);
        tabTitles = new String[]{context.getResources().getString(R.string.my_trips),
                                 context.getResources().getString(R.string.nearby_pl)};
        this.context = context;
        this.bundle = bundle;
    }

    @Override
    public Fragment getItem(int position) {

        // Stays null for any position other than 0.
        Fragment fragment = null;
        // The local bundle shadows the field. A fresh one is built on every call but attached only
        // when the fragment is first created.
        Bundle bundle = new Bundle();

        switch (position) {

            case 0:
                if (tabFragments[0] == null) {
                    tabFragments[0] = new MyTripsListFragment();
                    bundle.putInt("intent-key", 0);
                    // Arguments are attached right after construction, before the pager adds the
                    // fragment.
                    tabFragments[0].setArguments(bundle);
                }
                fragment = tabFragments[0];
                break;

        }

        return fragment;
    }

    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // No bounds check; the position must be 0 or 1.
        return tabTitles[position];
    }
}
