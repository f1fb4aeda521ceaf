/*
 * Shows one objective, found by the id passed in the launching intent, as a header image with a
 * title, a short description, a tabbed pager and a progress wheel. onCreate reads the cached
 * objective from Realm, binds the views and toolbar, and builds the pager if the objective is
 * already there. It then starts a remote refresh and draws whatever data is cached. After a
 * successful response the objective is read again from Realm and redrawn, and later Realm changes
 * arrive through onChange, so every redraw goes through refreshObjectiveData. The header colours
 * follow the loaded image's palette and fall back to the theme's primary colour.
 */
package com.qualarel.core.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.graphics.Palette;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualarel.core.adapters.ObjectiveDetailAdapter;
import com.qualarel.core.api.BaseAPICallback;
import com.qualarel.core.fragments.ObjectiveDetailInfoFragment;
import com.qualarel.core.model.ADObjective;
import com.qualarel.core.service.request.ObjectiveRequest;
import com.qualarel.core.utilities.PaletteTransformation;
import com.qualarel.core.widgets.CustomViewPager;
import com.squareup.picasso.Picasso;
import com.todddavies.components.progressbar.ProgressWheel;

import retrofit2.Call;
import retrofit2.Response;

public class ObjectiveDetailActivity extends BaseActivity
{
    private Toolbar mToolbar;
    private ImageView mObjectiveImage;
    private CollapsingToolbarLayout mCollapsingLayout;

    private TextView mShortDescription;
    private TabLayout mTabLayout;
    private CustomViewPager mViewPager;

    private RelativeLayout mDataLayout;

    /**
     * Live Realm object for mObjectiveId; it is null when nothing with that id is stored, and it
     * is checked with isValid before each use.
     */
    private ADObjective mObjective;
    private String mObjectiveId;
    /**
     * Stays null until setUpUI builds the pager, so a non-null value also marks that the pager
     * exists.
     */
    private ObjectiveDetailAdapter mViewPagerAdapter;
    private FloatingActionButton mAddTripFAB;
    private FloatingActionButton mSearchFAB;
    /**
     * Extra key under which callers pass the objective id that onCreate reads.
     */
    public static final String OBJECTIVE_ID = "objective_id";
    public static final String OBJECTIVE_MAIN_IMAGE = "objective_main_image";

    /**
     * The wheel shows partial progress, and mComplete replaces it once progress reaches the total.
     */
    private ProgressWheel mProgress;
    private FrameLayout mComplete;

