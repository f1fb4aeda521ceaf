/*
 * A tab fragment with two tabs, my trips and nearby trips, built on TabFragment's FragmentTabHost
 * helpers. The refresh flag comes from the arguments, is stored in onCreate and is copied into the
 * bundle that both tab fragments get. It also adds its own options menu items before the
 * superclass handles the menu.
 */
package com.qualarel.core.fragments;

import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.TabHost;

import com.qualarel.mma_v3.R;

public class MainFragment extends TabFragment {

    public static final String ARG_REFRESH = "refresh";
    private static final String TAG =  MainFragment.class.getSimpleName();
    private boolean refresh;

    public static MainFragment newInstance(boolean refresh) {
        MainFragment f = new MainFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_REFRESH, refresh);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // If the flag is missing it defaults to false, so the tabs are told not to refresh.
            this.refresh = getArguments().getBoolean(ARG_REFRESH, false);
        }
    }

    @Override
    protected void initialiseTabHost(Bundle args, View v) {
        mTabHost = (FragmentTabHost) v.findViewById(android.R.id.tabhost);
        mTabHost.setup(getActivity(), getChildFragmentManager(), android.R.id.tabcontent);

        // Starts a new bundle when none is passed, so the refresh flag can always be put in it.
        if (args == null) {
            args = new Bundle();
        }

        // Both tabs get this same bundle object, so they see the same refresh value.
        args.putBoolean(MainFragment.ARG_REFRESH, this.refresh);

        // Tags "Tab1" and "Tab3" are the keys used in mapTabInfo, and each tab's TabSpec is given
        // the same tag.
        TabHost.TabSpec myTripsSpec = this.mTabHost.newTabSpec("Tab1").setIndicator(getResources().getString(R.string.my_trips));
        TabFragment.TabInfo myTripsInfo = new TabFragment.TabInfo("Tab1", getResources().getString(R.string.my_trips), MyTripsListFragment.class, args, 0);
        AddTab(this, mTabHost, myTripsSpec, myTripsInfo);
        mapTabInfo.put(myTripsInfo.getTag(), myTripsInfo);

        TabHost.TabSpec nearbySpec = this.mTabHost.newTabSpec("Tab3").setIndicator(getResources().getString(R.string.nearby_pl));
        TabFragment.TabInfo nearbyInfo = new TabFragment.TabInfo("Tab3", getResources().getString(R.string.nearby_pl), NearTripsListFragment.class, args, 0);
        AddTab(this, mTabHost, nearbySpec, nearbyInfo);
        mapTabInfo.put(nearbyInfo.getTag(), nearbyInfo);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.my, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }
}
