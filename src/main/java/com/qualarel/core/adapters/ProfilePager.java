/*
 * Supplies a two-tab profile pager for one user: information at position 0 and commentaries at
 * position 1, with titles read from resources in the constructor. getItem builds each fragment on
 * first use and caches it in profileFragments. instantiateItem then overwrites that slot with
 * whatever fragment the pager actually attaches, so the cache follows the live pages. The page
 * count is the array length, so adding a tab means growing the array and adding a case.
 */
package com.qualarel.core.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.qualarel.core.fragments.ProfileCommentariesFragment;
import com.qualarel.core.fragments.ProfileInformationFragment;
import com.qualarel.mma_v3.R;

public class ProfilePager extends FragmentPagerAdapter {
    private String userId;
    /**
     * The length of 2 is what getCount reports. getItem returns null for any position without a
     * matching case.
     */
    private Fragment[] profileFragments = new Fragment[2];
    private String[] tabTitles;
    private Context context;

    public ProfilePager(FragmentManager fm, Context context, String userId) {
        super(fm);
        this.userId = userId;
        this.context = context;
        // Titles are indexed by position, so their order must match the cases in getItem.
        this.tabTitles = new String[] {context.getResources().getString(R.string.profile_information), context.getResources().getString(R.string.profile_commentaries) };
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;

        switch (position){
            case 0:
                if (profileFragments[0] == null) {
                    profileFragments[0] = ProfileInformationFragment.newInstance(userId);
                }
                fragment = profileFragments[0];
                break;
            case 1:
                if (profileFragments[1] == null) {
                    profileFragments[1] = ProfileCommentariesFragment.newInstance(userId);
                }
                fragment = profileFragments[1];
                break;
        }
        return fragment;
    }

    /**
     * After recreation the manager hands back the restored page instead of calling getItem, so
     * getItem must return that page from then on.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        profileFragments[position] = (Fragment) super.instantiateItem(container, position);
        return profileFragments[position];
    }

    @Override
    public int getCount() {
        return profileFragments.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Generate title based on item position
        return tabTitles[position];
    }
}
