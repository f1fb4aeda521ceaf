/*
 * Checks that the past-trips mode of the created-trips screen lists the signed-in user's ended
 * trips and the ended trips they follow, latest first. The test seeds trips in several states,
 * some owned by another user, signs in and starts the activity with the past-trips extra. It then
 * waits for the cards and compares their origins in order.
 */
package com.qualarel.core.fragments;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.qualarel.core.HomeTestData;
import com.qualarel.core.TestBackend;
import com.qualarel.core.activities.CreatedTripsActivity;
import com.qualarel.mma_v3.R;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class PastTripsFragmentTest {

    @Before
    public void setUp() {
        TestBackend.server();
    }

    @Test
    public void listsTheUsersFinishedTripsLatestFirst() {
        String[] user = HomeTestData.newUser("Irene");
        String other = HomeTestData.newUser("Jorge")[3];
        // The sixth argument is -72 here and -24 for the followed trip, and the expected order
        // puts the -24 trip first. The trips in "leave" and "published" state and the other user's
        // unfollowed ended trip must not appear.
        HomeTestData.trip(user[3], "Pasado Antiguo", 40.42, -3.70, "Oficina", -72, "ended");
        HomeTestData.follow(HomeTestData.trip(other, "Pasado Seguido", 40.42, -3.70, "Oficina", -24, "ended"), user[3]);
        HomeTestData.trip(user[3], "Pasado En Marcha", 40.42, -3.70, "Oficina", -1, "leave");
        HomeTestData.trip(user[3], "Futuro", 40.42, -3.70, "Oficina", 24, "published");
        HomeTestData.trip(other, "Pasado Ajeno", 40.42, -3.70, "Oficina", -24, "ended");
        TestBackend.signIn(user);

        // Without this extra set to true the activity is not asked for the past list.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreatedTripsActivity.class)
                .putExtra(CreatedTripsActivity.EXTRA_PAST_TRIPS, true);
        CreatedTripsActivity activity = Robolectric.buildActivity(CreatedTripsActivity.class, intent).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycle_list);
        HomeTestData.awaitCards(list, 2);

        assertEquals(Arrays.asList("Pasado Seguido", "Pasado Antiguo"), HomeTestData.cardOrigins(list));
    }
}
