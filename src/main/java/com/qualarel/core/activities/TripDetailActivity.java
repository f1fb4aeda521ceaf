/*
 * Shows one trip's details in a tabbed pager and lets the user delete or unfollow, edit or share
 * that trip. onCreate copies the intent extras into a bundle for the pager adapter and takes the
 * trip id from a deep link's last path segment or from the extras. It then reads the stored trip
 * from Realm and starts a network request whose response reads the store again. loadData turns the
 * stored trip's relationship and type into menu visibility flags and a tab count, and
 * onCreateOptionsMenu applies those flags whenever the menu is rebuilt. Emoji picker callbacks and
 * back presses are routed to the messages fragment in the second tab.
 */
package com.qualarel.core.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatDialogFragment;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import bolts.AppLinks;

import com.qualarel.core.api.BaseAPICallback;
import com.qualarel.core.fragments.TripDetailFragment;
import com.qualarel.core.fragments.TripDetailPagerAdapter;
import com.qualarel.core.fragments.TripMessageListFragment;
import com.qualarel.core.fragments.dialogs.AlertDialogFragment;
import com.qualarel.core.model.ADPendingFinishedTrip;
import com.qualarel.core.model.ADTrip;
import com.qualarel.core.model.ADUser;
import com.qualarel.core.service.request.TripRemoveSpiceRequest;
import com.qualarel.core.service.request.TripRetrofitSpiceRequest;
import com.qualarel.core.service.request.TripUnFollowRetrofitSpiceRequest;
import com.qualarel.core.utilities.Utils;
import com.facebook.FacebookSdk;
import com.rockerhieu.emojicon.EmojiconEditText;
import com.rockerhieu.emojicon.EmojiconGridFragment;
import com.rockerhieu.emojicon.EmojiconsFragment;
import com.rockerhieu.emojicon.emoji.Emojicon;

import io.realm.Realm;
import io.realm.RealmQuery;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Implements the emoji picker listeners so that picker clicks reach this activity, which then
 * edits the text field of the messages tab.
 */
