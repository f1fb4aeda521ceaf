/*
 * Shows a user's profile for the id passed in the intent. A user request fills the header views:
 * the name in the title, a gender-and-age line, the bio and the avatar. A tabbed pager holds an
 * information fragment (index 0) and a commentaries fragment (index 1). onResume calls refresh,
 * then refreshData, which sends a UserRequest whose UserRequestListener updates the views only
 * while the activity is still alive. Contact controls depend on whether the profile id equals the
 * signed-in user id from Utils. Your own profile shows phone and email as text. Someone else's
 * profile shows call and message buttons and hides the edit action.
 */
package com.qualarel.core.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qualarel.core.adapters.ProfilePager;
import com.qualarel.core.api.BaseAPICallback;
import com.qualarel.core.fragments.ProfileCommentariesFragment;
import com.qualarel.core.fragments.ProfileInformationFragment;
import com.qualarel.core.model.ADChat;
import com.qualarel.core.model.ADUser;
import com.qualarel.core.service.request.MessageRequest;
import com.qualarel.core.service.request.UserRequest;
import com.qualarel.core.utilities.Utils;
import com.qualarel.core.widgets.CustomViewPager;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import retrofit2.Call;
import retrofit2.Response;

public class ProfileActivity extends BaseActivity{

    /**
     * Extra key for the profile's user id. The value is passed to UserRequest, MessageRequest and
     * ProfilePager, and is compared with the signed-in user id.
     */
    public static final String ID_KEY = "trip_id";
    private static final int USER_ID_LOADER = 0;
    public static final String TAG = "ProfileActivity";

    private String id;
    private String userId;
    /**
     * phone and email are set from a response only when that field is non-empty. A later response
     * without them leaves the earlier values in place.
     */
    private String phone;
    private String email;

    private TabLayout tabLayout;
    private Toolbar toolbar;
    public TextView userInfo;
    public TextView bio;
    public ImageView avatar;
    public FloatingActionButton phoneButton;
    public FloatingActionButton mailButton;
    public LinearLayout contactTexts;
    public TextView phoneText;
    public TextView emailText;
    public TextView createdTrips;

    public CustomViewPager profilePager;
    private ProfilePager profilePagerAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extras are read on every creation, including recreation from saved state.
        // The caller must pass ID_KEY, or getExtras() fails.
        id = getIntent().getExtras().getString(ID_KEY);
        userId = Utils.getUserId(this);


        setContentView(R.layout.activity_profile);


        setUpToolbar();

