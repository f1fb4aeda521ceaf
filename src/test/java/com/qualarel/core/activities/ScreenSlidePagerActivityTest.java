/*
 * Starts the app the way the launcher does, with nobody signed in. It checks that MainActivity
 * hands over to the welcome carousel. It then pages through its four texts and reads the labels of
 * its two buttons.
 */
package com.qualarel.core.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.Button;
import android.widget.TextView;


import com.qualarel.mma_v3.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScreenSlidePagerActivityTest {

    @Test
    public void launcherOpensTheCarouselWithItsFourPagesAndActions() {
        // The launcher intent must resolve to MainActivity; the carousel is reached only through
        // it.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.qualarel.mma_v3");
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        // with nobody signed in, the home hands over to the welcome
        MainActivity home = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        // The shadow records the activity that the home started, without launching it, so the test
        // builds that activity itself.
        Intent welcome = shadowOf(home).getNextStartedActivity();
        assertEquals(ScreenSlidePagerActivity.class.getName(), welcome.getComponent().getClassName());

        ScreenSlidePagerActivity activity = Robolectric.buildActivity(ScreenSlidePagerActivity.class, welcome).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        assertEquals(4, pager.getAdapter().getCount());
        int[] texts = {R.string.landing_txt_1, R.string.landing_txt_2, R.string.landing_txt_3, R.string.landing_txt_4};
        for (int page = 0; page < texts.length; page++) {
            // Passing false skips the smooth scroll, and idling lays the page out before its text
            // is read.
            pager.setCurrentItem(page, false);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(activity.getString(texts[page]), currentPageText(pager));
        }
        assertEquals(activity.getString(R.string.landing_login), ((Button) activity.findViewById(R.id.login_button)).getText().toString());
        assertEquals(activity.getString(R.string.landing_register), ((Button) activity.findViewById(R.id.register_button)).getText().toString());
    }

    /**
     * Takes the page whose left edge equals the pager's scroll offset. Returns null if no child
     * lines up, which makes the comparison fail.
     */
    private static String currentPageText(ViewPager pager) {
        // the current page is the child laid out at the pager's scroll position
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return ((TextView) pager.getChildAt(i).findViewById(R.id.landing_text)).getText().toString();
            }
        }
        return null;
    }
}
