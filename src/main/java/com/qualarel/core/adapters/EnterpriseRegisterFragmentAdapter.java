/*
 * Supplies the three fixed pages of the enterprise registration pager: a mail-check step, a
 * registration form and a summary. Each page is created on its first request and cached in
 * mFragments, so later getItem calls return the same instance.
 */
package com.qualarel.core.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.qualarel.core.fragments.EnterpriseMailCheckFragment;
import com.qualarel.core.fragments.EnterpriseRegistrationFormFragment;
import com.qualarel.core.fragments.EnterpriseRegistrationSummary;

public class EnterpriseRegisterFragmentAdapter extends FragmentPagerAdapter {
    private String[] mTitles;
    /**
     * One slot per page, indexed by position.
     */
    private Fragment[] mFragments = new Fragment[3];

    public EnterpriseRegisterFragmentAdapter(FragmentManager fm, Context context) {
        super(fm);
    }

    @Override
    public int getCount() {
        return 3;
    }

    @Override
    public Fragment getItem(int position) {
        // Positions outside 0 to 2 match no case and return null.
        Fragment mFragment = null;
        switch (position) {
            case 0:
                mFragment = mFragments[0] == null ? new EnterpriseMailCheckFragment() : mFragments[0];
                mFragments[0] = mFragment;
                break;
            case 1:
                mFragment = mFragments[1] == null ? new EnterpriseRegistrationFormFragment() : mFragments[1];
                mFragments[1] = mFragment;
                break;
            case 2:
                mFragment = mFragments[2] == null ? new EnterpriseRegistrationSummary() : mFragments[2];
                mFragments[2] = mFragment;
                break;
        }
        return mFragment;
    }
}
