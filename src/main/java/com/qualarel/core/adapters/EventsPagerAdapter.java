/*
 * Supplies the pages of a tabbed events pager. Tab titles are read from string resources once, in
 * the constructor. getItem builds each page fragment lazily on its first request and keeps it in
 * an array slot, so later requests for the same position return the same instance.
 */
package com.qualarel.core.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.qualarel.core.fragments.EventsListFragment;
import com.qualarel.core.fragments.EventsMapFragment;
import com.qualarel.core.fragments.EventsSearchFragment;
import com.qualarel.mma_v3.R;

public class EventsPagerAdapter extends FragmentPagerAdapter {

    /**
     * Indexed by page position, 0 to 2; getPageTitle reads it directly, so a position outside that
     * range throws ArrayIndexOutOfBoundsException.
     */
    private String[] tabTitles;

    //Used for programmatically storage of fragments
    private Fragment[] eventsFragments = new Fragment[3];

    public EventsPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        tabTitles = new String[]{context.getResources().getString(R.string.event_list_tab),
                context.getResources().getString(R.string.event_map_tab),
                context.getResources().getString(R.string.event_search_tab)};
    }

    @Override
    public Fragment getItem(int position) {

        // Stays null for any position not matched by the switch, and that null is what gets
        // returned.
        Fragment fragment = null;

        switch (position) {

            case 0:
                // Creating the fragment only when its slot is empty keeps one instance per
                // position for the life of this adapter.
                if (eventsFragments[0] == null) {
                    eventsFragments[0] = EventsListFragment.newInstance();
                }
                fragment = eventsFragments[0];
                break;

            case 1:
                if (eventsFragments[1] == null) {
                    eventsFragments[1] = EventsMapFragment.newInstance();
                }
                fragment = eventsFragments[1];
                break;

            case 2:
                if (eventsFragments[2] == null) {
                    eventsFragments[2] = EventsSearchFragment.newInstance();
                }
                fragment = eventsFragments[2];
                break;

        }

        return fragment;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // No bounds check here; the position must be a valid index into tabTitles.
        return tabTitles[position];
    }

}
