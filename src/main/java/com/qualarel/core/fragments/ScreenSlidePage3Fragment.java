/*
 * Overrides the two resource hooks of ScreenSlidePageFragment to name the third landing slide's
 * text and image.
 */
package com.qualarel.core.fragments;

import com.qualarel.mma_v3.R;

public class ScreenSlidePage3Fragment extends ScreenSlidePageFragment {

    protected int getTextResourceId() {
        return R.string.landing_txt_3;
    }

    protected int getImageResourceId() {
        return R.drawable.landing_img_3;
    }
}
