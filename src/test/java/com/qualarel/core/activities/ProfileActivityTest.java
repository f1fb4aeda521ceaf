package com.qualarel.core.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.qualarel.core.TestBackend;
import com.qualarel.core.utilities.LinearListView;
import com.qualarel.mma_v3.R;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProfileActivityTest {

    private String[] mMe;

    @Before
    public void setUp() {
        TestBackend.server();
        mMe = PeopleData.newUser("Vera", "Santos", "f", "", "");
        TestBackend.signIn(mMe);
    }

    private static ProfileActivity open(String[] user) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProfileActivity.class);
        intent.putExtra(ProfileActivity.ID_KEY, user[3]);
        // laid out before it resumes (and asks for the user), as a device draws its first frame
        // long before an answer comes back; the tabs' pages exist only once the pager is laid out
        return Robolectric.buildActivity(ProfileActivity.class, intent).create().start().postCreate(null).visible().resume().get();
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void anotherUsersProfileShowsTheirDataAndRatings() {
        String[] rosa = PeopleData.newUser("Rosa", "Prieto", "f", (Calendar.getInstance().get(Calendar.YEAR) - 30) + "-01-01", "Comparto coche los lunes.");
        PeopleData.rate(PeopleData.newUser("Iker", "Sanz", "m", "", ""), rosa, "up", "Muy puntual.");
        PeopleData.rate(PeopleData.newUser("Olga", "Vidal", "f", "", ""), rosa, "down", "Cambió la hora sin avisar.");

        ProfileActivity activity = open(rosa);
        TestBackend.await(() -> "Comparto coche los lunes.".equals(activity.bio.getText().toString()));
        assertEquals("Rosa Prieto", activity.getTitle().toString());
        assertEquals("Mujer, 30 años", activity.userInfo.getText().toString());
        assertEquals(View.VISIBLE, activity.phoneButton.getVisibility());
        assertEquals(View.GONE, activity.contactTexts.getVisibility());

        TestBackend.await(() -> text(activity, R.id.thumbsDownLabel).equals("1"));
        assertEquals("1", text(activity, R.id.thumbsUpLabel));
        LinearListView comments = (LinearListView) activity.findViewById(R.id.commentaries_list);
        TestBackend.await(() -> comments.getChildCount() == 2);
        // newest first
        assertEquals("Olga Vidal", text(comments.getChildAt(0), R.id.creatorName));
        assertEquals("Cambió la hora sin avisar.", text(comments.getChildAt(0), R.id.commentary));
        assertEquals("Muy puntual.", text(comments.getChildAt(1), R.id.commentary));
    }
}
