/*
 * Supplies the three tabs of an event detail pager for the event id given to the constructor. The
 * first two tabs are EventDetailFromToListFragment instances built with the EVENT_TO and
 * EVENT_FROM directions, and the third is a news list. Tab titles are read from string resources
 * once, in page order. Each fragment is created on its first request and cached in fragments.
 */
package com.qualarel.core.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.qualarel.core.fragments.EventDetailFromToListFragment;
import com.qualarel.core.fragments.EventDetailNewsListFragment;
import com.qualarel.core.service.request.EventFromToRequest;
import com.qualarel.mma_v3.R;

public class EventDetailPagerAdapter extends FragmentPagerAdapter {
    private static final String TAG = EventDetailPagerAdapter.class.getSimpleName();
    Fragment[] fragments = new Fragment[3];
    private Context context;
    private String eventId;
    String[] names;

    public EventDetailPagerAdapter(FragmentManager fm, Context context, String eventId) {
        super(fm);
        this.context = context;
        // The array index matches the getItem position, so getPageTitle(position) names the
        // fragment shown at that position.
        names = new String[]{context.getResources().getString(R.string.to_event_tab), context.getResources().getString(R.string.from_event_tab), context.getResources().getString(R.string.news_event_tab)};
        this.eventId = eventId;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        switch (position) {
            case 0:
                if (fragments[0] == null)
                    fragments[0] = EventDetailFromToListFragment.newInstance(eventId, EventFromToRequest.EVENT_DIR.EVENT_TO);
                fragment = fragments[0];
                break;
            case 1:
                if (fragments[1] == null)
                    fragments[1] = EventDetailFromToListFragment.newInstance(eventId, EventFromToRequest.EVENT_DIR.EVENT_FROM);
                fragment = fragments[1];
                break;
            case 2:
                // This case has no break: after creating the news fragment it falls into default,
                // which returns fragments[2].
                if (fragments[2] == null)
                    fragments[2] = EventDetailNewsListFragment.newInstance(eventId);
            default:
                fragment = fragments[position];
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return 3;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return names[position];
    }
}
