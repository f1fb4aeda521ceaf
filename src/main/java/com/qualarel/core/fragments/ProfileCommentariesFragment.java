/*
 * Shows a user's received comments, their thumbs-up and thumbs-down counts, and a button to add a
 * comment. onCreateView reads the user id from the arguments and finds the views. onResume creates
 * the adapter, fills the score labels from Realm, keeps them current through a Realm change
 * listener, and then calls refreshData. refreshData fires three requests: the comment list, the
 * score, and the grant that decides whether the add button shows. Paging state lives in
 * nextOffset, which QualificationsRequestListener sets and loadMoreCommentaries reads, with 0
 * meaning no further page. onPause removes the Realm listener, and the host must be a
 * ProfileActivity.
 */
package com.qualarel.core.fragments;

import android.database.DataSetObserver;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qualarel.core.activities.BaseActivity;
import com.qualarel.core.activities.ProfileActivity;
import com.qualarel.core.adapters.CommentariesListAdapter;
import com.qualarel.core.api.BaseAPICallback;
import com.qualarel.core.fragments.dialogs.AddCommentDialogFragment;
import com.qualarel.core.model.ADQualification;
import com.qualarel.core.model.ADQualificationGrant;
import com.qualarel.core.model.ADScore;
import com.qualarel.core.service.request.QualificationGrantRequest;
import com.qualarel.core.service.request.QualificationScoreRequest;
import com.qualarel.core.service.request.QualificationsListRequest;
import com.qualarel.core.utilities.LinearListView;
import com.qualarel.mma_v3.R;

import io.realm.Realm;
import io.realm.RealmChangeListener;

import retrofit2.Call;
import retrofit2.Response;

public class ProfileCommentariesFragment extends Fragment {


    private LinearListView list;
    private CommentariesListAdapter listAdapter;
    private String userId;
    private TextView thumbsDownLabel;
    private TextView thumbsUpLabel;
    private TextView addComment;
    private String name;
    private String avatar;
    /**
     * Offset of the next page to request. It stays 0 when there is no further page or before any
     * response arrives.
     */
    private int nextOffset;
    /**
     * Kept so that onPause can remove exactly the listener that onResume added.
     */
    private RealmChangeListener scoreListener;


    private static final String TAG = ProfileCommentariesFragment.class.getSimpleName();
    private static final String ARG_USER_ID = "user_id";

    public static Fragment newInstance(String userId) {

        ProfileCommentariesFragment fragment = new ProfileCommentariesFragment();
        // The id goes both into the field and into the arguments; onCreateView reads the
        // arguments, so it survives recreation.
        fragment.setUserId(userId);
        Bundle args = new Bundle();
        args.putString(ARG_USER_ID, userId);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view =  inflater.inflate(R.layout.fragment_profile_commentaries_page, container, false);
        // getArguments() is not null-checked, so the fragment must be created through newInstance.
        userId = getArguments().getString(ARG_USER_ID);

        list = (LinearListView) view.findViewById(R.id.commentaries_list);

        thumbsUpLabel = (TextView) view.findViewById(R.id.thumbsUpLabel) ;
        thumbsDownLabel = (TextView) view.findViewById(R.id.thumbsDownLabel);
        addComment = (TextView) view.findViewById(R.id.add_comment_button);

        return view;
    }


    /**
     * Uses listAdapter, which is created in onResume, so this must not be called before the first
     * onResume.
     */
    public void refreshData()
    {
           QualificationsListRequest qualList = new QualificationsListRequest(userId, ((BaseActivity) getActivity()).getRealm());
           qualList.executeRequest(new QualificationsRequestListener());
           // Paging is reset while the first page loads: no next page is shown, and the list is in
           // progress until the listener clears it.
           listAdapter.setHasNextPage(false);
           listAdapter.setIsInProgress(true);

           //Fetch score from server
           QualificationScoreRequest qscoreR = new QualificationScoreRequest(userId, ((BaseActivity) getActivity()).getRealm());
           // The response is not handled here; the score labels change only through the Realm
           // change listener added in onResume.
           qscoreR.executeRequest(new BaseAPICallback<>());

            QualificationGrantRequest qgqr = new QualificationGrantRequest(userId, ((BaseActivity) getActivity()).getRealm());
            qgqr.executeRequest(new BaseAPICallback<ADQualificationGrant>(){
                @Override
                public void onFailure(Call<ADQualificationGrant> call, Throwable t) {
                    super.onFailure(call, t);
                }

                @Override
                public void onResponse(Call<ADQualificationGrant> call, Response<ADQualificationGrant> response) {
                    super.onResponse(call, response);

                    // The button is shown only when the body reports that the user may qualify. A
                    // failure or an empty body leaves its visibility as it was.
                    if(isResoponseOK() && response.body() != null)
                    {
                        ADQualificationGrant qgrant = response.body();

                        if(qgrant.isCanQualify())
                            addComment.setVisibility(View.VISIBLE);
                        else
                            addComment.setVisibility(View.GONE);
                    }
                }

            });
    }

