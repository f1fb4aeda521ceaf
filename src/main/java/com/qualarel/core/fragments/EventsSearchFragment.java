/*
 * Fragment with no behaviour of its own; newInstance only constructs it without arguments.
 */
package com.qualarel.core.fragments;

import android.support.v4.app.Fragment;

public class EventsSearchFragment extends Fragment {

    public static Fragment newInstance() {
        EventsSearchFragment fragment = new EventsSearchFragment();
        return fragment;
    }

}
