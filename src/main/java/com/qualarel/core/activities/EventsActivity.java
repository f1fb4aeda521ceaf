/*
 * Shows events in a scrollable, centred tab strip backed by EventsPagerAdapter; onCreate inflates
 * the layout, then sets up the toolbar and then the pager with its tabs. Switching to any tab
 * except the third hides the soft keyboard. Back and the Up button both start MainActivity in a
 * cleared task with a "refresh" extra, instead of returning through the back stack.
 */
package com.qualarel.core.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.qualarel.core.AdedoApplication;
import com.qualarel.core.adapters.EventsPagerAdapter;

public class EventsActivity extends BaseActivity {
    private EventsPagerAdapter eventsPagerAdapter;
    private ViewPager eventsPager;
    private TabLayout tabLayout;
    private EditText searchEditText;
    private String name = "Events Screen";
    private String TAG = "Events Activity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdedoApplication application = (AdedoApplication) getApplication();
        setContentView(R.layout.activity_events);
        setUpToolbar();
        setUpUI();

    }

    @Override
    public String getActivityTag() {
        return EventsActivity.class.getSimpleName();
    }


    private void setUpUI(){
        eventsPager = (ViewPager) findViewById(R.id.event_pager);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        eventsPagerAdapter = new EventsPagerAdapter(getSupportFragmentManager(), this);
        eventsPager.setAdapter(eventsPagerAdapter);
        // Keeps three pages on each side in memory, so the tabs keep their state while the user
        // moves between them.
        eventsPager.setOffscreenPageLimit(3);
        tabLayout.setupWithViewPager(eventsPager);
        tabLayout.setTabsFromPagerAdapter(eventsPagerAdapter);
        tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                eventsPager.setCurrentItem(tabLayout.getSelectedTabPosition());
                // Index 2 is the third tab, the one page where the keyboard is left open; leaving
                // for any other tab closes it.
                if(eventsPager.getCurrentItem() != 2){
                    hideKeyboard();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void setUpToolbar(){
        Toolbar toolbar = (Toolbar) findViewById(R.id.main_toolbar);
        toolbar.setLogo(R.drawable.ic_stars_white_36dp);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setActionProgressBarPresence(false);
    }

    private void hideKeyboard(){
        // Hiding needs the window token of the focused view; with nothing focused, nothing is
        // done.
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, MainActivity.class);
        // NEW_TASK with CLEAR_TASK discards the whole current task, this activity included, so
        // MainActivity becomes the only screen left.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("refresh", true);
        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id){
            case android.R.id.home:
                onBackPressed();
                break;
        }
        // Returns true for every item, so items other than home are also reported as handled.
        return true;
    }

}
