/*
 * Drives the profile screen under Robolectric against the stub backend that TestBackend starts.
 * Each test seeds users and ratings through PeopleData, opens ProfileActivity on a user's id, and
 * polls with TestBackend.await until the server's answers reach the views. setUp signs Vera in
 * before every test, so she is the viewer and, in the rating tests, the one who rates. Rating
 * grants are seeded with PeopleData.allowRating, and PeopleData.user reads back the stored
 * counters to show what the server kept.
 */
package com.qualarel.core.activities;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.qualarel.core.TestBackend;
import com.qualarel.core.api.BaseAPICallback;
import com.qualarel.core.model.ADQualification;
import com.qualarel.core.model.QualificationBody;
import com.qualarel.core.service.request.QualificationRequest;
import com.qualarel.core.utilities.MultiStateButton;
import com.qualarel.core.utilities.LinearListView;
import com.qualarel.mma_v3.R;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import retrofit2.Call;
import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class ProfileActivityTest {

    /**
     * The signed-in viewer's user array; its fourth entry is the id that screens and requests are
     * keyed on.
     */
    private String[] mMe;

    @Before
    public void setUp() {
        // Called first so the stub server is up before PeopleData writes users into it and before
        // sign-in.
        TestBackend.server();
        mMe = PeopleData.newUser("Vera", "Santos", "f", "", "");
        TestBackend.signIn(mMe);
    }

    /**
     * Returns only the resumed activity; tests that must rotate or pause keep the controller from
     * profile instead.
     */
    private static ProfileActivity open(String[] user) {
        return profile(user).get();
    }

    private static ActivityController<ProfileActivity> profile(String[] user) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProfileActivity.class);
        // The fourth array entry is the user's id, the same one QualificationRequest is later sent
        // to.
        intent.putExtra(ProfileActivity.ID_KEY, user[3]);
        // laid out before it resumes (and asks for the user), as a device draws its first frame
        // long before an answer comes back; the tabs' pages exist only once the pager is laid out
        return Robolectric.buildActivity(ProfileActivity.class, intent).create().start().postCreate(null).visible().resume();
    }

    /**
     * Both text helpers cast the found view to TextView, so an id that names another view type
     * fails with a ClassCastException rather than an assertion.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void anotherUsersProfileShowsTheirDataAndRatings() {
        // Born on January 1 thirty years before the current year, so the birthday has always
        // passed and the age shown is exactly 30 on whatever day the test runs.
        String[] rosa = PeopleData.newUser("Rosa", "Prieto", "f", (Calendar.getInstance().get(Calendar.YEAR) - 30) + "-01-01", "Comparto coche los lunes.");
        PeopleData.rate(PeopleData.newUser("Iker", "Sanz", "m", "", ""), rosa, "up", "Muy puntual.");
        PeopleData.rate(PeopleData.newUser("Olga", "Vidal", "f", "", ""), rosa, "down", "Cambió la hora sin avisar.");

        ProfileActivity activity = open(rosa);
        // Waiting on the bio means the profile answer has been applied; the test relies on the
        // title, info line and contact views being set by then too.
        TestBackend.await(() -> "Comparto coche los lunes.".equals(activity.bio.getText().toString()));
        assertEquals("Rosa Prieto", activity.getTitle().toString());
        // Gender f renders as Mujer ahead of the age.
        assertEquals("Mujer, 30 años", activity.userInfo.getText().toString());
        assertEquals(View.VISIBLE, activity.phoneButton.getVisibility());
        // On another user's profile the phone button shows and the contact texts stay hidden.
        assertEquals(View.GONE, activity.contactTexts.getVisibility());

        // The rating counts come in separately from the bio, so they get their own wait; one up
        // and one down vote were seeded.
        TestBackend.await(() -> text(activity, R.id.thumbsDownLabel).equals("1"));
        assertEquals("1", text(activity, R.id.thumbsUpLabel));
        LinearListView comments = (LinearListView) activity.findViewById(R.id.commentaries_list);
        // Exactly two rows means both ratings arrived and no loading row is left.
        TestBackend.await(() -> comments.getChildCount() == 2);
        // newest first
        assertEquals("Olga Vidal", text(comments.getChildAt(0), R.id.creatorName));
        assertEquals("Cambió la hora sin avisar.", text(comments.getChildAt(0), R.id.commentary));
        assertEquals("Muy puntual.", text(comments.getChildAt(1), R.id.commentary));
    }

    @Test
    public void aProfileShowsItsDataAgainAfterRotationAndAnotherResume() {
        // Empty gender, so the info line checked after rotation holds only the age.
        String[] rosa = PeopleData.newUser("Rosa", "Prieto", "", (Calendar.getInstance().get(Calendar.YEAR) - 30) + "-01-01", "Comparto coche los lunes.");
        PeopleData.rate(PeopleData.newUser("Iker", "Sanz", "m", "", ""), rosa, "up", "Muy puntual.");
        ActivityController<ProfileActivity> controller = profile(rosa);
        TestBackend.await(() -> "Comparto coche los lunes.".equals(controller.get().bio.getText().toString()));
        // the ratings' answer is in too: one rating and no loading row
        LinearListView loaded = (LinearListView) controller.get().findViewById(R.id.commentaries_list);
        // A row with a commentary view is a rating row; a loading row lacks one, so this check
        // tells the two apart.
        TestBackend.await(() -> loaded.getChildCount() == 1 && loaded.getChildAt(0).findViewById(R.id.commentary) != null);

        // rotated: the new activity is drawn before the answers come back, as on a device
        Bundle state = new Bundle();
        // Mirrors a configuration change: state is saved after stop and before destroy, then
        // handed to create and restoreInstanceState of a fresh controller on the same intent.
        controller.pause().stop().saveInstanceState(state).destroy();
        ActivityController<ProfileActivity> rotated = Robolectric.buildActivity(ProfileActivity.class, controller.getIntent())
                .create(state).start().restoreInstanceState(state).postCreate(state).visible().resume();
        ProfileActivity activity = rotated.get();
        TestBackend.await(() -> "Comparto coche los lunes.".equals(activity.bio.getText().toString()));
        TestBackend.await(() -> text(activity, R.id.thumbsUpLabel).equals("1"));
        // The store is shared with the server's threads, so the bio is changed under its lock.
        synchronized (TestBackend.server().store()) {
            PeopleData.user(rosa).addProperty("bio", "Y los viernes.");
        }
        // A pause and resume on their own must fetch the profile again, and the new bio proves
        // they did.
        rotated.pause().resume();
        TestBackend.await(() -> "Y los viernes.".equals(activity.bio.getText().toString()));
        assertEquals("30 años", activity.userInfo.getText().toString());
    }

    @Test
    public void aMateIsRatedThroughTheAddCommentDialogWhenTheGrantAllows() {
        String[] pablo = PeopleData.newUser("Pablo", "Mora", "m", "", "");
        // Without this grant the add-comment button stays hidden, as the next test shows.
        PeopleData.allowRating(mMe, pablo);

        ProfileActivity activity = open(pablo);
        View addComment = activity.findViewById(R.id.add_comment_button);
        // Waiting on the title as well makes sure the profile answer, and not just the grant, is
        // in before the click.
        TestBackend.await(() -> addComment.getVisibility() == View.VISIBLE && "Pablo Mora".equals(activity.getTitle().toString()));
        addComment.performClick();
        TestBackend.await(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Pablo Mora", ((TextView) dialog.findViewById(R.id.name)).getText().toString());
        dialog.findViewById(R.id.thumb_up).performClick();
        // The up thumb must read ON before saving; the stored thumbsUp of 1 below shows the vote
        // went out as up.
        assertEquals(MultiStateButton.ButtonState.ON, ((MultiStateButton) dialog.findViewById(R.id.thumb_up)).getState());
        ((TextView) dialog.findViewById(R.id.comment)).setText("Conduce con calma.");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // the rating is stored and shows in Pablo's list
        LinearListView comments = (LinearListView) activity.findViewById(R.id.commentaries_list);
        // The new rating is the first row since the list shows newest first; the commentary check
        // skips a loading row.
        TestBackend.await(() -> comments.getChildCount() > 0 && comments.getChildAt(0).findViewById(R.id.commentary) != null);
        assertEquals("Conduce con calma.", text(comments.getChildAt(0), R.id.commentary));
        assertEquals("Vera Santos", text(comments.getChildAt(0), R.id.creatorName));
        JsonObject stored = PeopleData.user(pablo);
        assertEquals(1, stored.get("thumbsUp").getAsInt());
    }

    @Test
    public void aGrantAllowsOneRatingOnlyAndAnotherIsRefused() {
        String[] pablo = PeopleData.newUser("Pablo", "Mora", "m", "", "");
        PeopleData.allowRating(mMe, pablo);
        // This up vote uses the grant before the screen opens.
        PeopleData.rate(mMe, pablo, "up", "");
        ProfileActivity activity = open(pablo);
        TestBackend.await(() -> "Pablo Mora".equals(activity.getTitle().toString()));

        // the grant is used up: the button stays hidden, and a rating sent anyway is refused
        boolean[] refused = {false};
        QualificationBody body = new QualificationBody();
        body.setVote("down");
        // Sent straight through the request class with the activity's Realm, bypassing the hidden
        // button; the callback records only whether the code was 403.
        new QualificationRequest(pablo[3], body, activity.getRealm()).executeRequest(new BaseAPICallback<ADQualification>() {
            @Override
            public void onResponse(Call<ADQualification> call, Response<ADQualification> response) {
                super.onResponse(call, response);
                refused[0] = response.code() == 403;
            }
        });
        // refused stays false for any other code, so an accepted vote would leave this wait
        // unsatisfied.
        TestBackend.await(() -> refused[0]);
        assertEquals(View.GONE, activity.findViewById(R.id.add_comment_button).getVisibility());
        // Counts are unchanged: only the earlier up vote is stored, and the down vote left no
        // trace.
        assertEquals(1, PeopleData.user(pablo).get("thumbsUp").getAsInt());
        assertEquals(0, PeopleData.user(pablo).get("thumbsDown").getAsInt());
    }
}