public class TripDetailActivity extends BaseActivity implements EmojiconsFragment.OnEmojiconBackspaceClickedListener,
        EmojiconGridFragment.OnEmojiconClickedListener {

    private final String TAG = TripDetailActivity.class.getSimpleName();
    private TripDetailPagerAdapter tabsAdapter;
    private TabLayout tabLayout;
    private ViewPager tabPager;
    private Cursor currentCursor;
    private TripDetailActivity activityReference;
    /**
     * Relationship of the user to the stored trip, such as "owner", "requested" or "followed";
     * loadData sets it and actionDiscard reads it, and it stays null until a stored trip is found.
     */
    private String relationship;
    /**
     * String id used for the Realm lookup, the network requests, the edit screen extra and the
     * shared link.
     */
    private String original_id;
    public static final String TAB_KEY = "TAB_KEY";
    public static final String REFRESEH_KEY = "REFRESH_KEY";
    public static final String ID_KEY = "trip_instance_id";
    public static final String ORIGINAL_ID_KEY = "original_id";
    /**
     * Handed to the pager adapter at construction, so it must be filled before setUpTabLayout
     * runs.
     */
    private Bundle fragmentsBundle;
    private boolean isDiscartable = false; //Ties option menu discart visibility with trip type
    private boolean isEditable = false;    //Ties 'edit' menu option visibility with trip type
    private boolean isShareable = false;    //Ties 'share' menu option visibility with trip type
    /**
     * True from onCreate until TripRequestListener gets either a response or a failure; fragments
     * can read it through getIsTripRequestInProgress.
     */
    private boolean mTripRequestOngoing;
    private TripRetrofitSpiceRequest mTripRequest;
    private boolean goneToTab = false;
    private String name = "SharingTrip";


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        FacebookSdk.sdkInitialize(this);
        setContentView(R.layout.activity_trip_detail);

        fragmentsBundle = new Bundle();
        //bundle setup
        Bundle extras = getIntent().getExtras();
        // Only these four keys are copied; ID_KEY and ORIGINAL_ID_KEY are overwritten below with
        // the resolved ids.
        if (extras != null) {
            if (extras.containsKey(TAB_KEY)) {
                fragmentsBundle.putString(TAB_KEY, extras.getString(TAB_KEY));
            }

            if (extras.containsKey(REFRESEH_KEY)) {
                fragmentsBundle.putBoolean(REFRESEH_KEY, extras.getBoolean(REFRESEH_KEY));
            }

            if (extras.containsKey(ID_KEY)) {
                fragmentsBundle.putLong(ID_KEY, extras.getLong(ID_KEY));
            }

            if (extras.containsKey(ORIGINAL_ID_KEY)) {
                fragmentsBundle.putString(ORIGINAL_ID_KEY, extras.getString(ORIGINAL_ID_KEY));
            }
        }

        // the trip id comes either from the last path segment of a deep link or from the extras
        long trip_instance_id = -1L;
        String original_instance_id = "";
        // For a deep link with path segments [trip, X], lastSegmentIndex is 1 and X becomes both
        // the original id and the input to extractShortIdFrom. A link with no path gives index -1
        // and no data gives null; both throw and land in the catch.
        if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            try {
                Uri data = getIntent().getData();
                List<String> params = data.getPathSegments();
                int lastSegmentIndex = params.size() - 1;
                trip_instance_id = Utils.extractShortIdFrom(params.get(lastSegmentIndex));
                original_instance_id = params.get(lastSegmentIndex);
            } catch (Exception e) {
                // Any parse failure shows "trip not found", opens MainActivity and leaves.
                Toast.makeText(this, getResources().getString(R.string.trip_not_found), Toast.LENGTH_LONG).show();
                Intent goToMainActivity = new Intent(this, MainActivity.class);
                startActivity(goToMainActivity);
                finish();
                return;
            }
        } else {
            trip_instance_id = extras.getLong(ID_KEY);
            original_instance_id = extras.getString(ORIGINAL_ID_KEY);
        }
        // Overwrites the copied values so that the fragments always see the ids that were actually
        // resolved, whichever branch ran.
        fragmentsBundle.putLong(ID_KEY, trip_instance_id);
        fragmentsBundle.putString(ORIGINAL_ID_KEY, original_instance_id);
        // original_id must be set before loadData and the trip request, because both use it.
        original_id = original_instance_id;

        //end bundle setup

        setSupportActionBar(getActionBarToolbar());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // loadData hides the progress bar again after the local read, and the request listeners
        // hide it once the network call ends.
        setActionProgressBarPresence(true);

        setUpTabLayout();

        // Reads the local copy first so the screen shows stored data before the network response
        // arrives.
        loadData();

        activityReference = this;

        // The flag is set before the request starts, so any fragment that checks it in the
        // meantime sees a request in progress.
        mTripRequestOngoing = true;
        mTripRequest = new TripRetrofitSpiceRequest(original_id);
        mTripRequest.executeRequest(new TripRequestListener());

        AppLinks.getTargetUrlFromInboundIntent(this, getIntent());
    }

    public boolean getIsTripRequestInProgress() {
        return mTripRequestOngoing;
    }

    /**
     * loadData may set the flags before the menu exists, when the setters do nothing. Applying
     * them here after inflating, and triggering this method with supportInvalidateOptionsMenu,
     * keeps item visibility in step with the flags.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_trip_detail_tab, menu);
        setEditable(isEditable);
        setDiscartable(isDiscartable);
        setShareable(isShareable);
        return super.onCreateOptionsMenu(menu);
    }

    private void setUpTabLayout() {
        tabLayout = (TabLayout) findViewById(R.id.detailTabs);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.setEnabled(true);

        tabPager = (ViewPager) findViewById(R.id.viewpager);
        // Keeps up to three pages on each side of the current one alive, so the three tabs are not
        // destroyed while the user switches between them.
        tabPager.setOffscreenPageLimit(3);
        tabsAdapter = new TripDetailPagerAdapter(getSupportFragmentManager(), this, fragmentsBundle);
        tabPager.setAdapter(tabsAdapter);


        tabLayout.setupWithViewPager(tabPager);

        tabsAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                tabLayout.removeAllTabs();
            }
        });

        // Selecting a tab moves the pager to the same index; unselect and reselect events are
        // ignored.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                tabPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * On every resume the first pending finished trip in Realm, if there is one, opens the
     * evaluation screen with its id under "trip_id"; this repeats on each resume while such a
     * record exists.
     */
    @Override
    public void onResume() {
        super.onResume();

        //look for trips that need to be evaluated
        RealmQuery<ADPendingFinishedTrip> pendingTripEvaluations = getRealm().where(ADPendingFinishedTrip.class);
        ADPendingFinishedTrip pendingFinishedTrip = pendingTripEvaluations.findFirst();

        if (pendingFinishedTrip != null) {
            Intent dialogIntent = new Intent(this, EvaluateTripActivity.class);
            dialogIntent.putExtra("trip_id", pendingFinishedTrip.getId());
            startActivity(dialogIntent);
        }
    }


    @Override
    public String getActivityTag() {
        return TripDetailActivity.class.getSimpleName();
    }

    /**
     * Maps TAB_KEY to a page index: "followers" gives 2, "tripmessages" gives 1 and any other
     * value gives 0. If the key is absent, the pager stays where it is.
     */
    public void changeToRequestedTab() {

        Bundle extras = getIntent().getExtras();

        if (extras != null && extras.getString(TAB_KEY) != null) {

            switch (extras.getString(TAB_KEY)) {
                case "followers":
                    tabPager.setCurrentItem(2);
                    break;
                case "tripmessages":
                    tabPager.setCurrentItem(1);
                    break;
                default:
                    tabPager.setCurrentItem(0);
                    break;
            }

        }


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean response;
        switch (item.getItemId()) {
            case R.id.action_discard:
                actionDiscard();
                response = true;
                break;
            case R.id.action_edit:
                actionEdit();
                response = true;
                break;
            case R.id.action_share:
                actionShare();
                response = true;
                break;
            // Calls the base back handling directly, so the emoji keyboard check in this class's
            // onBackPressed is skipped for the Up button.
            case android.R.id.home:
                super.onBackPressed();
                response = true;
                break;
            default:
                response = super.onOptionsItemSelected(item);
                break;
        }

        return response;
    }

    @Override
    public void onBackPressed() {

        // On the messages tab, checkAndHideEmojiKeyboard returning true means that the press
        // closed the emoji keyboard and the activity stays open; returning false falls through to
        // normal back handling.
        if (tabPager.getCurrentItem() == 1) {
            if (!((TripMessageListFragment) ((TripDetailPagerAdapter) tabPager.getAdapter()).getItem(1)).checkAndHideEmojiKeyboard()) {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }


    }

    /**
     * The tab count is set first so that the index picked by changeToRequestedTab exists in the
     * adapter.
     */
    protected void initialiseRelatedTabs(int pages) {
        ((TripDetailPagerAdapter) tabPager.getAdapter()).setTabCount(pages);
        changeToRequestedTab();
    }

    /**
     * Runs from onCreate and again after the trip response, so it usually runs twice. Owner gets
     * discard, edit and share; requested gets only discard and one tab; followed gets discard and
     * share. Owner or followed gets three tabs only when the type is "driver", and otherwise the
     * tab count and requested tab are left unchanged. Any other relationship gets one tab and
     * keeps the previous flags.
     */
    public void loadData() {

        Realm realm = getRealm();
        ADTrip adTrip = realm.where(ADTrip.class).equalTo("original_id", original_id).findFirst();


        if (adTrip != null) {
            relationship = adTrip.getRelationship();
            String type = adTrip.getType();

            if (relationship != null && relationship.equals("owner")) {
                isDiscartable = true;
                isEditable = true;
                // isShareable() returns true in this class, so share is enabled here unless a
                // subclass overrides it.
                if (isShareable())
                    isShareable = true;

                supportInvalidateOptionsMenu();


                if (type != null && type.equals("driver"))
                    initialiseRelatedTabs(3);
            } else if (relationship != null && relationship.equals("requested")) {
                isDiscartable = true;
                isEditable = false;
                isShareable = false;

                supportInvalidateOptionsMenu();

                initialiseRelatedTabs(1); //only ONE tab appears
            } else if (relationship != null && relationship.equals("followed")) {
                isDiscartable = true;
                isEditable = false;
                if (isShareable())
                    isShareable = true;

                supportInvalidateOptionsMenu();


                if (type != null && type.equals("driver"))
                    initialiseRelatedTabs(3);

            } else {
                initialiseRelatedTabs(1);

            }

        } else {
            Log.d(TAG, "No data: data == null || !data.moveToFirst()");
            //No data, so the Detail tab is told to display the error
            ((TripDetailFragment) tabsAdapter.getItem(0)).setServerResponseFlag(true);
        }


        // Hides the progress bar even while the network request may still be running;
        // TripRequestListener hides it again when the request ends.
        setActionProgressBarPresence(false);

    }

    /**
     * Owners get a delete confirmation that sends TripRemoveSpiceRequest. Followers and requesters
     * get an unfollow confirmation that sends TripUnFollowRetrofitSpiceRequest. Each listener
     * closes the screen on success. Any other or null relationship shows no dialog, and choosing
     * NO does nothing.
     */
    private void actionDiscard() {


        if (relationship != null && relationship.equals("owner")) {

            AppCompatDialogFragment newFragment = AlertDialogFragment.newInstance(R.string.delete_trip, R.string.delete_trip_message);
            ((AlertDialogFragment) newFragment).setOnCallbackListener(new AlertDialogFragment.Callback() {

                @Override
                public void onClickOK() {
                    TripRemoveSpiceRequest request = new TripRemoveSpiceRequest(getApplicationContext(), original_id);
                    setActionProgressBarPresence(true);

                    request.executeRequest(new TripDeleteRequestListener());

                }

                @Override
                public void onClickNO() {

                }
            });

            newFragment.show(getSupportFragmentManager(), "dialog");

        } else if ((relationship != null && relationship.equals("followed")) || (relationship != null && relationship.equals("requested"))) {

            AppCompatDialogFragment newFragment = AlertDialogFragment.newInstance(R.string.unfollow, R.string.unfollow_message);
            ((AlertDialogFragment) newFragment).setOnCallbackListener(new AlertDialogFragment.Callback() {

                @Override
                public void onClickOK() {
                    TripUnFollowRetrofitSpiceRequest request = new TripUnFollowRetrofitSpiceRequest(getApplicationContext(), original_id);
                    setActionProgressBarPresence(true);

                    request.executeRequest(new TripInstanceRequestListener());
                }

                @Override
                public void onClickNO() {

                }
            });

            newFragment.show(getSupportFragmentManager(), "dialog");


        }


    }


    private void actionEdit() {
        Intent intent = new Intent(this, TripEditionActivity.class);
        // The edit screen receives the trip under the same ORIGINAL_ID_KEY that this activity
        // reads from its own extras.
        intent.putExtra(ORIGINAL_ID_KEY, original_id);
        startActivity(intent);
    }

    /**
     * Offers three items: index 0 shares through Facebook, index 1 opens the system chooser, and
     * index 2 (cancel) reaches the default case and only closes the dialog. The send intent and
     * its text, a fixed link base followed by original_id, are rebuilt on each click.
     */
    private void actionShare() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.share);
        CharSequence[] items = new CharSequence[3];
        items[0] = "Facebook";
        items[1] = getResources().getString(R.string.others);
        items[2] = getResources().getString(R.string.cancel);

        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                String shareBody = "https://tripshare.example/" + original_id;

                intent.putExtra(Intent.EXTRA_TEXT, shareBody);

                switch (which) {
                    case 0:

                        boolean facebookAppFound = false;
                        // Looks for an installed activity that handles this plain-text send and
                        // whose package starts with the Facebook app's package name, then pins the
                        // intent to it. If none is found, the intent is replaced by one that opens
                        // the Facebook web sharer page with the share text as a parameter.
                        List<ResolveInfo> matches = getPackageManager().queryIntentActivities(intent, 0);
                        for (ResolveInfo info : matches) {
                            if (info.activityInfo.packageName.toLowerCase().startsWith("com.facebook.katana")) {
                                intent.setPackage(info.activityInfo.packageName);
                                facebookAppFound = true;
                                break;
                            }
                        }

                        if (!facebookAppFound) {
                            String sharerUrl = "https://www.facebook.com/sharer/sharer.php?u=" + shareBody;
                            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(sharerUrl));

                        }

                        startActivity(intent);

                        break;
                    case 1:
                        // Adds a subject for apps that use one and lets the user pick the target
                        // app.
                        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.sharing));
                        startActivity(Intent.createChooser(intent, "Share URL"));

                        break;

                    default:
                        break;
                }

            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Returns true unconditionally; loadData checks it before enabling share for owners and
     * followers.
     */
    protected Boolean isShareable() {
        //All trips are shareable
        return true;
    }


    /**
     * Each setter takes effect only once the toolbar menu exists, and findItem expects the item id
     * to be present in the inflated menu.
     */
    protected void setDiscartable(boolean discartable) {
        if (getActionBarToolbar().getMenu() != null) {
            getActionBarToolbar().getMenu().findItem(R.id.action_discard).setVisible(discartable);
        }

    }

    protected void setEditable(boolean isEditable) {

        if (getActionBarToolbar().getMenu() != null) {
            getActionBarToolbar().getMenu().findItem(R.id.action_edit).setVisible(isEditable);

        }
    }

    protected void setShareable(boolean isShareable) {

        if (getActionBarToolbar().getMenu() != null) {
            getActionBarToolbar().getMenu().findItem(R.id.action_share).setVisible(isShareable);

        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }


    @Override
    public void onEmojiconBackspaceClicked(View v) {

        // Finds the send field inside the view of adapter item 1, so the messages fragment must
        // have its view created; the library's backspace then deletes before the cursor.
        EmojiconEditText emojiconEditText = ((EmojiconEditText) tabsAdapter.getItem(1).getView().findViewById(R.id.text_send));

        EmojiconsFragment.backspace(emojiconEditText);
    }

    @Override
    public void onEmojiconClicked(Emojicon emojicon) {
        EmojiconEditText emojiconEditText = ((EmojiconEditText) tabsAdapter.getItem(1).getView().findViewById(R.id.text_send));

        int start = emojiconEditText.getSelectionStart();
        int end = emojiconEditText.getSelectionEnd();
        // With no selection the emoji is inserted at the cursor: for text "hello" and cursor 2, it
        // goes at index 2 and the cursor moves to 2 plus the emoji length. A selection from 4 to 1
        // replaces range 1 to 4 and puts the cursor at 1 plus the emoji length.
        if (start == end) {
            emojiconEditText.setText(emojiconEditText.getText().insert(start, emojicon.getEmoji()));
        } else {
            emojiconEditText.setText(emojiconEditText.getText().replace(Math.min(start, end), Math.max(start, end), emojicon.getEmoji()));
            start = Math.min(start, end);
        }
        // setText resets the cursor, so it is placed again after the inserted emoji.
        emojiconEditText.setSelection(start + emojicon.getEmoji().length());
    }

    /**
     * On a response it clears the in-progress flag and calls loadData, which re-reads the trip
     * from Realm instead of using response.body(). On a failure the screen keeps the stored data.
     */
    protected final class TripRequestListener extends BaseAPICallback<ADTrip> {

        @Override
        public void onResponse(Call<ADTrip> call, Response<ADTrip> response) {
            super.onResponse(call, response);
            mTripRequestOngoing = false;

            Log.d(TAG, "Trip updated!");
            loadData();

            setActionProgressBarPresence(false);

        }

        @Override
        public void onFailure(Call<ADTrip> call, Throwable t) {
            super.onFailure(call, t);
            mTripRequestOngoing = false;
            setActionProgressBarPresence(false);
        }
    }

    /**
     * Closes the screen only when isResoponseOK() reports success; otherwise the screen stays open
     * with the progress bar hidden.
     */
    protected final class TripDeleteRequestListener extends BaseAPICallback<Void> {

        public TripDeleteRequestListener() {
        }

        @Override
        public void onResponse(Call<Void> call, Response<Void> response) {
            super.onResponse(call, response);
            setActionProgressBarPresence(false);
            if (isResoponseOK()) {
                finish();
            }
        }

        @Override
        public void onFailure(Call<Void> call, Throwable t) {
            super.onFailure(call, t);
            setActionProgressBarPresence(false);
        }
    }

    /**
     * Handles the unfollow result the same way as the delete listener: it hides the progress bar
     * and finishes only when isResoponseOK() reports success.
     */
    protected final class TripInstanceRequestListener extends BaseAPICallback<ADUser> {

        private final String TAG = TripInstanceRequestListener.class.getSimpleName();

        public TripInstanceRequestListener() {
            // Do nothing
        }

        @Override
        public void onFailure(Call<ADUser> call, Throwable t) {
            super.onFailure(call, t);
            setActionProgressBarPresence(false);
        }

        @Override
        public void onResponse(Call<ADUser> call, Response<ADUser> response) {
            super.onResponse(call, response);
            setActionProgressBarPresence(false);
            if (isResoponseOK()) {
                finish();
            }
        }

    }


}
