/*
 * Lists objectives held in the local Realm and asks the server for a fresh list each time the
 * screen resumes or the user swipes down. The adapter is bound to the activity's Realm when the
 * screen is created. The request callback only clears the loading snackbar and the swipe spinner,
 * on success and failure alike, and never touches the adapter itself.
 */
package com.qualarel.core.activities;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import com.qualarel.core.adapters.ObjectivesAdapter;
import com.qualarel.core.api.BaseAPICallback;
import com.qualarel.core.model.ADObjective;
import com.qualarel.core.service.request.ObjectivesRequest;
import com.qualarel.core.utilities.SwipeRefreshLayoutWORKAROUND;

import retrofit2.Call;
import retrofit2.Response;

public class ObjectivesActivity extends BaseActivity
{
    private Toolbar mToolbar;
    private RecyclerView mObjectiveList;
    private ObjectivesAdapter mObjectivesAdapter;
    private SwipeRefreshLayoutWORKAROUND mObjectiveRefresh;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The layout must be set before setUpToolbar and setUpUI look up their views.
        setContentView(R.layout.activity_objectives);

        setUpToolbar();
        setUpUI();
    }

    private void setUpUI()
    {
        mObjectiveList = (RecyclerView) findViewById(R.id.objectives_list);
        mObjectiveRefresh = (SwipeRefreshLayoutWORKAROUND) findViewById(R.id.swipe_container);

        // The adapter is given the Realm rather than any response data, so the list shows whatever
        // objectives are stored.
        mObjectivesAdapter = new ObjectivesAdapter(getRealm(), this);

        mObjectiveList.setAdapter(mObjectivesAdapter);
        mObjectiveList.setLayoutManager(new LinearLayoutManager(this));
        mObjectiveList.setItemAnimator(new DefaultItemAnimator());

        // Pulling down runs the same refresh that onResume starts.
        mObjectiveRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                refreshObjectives();
            }
        });
    }

    private void setUpToolbar()
    {
        mToolbar = (Toolbar) findViewById(R.id.main_toolbar);

        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // This runs on every return to the foreground, including the first start right after
        // onCreate, and each run sends a new request and shows the snackbar again.
        refreshObjectives();
    }

    @Override
    public String getActivityTag()
    {
        return ObjectivesActivity.class.getSimpleName();
    }

    private void refreshObjectives()
    {
        ObjectivesRequest request = new ObjectivesRequest();

        // The snackbar stays up until one of the two callback branches hides it.
        showStandardSnackBar(getResources().getString(R.string.loading_objectives));

        final ObjectivesActivity activity = this;
        request.executeRequest(new BaseAPICallback<ADObjective.ObjectivesList>()
        {
            @Override
            public void onResponse(Call<ADObjective.ObjectivesList> call, Response<ADObjective.ObjectivesList> response)
            {
                super.onResponse(call, response);

                if (activity != null)
                {
                    activity.hideStandardSnackBar();
                    // Stops the swipe spinner in both branches, so a pull-to-refresh never stays
                    // spinning after the request ends.
                    activity.mObjectiveRefresh.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(Call<ADObjective.ObjectivesList> call, Throwable t)
            {
                super.onFailure(call, t);

                if (activity != null)
                {
                    activity.hideStandardSnackBar();
                    activity.mObjectiveRefresh.setRefreshing(false);
                }
            }
        });
    }
}
