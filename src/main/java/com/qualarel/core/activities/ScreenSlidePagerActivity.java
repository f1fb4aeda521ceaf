package com.qualarel.core.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.qualarel.core.fragments.ScreenSlidePage1Fragment;
import com.qualarel.core.fragments.ScreenSlidePage2Fragment;
import com.qualarel.core.fragments.ScreenSlidePage3Fragment;
import com.qualarel.core.fragments.ScreenSlidePage4Fragment;
import com.qualarel.mma_v3.R;

/**
 * The signed-out welcome: four landing pages that swipe, with the Log in and Register actions.
 */
public class ScreenSlidePagerActivity extends AppCompatActivity {

    private static final int NUM_PAGES = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screen_slide);

        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(new ScreenSlidePagerAdapter(getSupportFragmentManager()));
    }

    private static class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {

        ScreenSlidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return new ScreenSlidePage1Fragment();
                case 1:
                    return new ScreenSlidePage2Fragment();
                case 2:
                    return new ScreenSlidePage3Fragment();
                default:
                    return new ScreenSlidePage4Fragment();
            }
        }

        @Override
        public int getCount() {
            return NUM_PAGES;
        }
    }
}