        setUpUI();

    }

    private void setUpUI() {
        userInfo = (TextView) findViewById(R.id.user_info);
        bio = (TextView) findViewById(R.id.bio);
        contactTexts = (LinearLayout) findViewById(R.id.contact_texts_ll);
        phoneText = (TextView) findViewById(R.id.phone_tv);
        emailText =  (TextView) findViewById(R.id.email_tv);
        phoneButton = (FloatingActionButton) findViewById(R.id.btnCall);
        mailButton = (FloatingActionButton) findViewById(R.id.btnMail);
        avatar = (ImageView) findViewById(R.id.avatar);

        // Captured so the anonymous listeners below can use the activity as a Context for toasts
        // and intents.
        final Activity activity = this;

        phoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // phone stays null until a response brings a number, so a tap before that only
                // shows the toast. ACTION_DIAL with a tel: URI opens the dialer with the trimmed
                // number filled in, and the user must confirm the call.
                if (!TextUtils.isEmpty(phone)){
                    String uri="tel:" + phone.trim();
                    Intent phoneIntent = new Intent(Intent.ACTION_DIAL);
                    phoneIntent.setData(Uri.parse(uri));
                    startActivity(phoneIntent);
                } else{
                    Toast.makeText(activity, getResources().getString(R.string.profile_no_phone), Toast.LENGTH_LONG).show();
                }
            }
        });

        mailButton.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap sends a new request for a chat with the profile id. Only an OK response
                // opens MessagesActivity, passing the chat's getOriginal_id under "CHAT_ID"; a
                // failed request does nothing visible here.
                MessageRequest req = new MessageRequest(id);
                req.executeRequest(new BaseAPICallback<ADChat>(){
                    @Override
                    public void onResponse(Call<ADChat> call, Response<ADChat> response) {
                        super.onResponse(call, response);
                        if(isResoponseOK()){
                            // Go to chat activity
                            Intent intent = new Intent(activity, MessagesActivity.class);
                            intent.putExtra("CHAT_ID", response.body().getOriginal_id());
                            startActivity(intent);
                        }
                    }
                });
            }
        });

        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        profilePager = (CustomViewPager) findViewById(R.id.profile_pager);

        // The pager's height is re-measured on page selection and on each scroll-state change,
        // using the fragment view at that position. The listener is registered before the adapter
        // is assigned, but the adapter is set before any page events can arrive.
        profilePager.addOnPageChangeListener(new ViewPager.OnPageChangeListener(){

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                Log.d(TAG, "Measuring page in position : "+position);
                profilePager.measureCurrentView(profilePagerAdapter.getItem(position).getView());
            }


            @Override
            public void onPageScrollStateChanged(int state) {
                Log.d(TAG, "State change in profile pager : "+ state);
                profilePager.measureCurrentView(profilePagerAdapter.getItem(profilePager.getCurrentItem()).getView());
            }
        });

        profilePagerAdapter = new ProfilePager(getSupportFragmentManager(), this, id);
        profilePager.setAdapter(profilePagerAdapter);
        // A limit of 3 keeps both tab fragments retained, so getItem(0) and getItem(1) can be used
        // from the response handler.
        profilePager.setOffscreenPageLimit(3);
        tabLayout.setTabsFromPagerAdapter(profilePagerAdapter);
        tabLayout.setupWithViewPager(profilePager);


    }


    /**
     * Shows the progress bar before sending the request. The listener hides it on failure, or on a
     * response that arrives while the activity is still alive.
     */
    protected void refreshData() {
        setActionProgressBarPresence(true);
        UserRequest request = new UserRequest(id);
        request.executeRequest(new UserRequestListener());
    }


    private void setUpToolbar() {

        toolbar = (Toolbar)findViewById(R.id.main_toolbar);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();

        ab.setDisplayHomeAsUpEnabled(true);

        // The bar appears as soon as the toolbar is set up, before onResume's refresh sends the
        // first request.
        setActionProgressBarPresence(true);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.profile_activity_actions, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        boolean handled = true;

        if (id == R.id.action_edit) {
            actionEdit();
        }else if (id == R.id.action_settings) {
            // Consumed without any action
        } else if (id == android.R.id.home){
            onBackPressed();
        } else{
            // Items this activity does not recognize are passed to BaseActivity.
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    private void actionEdit() {
        Intent intent = new Intent(this, ProfileEditActivity.class);
        intent.putExtra("id", id);
        startActivity(intent);
    }

    public void loadMoreCommentaries(){
       ((ProfileCommentariesFragment)profilePagerAdapter.getItem(1)).loadMoreCommentaries();
    }


    protected void refresh() {
        refreshData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Because the data reloads on every resume, changes made in ProfileEditActivity appear
        // when the user returns.
        refresh();
    }

    @Override
    public String getActivityTag() {
        return ProfileActivity.class.getSimpleName();
    }

    protected class UserRequestListener extends BaseAPICallback<ADUser> {

        @Override
        public void onFailure(Call<ADUser> call, Throwable t) {
            super.onFailure(call, t);
            setActionProgressBarPresence(false);
        }

        /**
         * The month is 0-based, as with Calendar. The method takes the difference in years, then
         * subtracts one if today's month and day come before the birth month and day. For example,
         * a year difference of 30, today at month 2 day 10 and a birth date at month 4 day 20 give
         * 29. A birth date in the future throws IllegalArgumentException. onResponse catches only
         * ParseException, so that exception leaves the callback.
         */
        public int getAge(int year, int month, int day){
            GregorianCalendar cal = new GregorianCalendar();
            int y, m, d, a;

            y = cal.get(Calendar.YEAR);
            m = cal.get(Calendar.MONTH);
            d = cal.get(Calendar.DAY_OF_MONTH);
            cal.set(year, month, day);
            a = y - cal.get(Calendar.YEAR);
            if ((m < cal.get(Calendar.MONTH))
                    || ((m == cal.get(Calendar.MONTH)) && (d < cal
                    .get(Calendar.DAY_OF_MONTH)))) {
                --a;
            }
            if(a < 0)
                throw new IllegalArgumentException("Age < 0");
            return a;
        }

        @Override
        public void onResponse(Call<ADUser> call, Response<ADUser> response) {
            super.onResponse(call, response);
            // The response is applied only when getSelf() is non-null and not finishing, and, on
            // API 17 and later where isDestroyed exists, not destroyed. If this check fails,
            // nothing is updated, including the progress bar.
            if (getSelf() != null && !getSelf().isFinishing() && (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !getSelf().isDestroyed())) {
                ADUser adUser = response.body();
                // The progress bar is hidden before the null check, so an empty body still stops
                // the spinner.
                setActionProgressBarPresence(false);

                if(adUser != null) {

                    setTitle(adUser.getFirst_name()+ " " +adUser.getLast_name());
                    CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.profile_collapsing_toolbar);
                    collapsingToolbarLayout.setTitle(adUser.getFirst_name() + " " +adUser.getLast_name());
                    ((ProfileInformationFragment) profilePagerAdapter.getItem(0)).fillUserData(adUser);

                    // Only "m" and "f" set a text. Any other value leaves userInfo empty.
                    userInfo.setText("");
                    if(adUser.getGender() != null){
                        if(adUser.getGender().equals("m")){
                            userInfo.setText("Hombre");
                        }else if(adUser.getGender().equals("f")){
                            userInfo.setText("Mujer");
                        }
                    }


                    // The birth date must be in yyyy-MM-dd format. A parse failure prints the
                    // stack trace and leaves the age out. A valid date appends the R.string.ages
                    // text after the gender, with ", " between them when gender text exists, for
                    // example Mujer followed by the formatted age.
                    if(!TextUtils.isEmpty(adUser.getBirth_date())){
                        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                        try {
                            final Date dateOfYourBirth = dateFormat.parse(adUser.getBirth_date());
                            Calendar cal = Calendar.getInstance();
                            cal.setTime(dateOfYourBirth);
                            int month = cal.get(Calendar.MONTH);
                            int yourAge = getAge(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH)); //method to calculate age with specific month
                            if(!TextUtils.isEmpty(userInfo.getText())){
                                userInfo.append(", ");
                            }
                            userInfo.append(getResources().getString(R.string.ages, yourAge));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }

                    // The line is hidden when neither gender nor age produced text.
                    if(userInfo.getText() == null || (""+userInfo.getText()).isEmpty()){
                        userInfo.setVisibility(View.GONE);
                    }else{
                        userInfo.setVisibility(View.VISIBLE);
                    }
                    if(!TextUtils.isEmpty(adUser.getBio())){
                        bio.setText("" + adUser.getBio());
                        bio.setVisibility(View.VISIBLE);
                    }else{
                        bio.setVisibility(View.GONE);
                    }

                    if(!TextUtils.isEmpty(adUser.getPhone())){
                        phone = adUser.getPhone();
                    }

                    if(!TextUtils.isEmpty(adUser.getEmail())){
                        email = adUser.getEmail();
                    }

                    // contactTexts starts hidden and is shown only for your own profile. If userId
                    // is empty, the two buttons keep the visibility they already had.
                    contactTexts.setVisibility(View.GONE);

                    if(!TextUtils.isEmpty(userId)) {

                        if (id.equals(userId)) {
                            mailButton.setVisibility(View.GONE);
                            phoneButton.setVisibility(View.GONE);
                            contactTexts.setVisibility(View.VISIBLE);

                            if(!TextUtils.isEmpty(adUser.getPhone())){
                                phoneText.setText(adUser.getPhone());
                                phoneText.setVisibility(View.VISIBLE);
                            }else{
                                phoneText.setVisibility(View.GONE);
                            }

                            if(!TextUtils.isEmpty(adUser.getEmail())){
                                emailText.setText(adUser.getEmail());
                                emailText.setVisibility(View.VISIBLE);
                            }else{
                                emailText.setVisibility(View.GONE);
                            }
                        }else{
                            mailButton.setVisibility(View.VISIBLE);
                            phoneButton.setVisibility(View.VISIBLE);
                            // This relies on onCreateOptionsMenu having inflated the menu into the
                            // toolbar before the response arrives.
                            toolbar.getMenu().findItem(R.id.action_edit).setVisible(false);

                            if(!adUser.isFacebook_friend()){
                            }

                            contactTexts.setVisibility(View.GONE);
                        }


                    }


                    // The commentaries tab receives the same full name and avatar URL as the
                    // header.
                    ProfileCommentariesFragment comFragment = (ProfileCommentariesFragment)profilePagerAdapter.getItem(1);
                    comFragment.setNameAndAvatar(adUser.getFirst_name()+ " "+adUser.getLast_name(), adUser.getAvatar());

                    String avatarS = adUser.getAvatar();
                    // An empty avatar URL falls back to the bundled profile drawable, so a
                    // previous image does not stay in the view.
                    if(!TextUtils.isEmpty(avatarS)){
                        Picasso.with(ProfileActivity.this).load(avatarS).into(avatar);
                    }else{
                        Picasso.with(ProfileActivity.this).load(R.drawable.ic_profile_picture).into(avatar);
                    }
                }
            }
        }
    }
}
