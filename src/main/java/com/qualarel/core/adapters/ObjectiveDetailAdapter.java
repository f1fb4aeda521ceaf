/*
 * Supplies a three-tab pager for one objective: an info tab, then two tabs built from the
 * objective's id with the OBJECTIVE_TO and OBJECTIVE_FROM directions. getItem creates each
 * fragment on first request and reuses it from mFragments afterwards. getPageTitle returns titles
 * from application resources in the same order.
 */
package com.qualarel.core.adapters;

import android.content.res.Resources;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.qualarel.core.AdedoApplication;
import com.qualarel.core.fragments.ObjectiveDetailFromToFragment;
import com.qualarel.core.fragments.ObjectiveDetailInfoFragment;
import com.qualarel.core.model.ADObjective;
import com.qualarel.core.service.request.ObjectiveFromToRequest;
import com.qualarel.mma_v3.R;

public class ObjectiveDetailAdapter extends FragmentPagerAdapter {

    private final ADObjective mTargetObjective;
    /**
     * One slot for each position from 0 to 2, matching getCount; a slot stays null until its
     * position is first requested.
     */
    private Fragment[] mFragments = new Fragment[3];

    public ObjectiveDetailAdapter(FragmentManager fm, ADObjective objective) {
        super(fm);
        mTargetObjective = objective;
    }

    @Override
    public int getCount() {
        return 3;
    }

    /**
     * Return the {@link Fragment} to be displayed at {@code position}.
     * <p>
     * Fragments are created on first request and cached in {@code mFragments}.
     *
     * @param position the requested position of the desired {@link Fragment}.
     * @return the {@link Fragment} to be displayed at {@code position}, or null for an unknown position.
     */
    @Override
    public Fragment getItem(int position) {
        Fragment ret = null;

        switch(position) {
            case 0:
                if (mFragments[0]  == null) {
                    mFragments[0] = new ObjectiveDetailInfoFragment();
                    ((ObjectiveDetailInfoFragment)mFragments[0]).setTargetObjective(mTargetObjective);
                }
                ret = mFragments[0];
                break;
            case 1:
                if (mFragments[1]  == null) {
                    // Position 1 uses the TO direction and position 2 the FROM direction, in the
                    // same order as the tab titles below.
                    mFragments[1] = ObjectiveDetailFromToFragment.newInstance(mTargetObjective.get_id(), ObjectiveFromToRequest.OBJECTIVE_DIR.OBJECTIVE_TO);
                }
                ret = mFragments[1];
                break;
            case 2:
                if (mFragments[2]  == null) {
                    mFragments[2] = ObjectiveDetailFromToFragment.newInstance(mTargetObjective.get_id(), ObjectiveFromToRequest.OBJECTIVE_DIR.OBJECTIVE_FROM);
                }
                ret = mFragments[2];
                break;
        }

        return ret;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // return tab titles
        String ret = "";

        // Positions outside 0 to 2 keep the empty title.
        switch(position) {
            case 0:
                Resources r = AdedoApplication.getInstance().getResources();
                ret = r.getString(R.string.objective_data_tab_title);
                break;

            case 1:
                // r is declared in case 0, but the switch shares one scope, so later cases can use
                // the name; each must still assign it before use.
                r = AdedoApplication.getInstance().getResources();
                ret = r.getString(R.string.objective_to_tab_title);
                break;
            case 2:
                r = AdedoApplication.getInstance().getResources();
                ret = r.getString(R.string.objective_from_tab_title);
                break;
        }

        return ret;
    }
}