    @Override
    public void onResume() {
        super.onResume();

        final Realm realm = ((BaseActivity) getActivity()).getRealm();
        // A new adapter is made on every resume and replaces the one set before.
        listAdapter =  new CommentariesListAdapter(realm, userId);
        listAdapter.setContext(getActivity());
        list.setAdapter(listAdapter);
        // When the list data changes, the list and page are laid out again and the profile pager
        // re-measures this page, so the page height follows the number of comments.
        listAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                Log.d("CommentariesListAdapter", "Invalidating list");
                list.requestLayout();


                if(getView() != null) {
                    getView().requestLayout();
                    ((ProfileActivity)getActivity()).profilePager.measureCurrentView(getView());
                }




            }
        });
        //Default valiues when opening the list view
        ADScore scoreRecord = realm.where(ADScore.class).equalTo("userID", userId).findFirst();

        // Without a stored score record, the labels keep the text they have in the layout.
        if(scoreRecord != null)
        {
            thumbsUpLabel.setText("" + scoreRecord.getThumbs_up());
            thumbsDownLabel.setText("" + scoreRecord.getThumbs_down());
        }


        // The listener is stored in the field within the same expression, and it re-reads this
        // user's score on every change to the Realm.
        realm.addChangeListener(scoreListener = new RealmChangeListener() {
            @Override
            public void onChange() {

                ADScore scoreRecord = realm.where(ADScore.class).equalTo("userID", userId).findFirst();

                if(scoreRecord != null)
                {
                    thumbsUpLabel.setText("" + scoreRecord.getThumbs_up());
                    thumbsDownLabel.setText("" + scoreRecord.getThumbs_down());
                }

            }
        });


            // Runs after listAdapter is assigned, which refreshData depends on.
            refreshData();

        ((ProfileActivity)getActivity()).profilePager.measureCurrentView(getView());

    }

    @Override
    public void onPause() {
        super.onPause();

        // The null check and the reset mean a second onPause does not try to remove the listener
        // again.
        if(scoreListener != null)
        {
            ((BaseActivity) getActivity()).getRealm().removeChangeListener(scoreListener);
            scoreListener = null;
        }
    }

    public void setUserId(String userId)
    {
        this.userId = userId;
    }

    /**
     * Must be called after onCreateView, because addComment is only found there.
     */
    public void setNameAndAvatar(String name, String avatar)
    {
        this.name = name;
        this.avatar = avatar;

        addComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The fields are read at click time, so a later call to setNameAndAvatar changes
                // what the dialog receives.
                AddCommentDialogFragment addComment = AddCommentDialogFragment.newInstance(userId, ProfileCommentariesFragment.this.avatar, ProfileCommentariesFragment.this.name);
                addComment.show(getActivity().getSupportFragmentManager(), "dialog");
            }
        });
    }

    public void loadMoreCommentaries(){

        // An offset of 0 means no further page is known, so loading stops and the next-page marker
        // is hidden without a request.
        if(nextOffset == 0)
        {
            listAdapter.setIsInProgress(false);
            listAdapter.setHasNextPage(false);
            return;
        }


        QualificationsListRequest qualList = new QualificationsListRequest(userId, ((BaseActivity) getActivity()).getRealm());
        qualList.setOffset(nextOffset);
        qualList.executeRequest(new QualificationsRequestListener());
        listAdapter.setIsInProgress(true);
    }


    private class QualificationsRequestListener extends BaseAPICallback<ADQualification.QualificationsList>{

        @Override
        public void onResponse(Call<ADQualification.QualificationsList> call, Response<ADQualification.QualificationsList> response) {
            super.onResponse(call, response);

            listAdapter.setIsInProgress(false);

            // With no body or no meta, nextOffset and the next-page marker are left unchanged.
            ADQualification.QualificationsList list = response.body()  ;

            if(list == null || list.getMeta() == null)
                return;

           Log.d(TAG, "Qualifications received : " + list.getMeta().totalCount() );
           // A next page is assumed only if the server says one exists and the total exceeds this
           // page's item count. For example, offset 0, limit 20 and total 45 with 20 items gives
           // nextOffset 20; otherwise nextOffset becomes 0.
           if(list.getMeta().ifThereIsANextPage() &&  list.getMeta().totalCount() > list.getObjects().size())
           {
               nextOffset = list.getMeta().getOffset() +  list.getMeta().getLimit();
               listAdapter.setHasNextPage(true);
           }else{
               nextOffset = 0;
               listAdapter.setHasNextPage(false);
           }




        }

        @Override
        public void onFailure(Call<ADQualification.QualificationsList> call, Throwable t) {
            super.onFailure(call, t);
            // A failure only clears the progress state, leaving nextOffset and the next-page
            // marker unchanged, so another load retries the same offset.
            listAdapter.setIsInProgress(false);
        }
    }


}
