/*
 * Loads one user's profile by id, shows it in an editable form, sends edits back, uploads a new
 * avatar from the camera or gallery, and asks the server to email a password change. onCreate
 * reads the id and wires the listeners. The first onResume calls refresh, which runs UserRequest;
 * UserRequestListener then fills the form and stores the user object. Saving from the menu copies
 * the form into that stored object and sends UserUpdateRetrofitSpiceRequest through the same
 * listener, so the form is filled again from the reply. For the avatar, the flow goes from a
 * permission check to a chooser dialog, then camera or gallery, then onActivityResult, then
 * saveAvatar; AvatarCreateRequestListener reloads the profile afterwards.
 */
package com.qualarel.core.activities;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.NavUtils;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatDialogFragment;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.qualarel.core.AdedoApplication;
import com.qualarel.core.R;
import com.qualarel.core.api.BaseAPICallback;
import com.qualarel.core.fragments.DatePickerFragment;
import com.qualarel.core.model.ADUser;
import com.qualarel.core.service.request.AvatarCreateSpiceRequest;
import com.qualarel.core.service.request.ChangePassForEmailHttpSpiceRequest;
import com.qualarel.core.service.request.UserRequest;
import com.qualarel.core.service.request.UserUpdateRetrofitSpiceRequest;
import com.qualarel.core.utilities.Utils;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.sql.Date;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Implements OnDateSetListener so the DatePickerFragment opened from the birth-date field reports
 * the chosen date to onDateSet.
 */
public class ProfileEditActivity extends BaseActivity implements DatePickerDialog.OnDateSetListener
{
    final String TAG = "ProfileEditActivity";
    /**
     * The same key is used for the intent extra and the saved-instance state, so the id is read
     * the same way on first launch and after recreation.
     */
    public static final String ARG_ID = "id";

    private Menu menu;
    /**
     * True until the first onResume, so the profile is fetched once per instance. Later resumes,
     * such as returning from the camera or gallery, do not reload it and do not overwrite text the
     * user has typed.
     */
    private boolean refresh = true;
    private String userId;
    private ViewHolder viewHolder;
    /**
     * Set only by onDateSet, so it stays null unless the user picks a date. In that case
     * actionSave leaves the user's birth date as the server sent it.
     */
    private Date dobDate;
    /**
     * The last profile received from the server. actionSave changes and sends this object, so
     * nothing can be saved before the first load has finished.
     */
    private ADUser user;
    private Button edit_vehicle;
    private Button change_password;
    private ChangePassForEmailHttpSpiceRequest request;
    private AlertDialog dialog;
    /**
     * Holds the date picker currently shown, so that another tap on the field can dismiss it
     * before opening a new one.
     */
    private AppCompatDialogFragment newFragment;


    /**
     * Activity-result codes. onActivityResult branches on them to tell a camera capture from a
     * gallery pick.
     */
    private static final int REQUEST_CAMERA = 0;
    private static final int SELECT_FILE = 1;
    /**
     * Permission-request codes. onRequestPermissionsResult uses them to decide whether to continue
     * to the chooser dialog or straight to the camera.
     */
    private static final int READ_EXTERNAL_STORAGE_REQUEST_CODE = 25;
    private static final int REQUEST_CAMERA_CODE = 26;

    /**
     * Both permissions are requested together. The result handler looks only at grantResults[0],
     * which is the read permission because of this array's order.
     */
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        AdedoApplication application = (AdedoApplication) getApplication();

        supportRequestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        setContentView(R.layout.activity_profile_edit);

        // On first launch the launching intent must carry extras with the id. On recreation the id
        // comes from onSaveInstanceState instead.
        if (savedInstanceState == null)
        {
            final Bundle arguments = getIntent().getExtras();
            userId = arguments.getString(ARG_ID);
        }
        else
        {
            userId = savedInstanceState.getString(ARG_ID);
        }