    /**
     * Atividade Created
     * @param savedInstanceState Bundle de info
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // A missing id extra gives the empty string, which the query below matches to nothing, so
        // the screen stays unbound unless the remote refresh later stores that object.
        mObjectiveId = getIntent().getExtras().getString(OBJECTIVE_ID, "");
        mObjective = getRealm().where(ADObjective.class).equalTo("_id", mObjectiveId).findFirst();

        if (mObjective != null)
        {
            // Registering here makes Realm updates to this object call onChange, which redraws the
            // screen.
            mObjective.addChangeListener(this);
        }

        // The layout must be set before the lookups below, or findViewById would return null.
        setContentView(R.layout.activity_objective_detail);

        mObjectiveImage = (ImageView) findViewById(R.id.objective_image);
        mCollapsingLayout = (CollapsingToolbarLayout) findViewById(R.id.objective_collapsing_toolbar);
        mShortDescription = (TextView) findViewById(R.id.objective_short_description);
        mTabLayout = (TabLayout) findViewById(R.id.tabLayout);
        mViewPager = (CustomViewPager) findViewById(R.id.objective_pager);
        mDataLayout = (RelativeLayout) findViewById(R.id.objectiveDataLayout);
        mAddTripFAB = (FloatingActionButton) findViewById(R.id.btnCreate);
        mSearchFAB = (FloatingActionButton) findViewById(R.id.btnSearch);
        mProgress = (com.todddavies.components.progressbar.ProgressWheel) findViewById(R.id.objective_progress);
        mComplete = (FrameLayout) findViewById(R.id.objective_complete);

        // The toolbar is set up before any redraw, because refreshObjectiveData sets the title
        // through getSupportActionBar.
        setUpToolbar();
        setUpUI();

        // The remote call is asynchronous, so the local redraw on the next line shows cached data
        // while it runs.
        refreshObjectiveDataFromRemote();
        refreshObjectiveData();
    }

    private void refreshObjectiveDataFromRemote()
    {
        // The success path ignores the response body and reads the objective again from Realm by
        // the same id.
        ObjectiveRequest request = new ObjectiveRequest(mObjectiveId);

        final ObjectiveDetailActivity activity = this;
        request.executeRequest(new BaseAPICallback<ADObjective>()
        {
            @Override
            public void onResponse(Call<ADObjective> call, Response<ADObjective> response)
            {
                super.onResponse(call, response);

                // Only a successful response leads to the new query; a failure leaves the current
                // display as it is.
                if (isResoponseOK())
                {
                    mObjective = getRealm().where(ADObjective.class).equalTo("_id", mObjectiveId).findFirst();

                    if (mObjective != null)
                    {
                        try
                        {
                            // Removing first stops the activity from being registered twice on the
                            // same object; an exception from the removal is ignored, so the new
                            // registration still happens.
                            mObjective.removeChangeListener(activity);
                        }
                        catch (Exception e)
                        {

                        }

                        mObjective.addChangeListener(activity);

                        // When the objective was not stored at creation, setUpUI skipped the
                        // pager, and this builds it exactly once.
                        if (mViewPagerAdapter == null)
                        {
                            setUpUI();
                        }

                        refreshObjectiveData();
                    }
                }
            }

            @Override
            public void onFailure(Call<ADObjective> call, Throwable t)
            {
                super.onFailure(call, t);
            }
        });
    }

    @Override
    public void onChange()
    {
        super.onChange();

        refreshObjectiveData();
    }

    @Override
    public String getActivityTag()
    {
        return ObjectiveDetailActivity.class.getSimpleName();
    }

    private void refreshObjectiveData()
    {
        // Nothing is drawn when the objective is missing or invalid, so the views keep their
        // layout defaults.
        if (mObjective != null && mObjective.isValid())
        {
            PaletteTransformation paletteTransformation = PaletteTransformation.instance();

            final ObjectiveDetailActivity activity = this;

            // The palette transformation runs inside Picasso's load, and the colours are applied
            // only in onSuccess after the image is in the view.
            Picasso.with(this)
                    .load(mObjective.getBigPictureAndroid())
                    .fit()
                    .centerCrop()
                    .transform(paletteTransformation)
                    .into(mObjectiveImage, new com.squareup.picasso.Callback()
                    {
                        @Override
                        public void onSuccess()
                        {
                            // The cast relies on Picasso having placed a BitmapDrawable in the
                            // image view.
                            Bitmap bitmap = ((BitmapDrawable) mObjectiveImage.getDrawable()).getBitmap();
                            Palette palette = PaletteTransformation.getPalette(bitmap);

                            TypedValue color = new TypedValue();
                            activity.getTheme().resolveAttribute(R.attr.colorPrimary, color, true);
                            // Uses the vibrant colour from the image, or the theme's colorPrimary
                            // when the palette has no vibrant colour.
                            int colorToUse = palette.getVibrantColor(color.data);

                            mCollapsingLayout.setBackgroundColor(colorToUse);
                            mCollapsingLayout.setContentScrimColor(colorToUse);
                            mCollapsingLayout.setStatusBarScrimColor(colorToUse);
                            mTabLayout.setBackgroundColor(colorToUse);
                            mDataLayout.setBackgroundColor(colorToUse);

                            // Older devices skip this block and keep the default status bar
                            // colour.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                            {
                                Window window = getWindow();

                                // Lets the window draw the system bar backgrounds
                                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

                                // Use that to customize the status bar with the color you want
                                window.setStatusBarColor(colorToUse);
                            }
                        }

                        @Override
                        public void onError()
                        {
                        }
                    });

            getSupportActionBar().setTitle(mObjective.getTitle());
            mShortDescription.setText(mObjective.getShortDescription());

            // Both click listeners are set again on every redraw and replace the earlier ones;
            // trip creation gets the id under the "TripCreate.objectiveId" extra.
            mAddTripFAB.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    Intent createTripIntent = new Intent(activity, TripCreate.class);
                    createTripIntent.putExtra("TripCreate.objectiveId", mObjectiveId);

                    startActivity(createTripIntent);
                }
            });

            mSearchFAB.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    Intent searchTripIntent = new Intent(activity, SearchActivity.class);

                    startActivity(searchTripIntent);
                }
            });

            // Passes the newest objective to the first page; the cast requires the adapter's
            // position 0 to be an ObjectiveDetailInfoFragment.
            if (mViewPagerAdapter != null)
            {
                ((ObjectiveDetailInfoFragment)mViewPagerAdapter.getItem(0)).setTargetObjective(mObjective);
            }

            if (mObjective.getObjectiveProgress() != null)
            {
                // The wheel takes degrees, so progress over total is scaled to 360: with 3 of 4
                // that is 0.75 × 360 = 270, and the int cast drops any fraction.
                mProgress.setProgress((int)(360.0 * (mObjective.getObjectiveProgress().getProgress() * 1.0 / (mObjective.getObjectiveProgress().getTotal() * 1.0))));
            }
            else
            {
                mProgress.setProgress(0);
            }

            // Progress at or above the total hides the wheel and shows the completion view; an
            // objective with no progress object is never treated as complete.
            if (mObjective.getObjectiveProgress() != null && mObjective.getObjectiveProgress().getProgress() >= mObjective.getObjectiveProgress().getTotal())
            {
                mProgress.setVisibility(View.GONE);
                mComplete.setVisibility(View.VISIBLE);
            }
            else
            {
                mProgress.setVisibility(View.VISIBLE);
                mComplete.setVisibility(View.GONE);

                if (mObjective.getObjectiveProgress() != null)
                {
                    // Shows the raw count, for example "3/4".
                    mProgress.setText(mObjective.getObjectiveProgress().getProgress() + "/" + mObjective.getObjectiveProgress().getTotal());
                }
                else
                {
                    // Without progress data the first trigger's goal is the denominator, so a goal
                    // of 5 gives "0/5"; with no triggers the text is blank.
                    if (mObjective.getTriggers().size() > 0)
                    {
                        mProgress.setText("0/" + mObjective.getTriggers().get(0).getTriggerGoal());
                    }
                    else
                    {
                        mProgress.setText("");
                    }
                }
            }
        }
    }

    /**
     * The pager is built only once an objective is available, either at creation or when the
     * remote response first provides it.
     */
    private void setUpUI()
    {
        if (mObjective != null && mObjective.isValid())
        {
            // Every scroll, page selection or scroll-state change measures the view of the page
            // concerned again, so the pager's measurement follows the page being shown; the
            // listener reads mViewPagerAdapter, which is assigned just below.
            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
            {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
                {
                    mViewPager.measureCurrentView(mViewPagerAdapter.getItem(position).getView());
                }

                @Override
                public void onPageSelected(int position)
                {
                    mViewPager.measureCurrentView(mViewPagerAdapter.getItem(position).getView());
                }

                @Override
                public void onPageScrollStateChanged(int state)
                {
                    mViewPager.measureCurrentView(mViewPagerAdapter.getItem(mViewPager.getCurrentItem()).getView());
                }
            });

            mViewPagerAdapter = new ObjectiveDetailAdapter(getSupportFragmentManager(), mObjective);

            mViewPager.setAdapter(mViewPagerAdapter);
            // Keeps up to three pages on each side of the current one alive, so switching tabs
            // does not destroy their views.
            mViewPager.setOffscreenPageLimit(3);
            // The tabs are generated from the adapter's pages, so this must run after setAdapter.
            mTabLayout.setupWithViewPager(mViewPager);

            // Measures the first page once at setup, before any page event has fired.
            mViewPager.measureCurrentView(mViewPagerAdapter.getItem(0).getView());
        }
    }

    private void setUpToolbar()
    {
        mToolbar = (Toolbar) findViewById(R.id.main_toolbar);

        setSupportActionBar(mToolbar);
        // Shows the up arrow in the toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
}
