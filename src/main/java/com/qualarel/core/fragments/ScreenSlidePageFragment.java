/*
 * Inflates one carousel page and fills its image and text from two resource ids that each subclass
 * supplies. The abstract getters are only called from onCreateView, so they need to return valid
 * ids by the time the view is created.
 */
package com.qualarel.core.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualarel.mma_v3.R;

/**
 * One page of the welcome carousel: an image and a text, supplied by the subclass.
 */
public abstract class ScreenSlidePageFragment extends Fragment {

    protected abstract int getTextResourceId();

    protected abstract int getImageResourceId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View rootView = inflater.inflate(R.layout.fragment_screen_slide_page, container, false);
        ((ImageView) rootView.findViewById(R.id.landing_image)).setImageResource(getImageResourceId());
        ((TextView) rootView.findViewById(R.id.landing_text)).setText(getTextResourceId());
        return rootView;
    }
}