        change_password = (Button) findViewById(R.id.change_password);
        change_password.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The authenticated user name from Utils is used as the email address for the
                // change-password request.
                String email = Utils.getAuthUserName(getBaseContext());
                sendChangePassForEmail(email);
            }
        });

        viewHolder = new ViewHolder(findViewById(R.id.profileEditLayout));
        viewHolder.changeAvatar.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                takeAvatar();
            }
        });

        final ProfileEditActivity activity = this;
        viewHolder.dob.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Dismisses any earlier picker first, so repeated taps never stack dialogs.
                if (newFragment != null)
                {
                    newFragment.dismiss();
                    newFragment = null;
                }
                // The activity itself is the listener, so the chosen date arrives in onDateSet
                // below.
                newFragment = DatePickerFragment.newInstance();
                ((DatePickerFragment) newFragment).setOnDateSetListener(activity);
                newFragment.show(getSupportFragmentManager(), "datePicker");
            }
        });

        // Feature switches come from the theme of the application's current activity, not from
        // this activity's own theme. The employee-id and passenger-commitment rows are shown only
        // when the attribute resolves to the string "true". Any other value, an unresolved
        // attribute, or no current activity hides them.
        BaseActivity currentActivity = (BaseActivity) AdedoApplication.getInstance().getCurrentActivity();

        if (currentActivity != null)
        {
            Resources.Theme currentTheme = currentActivity.getTheme();

            TypedValue employeeV = new TypedValue();
            currentTheme.resolveAttribute(R.attr.employeeId, employeeV, true);
            // employeeV is always a new object here; what decides visibility is the string that
            // coerceToString returns.
            if (employeeV != null && "true".equals(employeeV.coerceToString()))
            {
                viewHolder.employee_ll.setVisibility(View.VISIBLE);
            }
            else
            {
                viewHolder.employee_ll.setVisibility(View.GONE);
            }

            TypedValue passengerCommitment = new TypedValue();
            currentTheme.resolveAttribute(R.attr.commitment, passengerCommitment, true);
            if (passengerCommitment != null && "true".equals(passengerCommitment.coerceToString()))
            {
                viewHolder.commitment_ll.setVisibility(View.VISIBLE);
            }
            else
            {
                viewHolder.commitment_ll.setVisibility(View.GONE);
            }
        }
        else
        {
            viewHolder.employee_ll.setVisibility(View.GONE);
            viewHolder.commitment_ll.setVisibility(View.GONE);
        }

        setUpToolbar();
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Stores the id under ARG_ID so the else branch in onCreate can restore it after rotation
        // or process recreation.
        outState.putString(ARG_ID, userId);
    }

    private void setUpToolbar()
    {
        Toolbar toolbar = (Toolbar) findViewById(R.id.main_toolbar);
        setSupportActionBar(toolbar);
        // The up arrow is handled in onOptionsItemSelected under android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The progress indicator starts hidden. Each request shows it and its listener hides it
        // again.
        setActionProgressBarPresence(false);
    }

    private void sendChangePassForEmail(String email)
    {
        // The indicator stays visible until RPCRequestListener receives a response or a failure.
        setActionProgressBarPresence(true);
        request = new ChangePassForEmailHttpSpiceRequest(email);
        request.executeRequest(new RPCRequestListener());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.menu_profile_edit_fragment, menu);
        this.menu = menu;
        // Makes the save item visible. setEdit has no effect before this point because menu is
        // still null.
        setEdit(true);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean handled = true;
        int itemId = item.getItemId();

        if (itemId == R.id.action_save)
        {
            actionSave();
        }
        else if (itemId == android.R.id.home)
        {
            // Up navigation passes the user id under the extra key "trip_id", the same key
            // onBackPressed uses.
            Intent upIntent = NavUtils.getParentActivityIntent(this);
            upIntent.putExtra("trip_id", userId);
            NavUtils.navigateUpTo(this, upIntent);
        }
        else
        {
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    /**
     * Shows or hides the save action. It does nothing until onCreateOptionsMenu has stored the
     * menu.
     */
    protected void setEdit(boolean b)
    {
        if (menu != null)
        {
            menu.findItem(R.id.action_save).setVisible(b);
        }
    }

    protected void refresh()
    {
        refreshData();
    }

    /**
     * Starts the profile fetch. UserRequestListener fills the form, stores the user and hides the
     * indicator.
     */
    protected void refreshData()
    {
        setActionProgressBarPresence(true);
        UserRequest request = new UserRequest(userId);
        request.executeRequest(new UserRequestListener());
    }

    /**
     * Copies the form fields into the loaded user and sends the update. The reply goes to
     * UserRequestListener, which repopulates the form from the server's copy. While user is still
     * null, tapping save does nothing.
     */
    protected void actionSave()
    {
        if (user != null)
        {
            user.setPhone(viewHolder.phone.getText().toString());
            user.setBio(viewHolder.bio.getText().toString());

            if (dobDate != null)
            {
                // Uses the same pattern that UserRequestListener parses. For example, picking 5
                // March 1990 sends "1990-03-05".
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                user.setBirth_date(df.format(dobDate));
            }

            // "m" and "f" match the values UserRequestListener maps to these radios. If neither is
            // checked, the stored gender stays unchanged.
            if (viewHolder.radio0.isChecked())
            {
                user.setGender("m");
            }

            if (viewHolder.radio1.isChecked())
            {
                user.setGender("f");
            }

            // An empty field, or text that isn't an integer, keeps the previous value.
            if (!viewHolder.commitment.getText().toString().isEmpty())
            {
                try
                {
                    user.setPromisedPassengers(Integer.parseInt(viewHolder.commitment.getText().toString()));
                }
                catch (NumberFormatException e)
                {
                    e.printStackTrace();
                }
            }

            // An empty field keeps the previous employee id, so the id cannot be cleared from this
            // screen.
            if (!viewHolder.employee.getText().toString().isEmpty())
            {
                user.setEmployeeId(viewHolder.employee.getText().toString());
            }


            setActionProgressBarPresence(true);
            UserUpdateRetrofitSpiceRequest request = new UserUpdateRetrofitSpiceRequest(userId, user);
            request.executeRequest(new UserRequestListener());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        // A storage grant continues to the chooser dialog and a camera grant goes straight to
        // capture; a denial shows a toast. The storage case returns without calling super, while
        // the camera case falls through to it.
        switch (requestCode)
        {
            case READ_EXTERNAL_STORAGE_REQUEST_CODE:
                // An empty grantResults, which happens when the request is interrupted, is treated
                // as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    takeAvatarAfterPermissions();
                }
                else
                {
                    Toast.makeText(ProfileEditActivity.this, getResources().getString(R.string.read_external_permission_denied), Toast.LENGTH_LONG).show();
                }
                return;
            case REQUEST_CAMERA_CODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    takePictureWithPermissions();
                }
                else
                {
                    Toast.makeText(ProfileEditActivity.this, getResources().getString(R.string.camera_denied), Toast.LENGTH_LONG).show();
                }
                break;
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Called from the change-avatar button. If read permission is missing, the flow continues in
     * onRequestPermissionsResult instead of here.
     */
    private void takeAvatar()
    {
        final int permission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);

        if (permission != PackageManager.PERMISSION_GRANTED)
        {
            ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, READ_EXTERNAL_STORAGE_REQUEST_CODE);
        }
        else
        {
            takeAvatarAfterPermissions();
        }
    }

    private void takeAvatarAfterPermissions()
    {
        // The array order fixes the click index used below: 0 is camera, 1 is gallery, 2 is
        // cancel.
        final Item[] items = {
                new Item(getResources().getString(R.string.take_photo), android.R.drawable.ic_menu_camera),
                new Item(getResources().getString(R.string.choose_gallery), android.R.drawable.ic_menu_gallery),
                new Item(getResources().getString(R.string.cancel), android.R.drawable.ic_menu_close_clear_cancel)
        };

        ListAdapter adapter = new ArrayAdapter<Item>(this, android.R.layout.select_dialog_item, android.R.id.text1, items)
        {
            @Override
            public View getView(int position, View convertView, ViewGroup parent)
            {
                View v = super.getView(position, convertView, parent);
                TextView tv = (TextView) v.findViewById(android.R.id.text1);

                // The size is 20 raw pixels, so the text looks smaller on denser screens.
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, 20);
                // The icon comes from the Item at the same position and is drawn left of the
                // label.
                tv.setCompoundDrawablesWithIntrinsicBounds(items[position].icon, 0, 0, 0);
                // 5dp converted to pixels
                int px = (int) (5 * getResources().getDisplayMetrics().density + 0.5f);
                tv.setCompoundDrawablePadding(px);

                return v;
            }
        };

        new AlertDialog.Builder(this).setTitle(getResources().getString(R.string.complete_action)).setAdapter(adapter, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int item)
            {
                if (item == 0)
                {
                    // The camera has its own runtime permission. When it is missing, capture
                    // resumes from onRequestPermissionsResult under REQUEST_CAMERA_CODE.
                    final int permission = ContextCompat.checkSelfPermission(ProfileEditActivity.this, Manifest.permission.CAMERA);
                    if (permission != PackageManager.PERMISSION_GRANTED)
                    {
                        ActivityCompat.requestPermissions(ProfileEditActivity.this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_CODE);
                    }
                    else
                    {
                        takePictureWithPermissions();
                    }
                }
                else if (item == 1)
                {
                    // The picked image comes back to onActivityResult as SELECT_FILE, with a
                    // content URI in the result intent.
                    Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    i.setType("image/*");
                    startActivityForResult(Intent.createChooser(i, getResources().getString(R.string.complete_action)), SELECT_FILE);
                }
                else if (item == 2)
                {
                    dialog.dismiss();
                }
            }
        }).show();
    }

    /**
     * Asks the camera app to write the full-size photo to temp.jpg at the root of external
     * storage. onActivityResult looks for that same file name, so the two must change together.
     */
    public void takePictureWithPermissions()
    {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "temp.jpg")));
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
    {
        // Formats for display. For example, year 1990, monthOfYear 2 (zero-based, so March) and
        // day 5 show as "Mon Mar 5, 1990" in an English locale.
        SimpleDateFormat sdf = new SimpleDateFormat("E MMM d, yyyy");
        Calendar cal = Calendar.getInstance();

        cal.set(year, monthOfYear, dayOfMonth);
        // Hours, minutes and seconds are set to local midnight, so dobDate carries the picked day
        // rather than the current time.
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        dobDate = new Date(cal.getTime().getTime());
        viewHolder.dob.setText(sdf.format(dobDate));
    }

    @Override
    public void onBackPressed()
    {
        // Back always opens ProfileActivity with the id under "trip_id" and finishes this screen,
        // instead of returning to whatever screen was below.
        Intent intent = new Intent(this, ProfileActivity.class);
        intent.putExtra("trip_id", userId);
        startActivity(intent);
        finish();
    }

    /**
     * Returns a new bitmap rotated by angle degrees, clockwise on screen, with filtering. For 90
     * or 270 the width and height swap; for example, 4000x3000 becomes 3000x4000.
     */
    public static Bitmap rotateImage(Bitmap source, float angle)
    {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    /**
     * Turns a media content URI into a file path by reading the DATA column of the first row.
     * managedQuery ties the cursor's lifetime to the activity.
     */
    public String getPath(Uri uri, Activity activity)
    {
        String[] projection = {MediaStore.MediaColumns.DATA};
        Cursor cursor = activity.managedQuery(uri, projection, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }

    /**
     * Uploads the bitmap as the avatar of userId. A null bitmap, meaning decoding gave nothing,
     * shows a toast and sends nothing.
     */
    protected void saveAvatar(Bitmap bm)
    {
        if (bm != null)
        {
            setActionProgressBarPresence(true);
            AvatarCreateSpiceRequest request = new AvatarCreateSpiceRequest("" + userId, bm);
            request.executeRequest(new AvatarCreateRequestListener());
        }
        else
        {
            Toast.makeText(this, getResources().getString(R.string.no_photo_message), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The most recently decoded avatar, replaced by each camera or gallery result.
     */
    public Bitmap bm;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled captures and picks are ignored.
        if (resultCode == RESULT_OK)
        {
            if (requestCode == REQUEST_CAMERA)
            {
                // Look up the photo the camera wrote to external storage
                File f = new File(Environment.getExternalStorageDirectory().toString());
                // Searches the external storage root for the exact name that
                // takePictureWithPermissions gave the camera.
                for (File temp : f.listFiles())
                {
                    if (temp.getName().equals("temp.jpg"))
                    {
                        f = temp;
                        break;
                    }
                }
                try
                {
                    BitmapFactory.Options btmapOptions = new BitmapFactory.Options();

                    // Default options decode the photo at full resolution.
                    bm = BitmapFactory.decodeFile(f.getAbsolutePath(), btmapOptions);

                    try
                    {
                        ExifInterface exif = new ExifInterface(f.getAbsolutePath());
                        // A missing orientation tag counts as normal. Only the three rotation
                        // values change the bitmap; for example, ROTATE_90 turns it 90 degrees so
                        // it appears upright.
                        int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

                        switch (orientation)
                        {
                            case ExifInterface.ORIENTATION_ROTATE_90:
                                bm = rotateImage(bm, 90);
                                break;
                            case ExifInterface.ORIENTATION_ROTATE_180:
                                bm = rotateImage(bm, 180);
                                break;
                            case ExifInterface.ORIENTATION_ROTATE_270:
                                bm = rotateImage(bm, 270);
                                break;
                        }
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                    }

                    // The outer catch means any exception while decoding, rotating or starting the
                    // upload is only logged, and no avatar is sent.
                    saveAvatar(bm);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            else if (requestCode == SELECT_FILE)
            {
                Uri selectedImageUri = data.getData();

                // The URI is resolved to a file path because both BitmapFactory.decodeFile and
                // ExifInterface take a path.
                String tempPath = getPath(selectedImageUri, this);
                BitmapFactory.Options btmapOptions = new BitmapFactory.Options();

                bm = BitmapFactory.decodeFile(tempPath, btmapOptions);

                try
                {
                    ExifInterface exif = new ExifInterface(tempPath);
                    // Applies the same orientation handling as the camera branch, so gallery
                    // photos are also uploaded upright.
                    int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

                    switch (orientation)
                    {
                        case ExifInterface.ORIENTATION_ROTATE_90:
                            bm = rotateImage(bm, 90);
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_180:
                            bm = rotateImage(bm, 180);
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_270:
                            bm = rotateImage(bm, 270);
                            break;
                    }
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }

                saveAvatar(bm);
            }
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Clearing the flag before refreshing keeps later resumes from fetching again.
        if (refresh)
        {
            refresh = false;
            refresh();
        }
    }

    @Override
    public String getActivityTag()
    {
        // Returns the simple class name, "ProfileEditActivity", as this activity's tag for
        // BaseActivity.
        return ProfileEditActivity.class.getSimpleName();
    }

    /**
     * Looks up every form view once from the profile layout. actionSave reads these fields and
     * UserRequestListener writes them.
     */
    public static class ViewHolder
    {
        TextView phone;
        EditText bio;
        TextView dob;
        RadioButton radio0;
        RadioButton radio1;
        Button changeAvatar;
        ImageView avatar;
        LinearLayout commitment_ll;
        LinearLayout employee_ll;
        EditText employee;
        EditText commitment;

        public ViewHolder(View view)
        {
            phone = (TextView) view.findViewById(R.id.phone);
            bio = (EditText) view.findViewById(R.id.bio);
            dob = (TextView) view.findViewById(R.id.dob);
            radio0 = (RadioButton) view.findViewById(R.id.radio0);
            radio1 = (RadioButton) view.findViewById(R.id.radio1);
            changeAvatar = (Button) view.findViewById(R.id.change_avatar_button);
            avatar = (ImageView) view.findViewById(R.id.avatar);
            commitment_ll = (LinearLayout) view.findViewById(R.id.commitment_layout);
            employee_ll = (LinearLayout) view.findViewById(R.id.employee_layout);
            employee = (EditText) view.findViewById(R.id.employee);
            commitment = (EditText) view.findViewById(R.id.commitment);
        }
    }

    /**
     * A chooser entry. toString returns the label, which is what the ArrayAdapter shows; icon is
     * the drawable resource id used in getView.
     */
    public static class Item
    {
        public final String text;
        public final int icon;

        /**
         * The Integer argument is unboxed into the int field, so it must not be null.
         */
        public Item(String text, Integer icon)
        {
            this.text = text;
            this.icon = icon;
        }

        @Override
        public String toString()
        {
            return text;
        }
    }

    /**
     * Handles the avatar upload. Both outcomes hide the progress indicator.
     */
    protected final class AvatarCreateRequestListener extends BaseAPICallback<Void>
    {
        private final String TAG = AvatarCreateRequestListener.class.getSimpleName();

        public AvatarCreateRequestListener()
        {
        }

        @Override
        public void onFailure(Call<Void> call, Throwable t)
        {
            super.onFailure(call, t);
            setActionProgressBarPresence(false);
        }

        @Override
        public void onResponse(Call<Void> call, Response<Void> response)
        {
            super.onResponse(call, response);
            setActionProgressBarPresence(false);
            // After any response, whatever its status, the profile is reloaded so the avatar shown
            // is the server's current one.
            refresh();
        }
    }

    /**
     * Serves both the initial load and the save reply, so the form always reflects what the server
     * last returned.
     */
    protected class UserRequestListener extends BaseAPICallback<ADUser>
    {
        @Override
        public void onResponse(Call<ADUser> call, Response<ADUser> response)
        {
            super.onResponse(call, response);
            setActionProgressBarPresence(false);

            // The form is updated only when the base callback's isResoponseOK check passes and a
            // body is present. Otherwise the fields and the stored user keep their previous
            // content.
            if (isResoponseOK() && response.body() != null)
            {
                ADUser adUser = response.body();
                // Replaces the stored user, so the next save starts from this fresh copy.
                user = adUser;

                if (adUser != null)
                {
                    setTitle(adUser.getFirst_name() + " " + adUser.getLast_name());

                    if (adUser.getGender() != null)
                    {
                        // Gender values other than "m" or "f" leave both radios as they are.
                        if (adUser.getGender().equals("m"))
                        {
                            viewHolder.radio0.setChecked(true);
                        }
                        else if (adUser.getGender().equals("f"))
                        {
                            viewHolder.radio1.setChecked(true);
                        }
                    }

                    if (adUser.getBirth_date() != null)
                    {
                        SimpleDateFormat sdf = new SimpleDateFormat("E MMM d, yyyy");
                        SimpleDateFormat out = new SimpleDateFormat("yyyy-MM-dd");

                        try
                        {
                            // Parses the server's yyyy-MM-dd date for display; for example,
                            // "1990-03-05" shows as "Mon Mar 5, 1990". An unparseable value is
                            // only logged. dobDate is not set here, so a save without a new pick
                            // keeps the server's date.
                            viewHolder.dob.setText(sdf.format(out.parse(adUser.getBirth_date())));
                        }
                        catch (ParseException e)
                        {
                            e.printStackTrace();
                        }
                    }

                    if (adUser.getBio() != null)
                    {
                        viewHolder.bio.setText("" + adUser.getBio());
                    }

                    if (adUser.getPhone() != null)
                    {
                        viewHolder.phone.setText("" + adUser.getPhone());
                    }

                    if (adUser.getEmployeeId() != null)
                    {
                        viewHolder.employee.setText("" + adUser.getEmployeeId());
                    }


                    // Zero is treated as unset, so the commitment field is not filled for 0.
                    if (adUser.getPromisedPassengers() != 0)
                    {
                        viewHolder.commitment.setText("" + adUser.getPromisedPassengers());
                    }

                    if (!TextUtils.isEmpty(adUser.getAvatar()))
                    {
                        // Picasso loads the avatar URL asynchronously into the image view. An
                        // empty or null URL leaves the current image in place.
                        Picasso.with(ProfileEditActivity.this).load(adUser.getAvatar()).into(viewHolder.avatar);
                    }
                }
            }
        }

        @Override
        public void onFailure(Call<ADUser> call, Throwable t)
        {
            super.onFailure(call, t);
            setActionProgressBarPresence(false);
        }
    }

    /**
     * Handles the change-password request. A failure shows the maintenance toast; a response shows
     * a confirmation dialog.
     */
    protected final class RPCRequestListener extends BaseAPICallback<ResponseBody>
    {
        @Override
        public void onFailure(Call call, Throwable t)
        {
            super.onFailure(call, t);
            setActionProgressBarPresence(false);
            Toast.makeText(ProfileEditActivity.this, getResources().getString(R.string.server_in_maintenance), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onResponse(Call call, Response response)
        {
            super.onResponse(call, response);
            Log.d(TAG, "onRequestSuccess");
            // The dialog is kept in the activity's field. Its accept button only closes it.
            dialog = new AlertDialog.Builder(ProfileEditActivity.this).setTitle(getResources().getString(R.string.email_send_change_password_title)).setMessage(getResources().getString(R.string.email_send_change_password_description)).setPositiveButton(getResources().getString(R.string.accept), new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                }
            }).setIcon(android.R.drawable.ic_dialog_email).show();
            setActionProgressBarPresence(false);
        }

    }
}
