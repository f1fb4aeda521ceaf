/*
 * Shows one event, looked up in Realm by the id passed in the launching intent: a collapsing
 * toolbar with its title, a short description, a trip count with the first event date, two buttons
 * that open trip creation and search, and a tab pager built from the event id. onCreate finds the
 * event, then calls setUpToolbar, setUpUI and populateUIWithEvent in that order. The order matters
 * because the colour callback in populateUIWithEvent writes to collapsingToolbar and
 * eventTabLayout, and the two earlier methods assign those fields. A vibrant colour sampled from
 * the background image, once it has loaded, recolours the data panel, the toolbar scrims, the tabs
 * and, on Lollipop and later, the status bar, with grey as the fallback.
 */
package com.qualarel.core.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.graphics.Palette;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualarel.core.adapters.EventDetailPagerAdapter;
import com.qualarel.core.model.ADEvent;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.text.WordUtils;

public class EventDetailActivity extends BaseActivity {
    /**
     * Intent extra key whose string value must equal the event's "_id" field, or the lookup in
     * onCreate finds nothing.
     */
    public final static String EVENT_ID = "intent_event_id";
    private static final String TAG = EventDetailActivity.class.getSimpleName();
    private Toolbar toolbar;
    private ViewPager eventPager;
    private EventDetailPagerAdapter eventPagerAdapter;
    private TabLayout eventTabLayout;
    private ImageView eventBackground;
    private ImageView eventForeground;
    private TextView eventDescription;
    private TextView eventData;
    private LinearLayout eventDataLayout;
    private CollapsingToolbarLayout collapsingToolbar;
    private ADEvent event;
    private AppBarLayout appBar;
    private FloatingActionButton eventFAB;
    private FloatingActionButton eventSearchFAB;
    private String eventId;
    /**
     * Holds the colour-sampling Target for as long as the activity lives, so it survives until
     * Picasso delivers the bitmap.
     */
    private Target backgroundColorTarget;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Every populate and setup step below reads event. An id that matches no stored ADEvent
        // leaves the screen empty.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_detail);
        Intent fromIntent = getIntent();
        if(fromIntent!=null) {
            eventId = fromIntent.getExtras().getString(EVENT_ID);
            // Matches "_id" exactly, and findFirst gives null when no stored event has that id,
            // which the next check turns into the empty screen.
            event = getRealm().where(ADEvent.class).equalTo("_id", eventId).findFirst();
            if(event==null) {
                populateUIWithNoEvent();
                return;
            }
            // Both setup calls must come before populateUIWithEvent, because its Target callbacks
            // use collapsingToolbar and eventTabLayout, which these calls assign.
            setUpToolbar();
            setUpUI();
            populateUIWithEvent();
        }else {
            populateUIWithNoEvent();
        }


    }

    @Override
    public String getActivityTag() {
        return EventDetailActivity.class.getSimpleName();
    }

    private void populateUIWithEvent(){
        eventBackground = (ImageView) findViewById(R.id.eventBackground);
        eventForeground = (ImageView) findViewById(R.id.eventForeground);
        eventDescription = (TextView) findViewById(R.id.presentation);
        eventData = (TextView) findViewById(R.id.data);
        eventDataLayout = (LinearLayout) findViewById(R.id.eventDataLayout);
        appBar = (AppBarLayout) findViewById(R.id.appbar);
        eventDescription.setText(event.getShortDescription());
        // The pattern gives an abbreviated month name, the day and a four-digit year in the device
        // locale; WordUtils.capitalize then upper-cases the first letter of each word, for locales
        // whose month names are lower case.
        SimpleDateFormat formatter = new SimpleDateFormat("MMM d, yyyy", Locale.getDefault());
        // Bold text: the trip count, the localized trip label, a line break, then only the first
        // entry of getEventDates(), so the event must hold at least one date.
        eventData.setText(Html.fromHtml(
                "<b>" + event.getTrips() + " "+getResources().getString(R.string.event_detail_trip)+"<br>" +
                        WordUtils.capitalize(formatter.format(event.getEventDates().get(0).getDate())) +
                        "</b>"));

        eventFAB = (FloatingActionButton) findViewById(R.id.create_trip_fab);
        eventFAB.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent createTripIntent = new Intent(EventDetailActivity.this, TripCreate.class);
                // The event id travels under the literal key "TripCreate.eventId", which
                // TripCreate has to read back with the same string.
                createTripIntent.putExtra("TripCreate.eventId",eventId);
                EventDetailActivity.this.startActivity(createTripIntent);

            }

        });

        eventSearchFAB = (FloatingActionButton) findViewById(R.id.search_trip_fab);
        eventSearchFAB.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent searchTripIntent = new Intent(EventDetailActivity.this, SearchActivity.class);
                // Search is opened without extras, so it is not narrowed to this event.
                EventDetailActivity.this.startActivity(searchTripIntent);

            }

        });

        // The same image is loaded twice: once for display, and once into a Target so its pixels
        // can be sampled for colours. Picasso holds a Target weakly, so the field keeps it.
        Picasso.with(this).load(event.getBackgroundImageAndroid()).into(eventBackground);
        Picasso.with(this).load(event.getBackgroundImageAndroid()).into(backgroundColorTarget = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                // A null or empty bitmap is sent down the failure path, so the views still get the
                // grey fallback colour.
                if(bitmap==null || bitmap.getByteCount()<=0) {
                    onBitmapFailed(null);
                } else {
                    Palette palette = Palette.from(bitmap).generate();
                    // The swatch loop only logs; the colour picked below comes from the vibrant
                    // swatch alone.
                    List<Palette.Swatch> swatches = palette.getSwatches();
                    for (Palette.Swatch sw : swatches){
                        Log.d("EventsDetailActivity", "Swatch found : " + sw.toString());
                    }

                    // Opaque grey is the default, kept when the image has no vibrant swatch.
                    int backgroundColor = android.graphics.Color.argb(255, android.graphics.Color.red(Color.GRAY), android.graphics.Color.green(Color.GRAY), android.graphics.Color.blue(Color.GRAY));
                    Palette.Swatch swatch = palette.getVibrantSwatch();
                    if (swatch != null) {
                        int preBackgroundColor = swatch.getRgb();
                        // The swatch colour is rebuilt with alpha forced to 255, so the scrims,
                        // tabs and status bar never turn translucent.
                        backgroundColor = android.graphics.Color.argb(255, android.graphics.Color.red(preBackgroundColor), android.graphics.Color.green(preBackgroundColor), android.graphics.Color.blue(preBackgroundColor));
                    }

                    eventDataLayout.setBackgroundColor(backgroundColor);
                    collapsingToolbar.setContentScrimColor(backgroundColor);
                    collapsingToolbar.setStatusBarScrimColor(backgroundColor);
                    eventTabLayout.setBackgroundColor(backgroundColor);
                    // setStatusBarColor exists from API 21 and only takes effect once
                    // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set on the window.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        Window window = EventDetailActivity.this.getWindow();
                        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                        window.setStatusBarColor(backgroundColor);
                    }
                }
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
                // On failure the panel, both scrims and the tabs turn opaque grey, while the
                // status bar keeps its colour.
                eventDataLayout.setBackgroundColor(android.graphics.Color.argb(255, Color.red(Color.GRAY), Color.green(Color.GRAY), Color.blue(Color.GRAY)));
                collapsingToolbar.setContentScrimColor(android.graphics.Color.argb(255, Color.red(Color.GRAY), Color.green(Color.GRAY), Color.blue(Color.GRAY)));
                collapsingToolbar.setStatusBarScrimColor(android.graphics.Color.argb(255, Color.red(Color.GRAY), Color.green(Color.GRAY), Color.blue(Color.GRAY)));
                eventTabLayout.setBackgroundColor(android.graphics.Color.argb(255, Color.red(Color.GRAY), Color.green(Color.GRAY), Color.blue(Color.GRAY)));
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {

            }
        });

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Converts 355 dp to pixels; at 480 dpi the integer product 480 * 355 = 170400,
            // divided by 160f, gives 1065 px.
            int height = Math.round(getResources().getDisplayMetrics().densityDpi * 355 / 160f);
            appBar.setLayoutParams(new CoordinatorLayout.LayoutParams(CoordinatorLayout.LayoutParams.MATCH_PARENT, height));
        }
    }

    private void populateUIWithNoEvent(){

    }

    private void setUpToolbar(){
        toolbar = (Toolbar) findViewById(R.id.main_toolbar);
        collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.event_collapsing_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The collapsing layout draws its own title, so the event title is set there as well as on
        // the action bar.
        getSupportActionBar().setTitle(event.getTitle());
        collapsingToolbar.setTitle(event.getTitle());
    }

    public void setUpUI(){
        eventPager = (ViewPager) findViewById(R.id.event_detail_pager);
        // The adapter gets only the event id string, not the loaded ADEvent.
        eventPagerAdapter = new EventDetailPagerAdapter(getSupportFragmentManager(), this,eventId);
        // Keeps up to three pages on each side of the current one alive, so switching tabs does
        // not rebuild their fragments.
        eventPager.setOffscreenPageLimit(3);
        eventPager.setAdapter(eventPagerAdapter);
        eventTabLayout = (TabLayout) findViewById(R.id.tabLayout);
        eventTabLayout.setTabsFromPagerAdapter(eventPagerAdapter);
        eventTabLayout.setupWithViewPager(eventPager);
        // This listener moves the pager to the chosen tab itself, with smooth scrolling.
        eventTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                eventPager.setCurrentItem(tab.getPosition(), true);

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        eventPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Returns null when onCreate found no matching event or had no intent.
     */
    public ADEvent getEvent() {
        return event;
    }
}
