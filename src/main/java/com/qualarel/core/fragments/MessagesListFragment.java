/*
 * Shows the user's chats in a RecyclerView backed by a MessagesAdapter on the host activity's
 * Realm, with pull-to-refresh. setUpUI wires the list and the refresh gesture, then starts one
 * fetch at once. Each fetch posts a loading snackbar on the host and clears it, together with the
 * refresh spinner, when the server replies or the call fails. The host must be both a BaseActivity
 * and a MessagesActivity, since getActivity() is cast to each.
 */
package com.qualarel.core.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.qualarel.core.activities.BaseActivity;
import com.qualarel.core.activities.MessagesActivity;
import com.qualarel.core.adapters.MessagesAdapter;
import com.qualarel.core.api.BaseAPICallback;
import com.qualarel.core.model.ADChat;
import com.qualarel.core.service.request.MessagesRequest;
import com.qualarel.core.utilities.SwipeRefreshLayoutWORKAROUND;
import com.qualarel.mma_v3.R;

import retrofit2.Call;
import retrofit2.Response;

public class MessagesListFragment extends Fragment {
    private Toolbar mToolbar;
    private RecyclerView mMessagesList;
    private MessagesAdapter mMessagesAdapter;
    private SwipeRefreshLayoutWORKAROUND mMessagesRefresh;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.message_list_fragment, container, false);
        setUpUI(v);
        return v;
    }

    private void setUpUI(View view) {
        mMessagesList = (RecyclerView) view.findViewById(R.id.messages_list);
        mMessagesRefresh = (SwipeRefreshLayoutWORKAROUND) view.findViewById(R.id.swipe_container);

        // The adapter gets the Realm directly; the request callbacks below only handle the
        // snackbar and the spinner.
        mMessagesAdapter = new MessagesAdapter(((BaseActivity)getActivity()).getRealm(), getContext());
        mMessagesList.setAdapter(mMessagesAdapter);
        mMessagesList.setLayoutManager(new LinearLayoutManager(getContext()));
        mMessagesList.setItemAnimator(new DefaultItemAnimator());
        mMessagesRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshMessages();
            }
        });
        // The first fetch runs as soon as the view is built, without waiting for a swipe.
        refreshMessages();
    }

    private void refreshMessages() {
        MessagesRequest request = new MessagesRequest();
        // Captured once; a null host skips both the snackbar and the request, and both callbacks
        // reuse this reference.
        final MessagesActivity self = (MessagesActivity)getActivity();
        if(self != null) {
            self.showStandardSnackBar(getResources().getString(R.string.loading_messages));
            request.executeRequest(new BaseAPICallback<ADChat.ChatList>(){
                @Override
                public void onResponse(Call<ADChat.ChatList> call, Response<ADChat.ChatList> response) {
                    super.onResponse(call, response);
                    if(self != null) {
                        // Reply and failure clean up the same way, so a spinner started by a swipe
                        // stops either way.
                        self.hideStandardSnackBar();
                        mMessagesRefresh.setRefreshing(false);
                    }
                }

                @Override
                public void onFailure(Call<ADChat.ChatList> call, Throwable t) {
                    super.onFailure(call, t);
                    if(self != null) {
                        self.hideStandardSnackBar();
                        mMessagesRefresh.setRefreshing(false);
                    }
                }
            });
        }
    }
}
