/*
 * Tests the profile editor against the stub backend. setUp seeds Nuria and signs her in; open
 * starts ProfileEditActivity on a user's id and returns only once the form shows the stored phone.
 * Each test then edits the form, saves from the menu and reads the server's stored user back
 * through PeopleData. The Gallery content provider answers the picture query with a temporary
 * JPEG, so the avatar flow runs from picking an image to fetching the file the server then serves.
 */
package com.qualarel.core.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.qualarel.core.TestBackend;
import com.qualarel.mma_v3.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Store;
import stubserver.UsersApi;

@RunWith(RobolectricTestRunner.class)
public class ProfileEditActivityTest {

    private String[] mMe;

    @Before
    public void setUp() {
        TestBackend.server();
        // Female and born in 1985, so the form opens with radio1 checked and the later edits
        // change every field.
        mMe = PeopleData.newUser("Nuria", "Castro", "f", "1985-04-20", "Salgo a las ocho.");
        TestBackend.signIn(mMe);
    }

    private static ProfileEditActivity open(String[] user) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProfileEditActivity.class);
        intent.putExtra(ProfileEditActivity.ARG_ID, user[3]);
        // setup runs the whole create-to-resume sequence; the wait that follows covers the profile
        // answer, since the phone field matches the stored value only once it has been filled.
        ProfileEditActivity activity = Robolectric.buildActivity(ProfileEditActivity.class, intent).setup().get();
        TestBackend.await(() -> text(activity, R.id.phone).equals(user(user).get("phone").getAsString()));
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Reads the server's stored JSON for the user, so assertions see what was saved rather than
     * what the form holds.
     */
    private static JsonObject user(String[] user) {
        return PeopleData.user(user);
    }

    @Test
    public void ownProfileIsEditedFromTheProfileAndStoredOnTheServer() {
        // the Edit action of one's own profile opens the editor on one's id
        Intent profile = new Intent(RuntimeEnvironment.getApplication(), ProfileActivity.class).putExtra(ProfileActivity.ID_KEY, mMe[3]);
        // Brought only up to resume so the Edit menu action can be clicked; the editor itself is
        // then opened separately on the same id.
        ProfileActivity own = Robolectric.buildActivity(ProfileActivity.class, profile).create().start().postCreate(null).visible().resume().get();
        shadowOf(own).clickMenuItem(R.id.action_edit);
        // The intent is only inspected, not launched, because Robolectric records started
        // activities instead of running them.
        Intent edit = shadowOf(own).getNextStartedActivity();
        assertEquals(mMe[3], edit.getStringExtra(ProfileEditActivity.ARG_ID));
        ProfileEditActivity activity = open(mMe);
        assertEquals("Salgo a las ocho.", text(activity, R.id.bio));
        assertTrue(((RadioButton) activity.findViewById(R.id.radio1)).isChecked());

        ((TextView) activity.findViewById(R.id.phone)).setText("+34699111222");
        ((TextView) activity.findViewById(R.id.bio)).setText("Ahora salgo a las nueve.");
        ((RadioButton) activity.findViewById(R.id.radio0)).setChecked(true);
        // Tapping the date field opens a DatePickerDialog, which is awaited in case it is shown
        // from posted work.
        activity.findViewById(R.id.dob).performClick();
        TestBackend.await(() -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months are zero-based here, so 2 is March: the field then reads Fri Mar 7, 1986 and the
        // server stores 1986-03-07.
        picker.updateDate(1986, 2, 7);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main-thread work the positive button posted, so the field is updated before it
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Fri Mar 7, 1986", text(activity, R.id.dob));
        shadowOf(activity).clickMenuItem(R.id.action_save);

        // The phone is the value awaited; once it is stored, the other fields are checked from the
        // same save.
        TestBackend.await(() -> "+34699111222".equals(user(mMe).get("phone").getAsString()));
        JsonObject stored = user(mMe);
        assertEquals("Ahora salgo a las nueve.", stored.get("bio").getAsString());
        assertEquals("1986-03-07", stored.get("birth_date").getAsString());
        // radio0 was checked above, and the server stores that choice as m.
        assertEquals("m", stored.get("gender").getAsString());

        // the password e-mail goes to the signed-in account
        activity.findViewById(R.id.change_password).performClick();
        // A new dialog that is not the date picker shows the reset was requested; the mail itself
        // is then looked up in the store.
        TestBackend.await(() -> ShadowDialog.getLatestDialog() != picker && ShadowDialog.getLatestDialog() != null);
        Store store = TestBackend.server().store();
        synchronized (store) {
            // The first entry of the user array is the address the reset mail must be sent to.
            assertTrue(store.findFirst(UsersApi.MAILS, m -> mMe[0].equals(Store.str(m, "to"))
                    && "reset_password".equals(Store.str(m, "kind"))) != null);
        }
    }

    /** The gallery: one picture, at the path the app reads from its DATA column. */
    public static class Gallery extends ContentProvider {
        /**
         * Set by the test before the picture is chosen; query reads it, so it must be set by then.
         */
        static File sPicture;

        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * Returns one row holding the picture's path in the DATA column, whatever the URI,
         * projection or selection.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.MediaColumns.DATA});
            cursor.addRow(new Object[] {sPicture.getAbsolutePath()});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Every URI reports a JPEG type.
            return "image/jpeg";
        }

        /**
         * Insert, delete and update change nothing: insert returns null and the other two report
         * zero rows.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void aPictureFromTheGalleryBecomesTheAvatarTheServerServes() throws Exception {
        // A real file is needed because the app opens the path the provider returns.
        Gallery.sPicture = File.createTempFile("foto", ".jpg");
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        // A solid-colour 40 by 30 bitmap compressed at quality 90 yields a small but valid JPEG.
        photo.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(Gallery.sPicture)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Robolectric.setupContentProvider(Gallery.class, "galeria.prueba");

        ProfileEditActivity activity = open(mMe);
        // Granted after open and before the click, so the picking flow finds the read permission
        // already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        activity.findViewById(R.id.change_avatar_button).performClick();
        // The second item of the avatar dialog is the one that leads to the chooser asserted next.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Answers the chooser as a gallery would, with a URI that the Gallery provider resolves to
        // the temporary file.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://galeria.prueba/fotos/1")));

        // The avatar stays empty until the upload is stored, so a non-empty value marks the end of
        // the upload.
        TestBackend.await(() -> !user(mMe).get("avatar").getAsString().isEmpty());
        String avatar = user(mMe).get("avatar").getAsString();
        // The server serves media from loopback on its own port, under /media/, one word segment
        // and a numbered avatar .jpg name.
        assertTrue(avatar, avatar.matches("http://127\\.0\\.0\\.1:\\d+/media/\\w+/avatar-\\d+\\.jpg"));
        // Fetching the URL proves the file is really served, with a JPEG content type and a
        // non-empty body.
        URLConnection served = new URL(avatar).openConnection();
        assertEquals("image/jpeg", served.getContentType());
        try (InputStream in = served.getInputStream()) {
            assertTrue(in.readAllBytes().length > 0);
        }
    }

    @Test
    public void anotherUsersProfileCannotBeSaved() {
        String[] other = PeopleData.newUser("Raúl", "Gil", "m", "", "");
        // Raúl's profile is opened while Nuria is signed in, so the save below goes out under her
        // account.
        ProfileEditActivity activity = open(other);
        String phone = user(other).get("phone").getAsString();
        ((TextView) activity.findViewById(R.id.phone)).setText("+34600999999");
        shadowOf(activity).clickMenuItem(R.id.action_save);
        // The toolbar's progress bar marks the save in flight; its return to GONE means the
        // answer, here a refusal, has been handled.
        ProgressBar progress = progressBar((Toolbar) activity.findViewById(R.id.main_toolbar));
        TestBackend.await(() -> progress.getVisibility() == View.GONE);
        // the server refuses: Raúl's phone is unchanged, the form keeps what was typed
        assertEquals(phone, user(other).get("phone").getAsString());
        // The form is not reset after the refusal, so the typed phone remains.
        assertEquals("+34600999999", text(activity, R.id.phone));
    }

    private static ProgressBar progressBar(Toolbar toolbar) {
        // Scans only the toolbar's direct children, failing the test with an AssertionError if
        // none is a ProgressBar.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ProgressBar) {
                return (ProgressBar) toolbar.getChildAt(i);
            }
        }
        throw new AssertionError("no progress bar");
    }
}
