/*
 * Drives a six-step reservation pager in position order: points, date and passengers, type,
 * summary, payment and success. Each step's fragment is created the first time getItem is called
 * for its position and is kept in mReserveFragments. Every later call for that position returns
 * the same instance. The count comes from the array length.
 */
package com.qualarel.core.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.qualarel.core.fragments.ReserveDatePassengersFragment;
import com.qualarel.core.fragments.ReservePaymentFragment;
import com.qualarel.core.fragments.ReservePointsSelectorFragment;
import com.qualarel.core.fragments.ReserveSuccessFragment;
import com.qualarel.core.fragments.ReserveSummaryFragment;
import com.qualarel.core.fragments.ReserveTypeSelectorFragment;

public class ReservePagerAdapter extends FragmentPagerAdapter {
    private String[] tabTitles;
    /**
     * Six slots, one per step. getCount returns the length, so the array size and the switch cases
     * must change together.
     */
    private Fragment [] mReserveFragments;


    public ReservePagerAdapter(FragmentManager fm) {
        super(fm);
        mReserveFragments = new Fragment [6];
    }

    @Override
    public Fragment getItem(int position) {

        // Only an empty slot is filled. A position of 6 or more throws
        // ArrayIndexOutOfBoundsException here, before the switch is reached.
        if (mReserveFragments[position] == null){
            switch (position){
                case 0:
                    mReserveFragments[position] = ReservePointsSelectorFragment.newInstance();
                    break;
                case 1:
                    mReserveFragments[position] = ReserveDatePassengersFragment.newInstance();
                    break;
                case 2:
                    mReserveFragments[position] = ReserveTypeSelectorFragment.newInstance();
                    break;
                case 3:
                    mReserveFragments[position] = ReserveSummaryFragment.newInstance();
                    break;
                case 4:
                    mReserveFragments[position] = ReservePaymentFragment.newInstance();
                    break;
                case 5:
                    mReserveFragments[position] = ReserveSuccessFragment.newInstance();
                    break;
            }

        }
        return mReserveFragments[position];

    }


    @Override
    public int getCount() {
        return mReserveFragments.length;
    }

}
