/*
 * Supplies the two tabs of the ongoing-trip popup: position 0 shows the passengers of the trip
 * instance and position 1 the trip's messages. Tab titles are read from string resources once, in
 * the constructor. Each fragment is created the first time its position is requested and kept in
 * popupFragments, so later getItem calls return the same object.
 */
package com.qualarel.core.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.qualarel.core.fragments.OngoingTripPassengerList;
import com.qualarel.core.fragments.TripMessageListFragment;
import com.qualarel.mma_v3.R;

public class OngoingTripPopupPagerAdapter extends FragmentPagerAdapter {

    private String[] tabTitles;
    private String tripOriginalId;
    private String tripInstanceOriginalId;
    private Context context;
    /**
     * One slot per tab, indexed by position. Its size must stay in step with the fixed count of 2.
     */
    Fragment [] popupFragments = new Fragment[2];

    public OngoingTripPopupPagerAdapter(FragmentManager fm, String tripInstanceOriginalId, String tripOriginalId, Context context) {
        super(fm);
        this.tripInstanceOriginalId = tripInstanceOriginalId;
        this.tripOriginalId = tripOriginalId;
        this.context = context;
        this.tabTitles = new String[] {context.getResources().getString(R.string.rtl_passengers_tab), context.getResources().getString(R.string.rtl_messages_tab) };
    }

    @Override
    public Fragment getItem(int position) {

        Fragment fragment = null;

        if (position == 0) {
            if (popupFragments[0] != null){
                fragment = popupFragments[0];
            } else {
                // The passenger list needs both the instance id and the trip id, while the message
                // list needs only the trip id.
                fragment =   OngoingTripPassengerList.newInstance(tripInstanceOriginalId, tripOriginalId);
                popupFragments[0] = fragment;
            }
        } else if (position == 1) {
            if (popupFragments[1] != null){
                fragment = popupFragments[1];
            } else {
                fragment = TripMessageListFragment.newInstance(tripOriginalId);
                popupFragments[1] = fragment;
            }
        }

        // Only positions 0 and 1 produce a fragment; any other position returns null.
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitles[position];
    }

    @Override
    public int getCount() {
        return 2;
    }
}
