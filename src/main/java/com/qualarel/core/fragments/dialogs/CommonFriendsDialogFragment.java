/*
 * Shows a user's common friends in a non-cancelable dialog, loading further results as the list is
 * scrolled down. newInstance stores the user's original id in the arguments. onCreateDialog reads
 * the id back, builds a RecyclerView with a LinearLayoutManager and a FriendsListAdapter for that
 * id, and adds a scroll listener that asks the adapter for more friends when the end of the list
 * is reached. The accept button has no listener, so pressing it only closes the dialog.
 */
package com.qualarel.core.fragments.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.qualarel.core.adapters.FriendsListAdapter;
import com.qualarel.mma_v3.R;

public class CommonFriendsDialogFragment extends AppCompatDialogFragment {

    private String originalUserID;

    private RecyclerView friendsList;
    private FriendsListAdapter friendsListAdapter;
    private LinearLayoutManager friendListLayoutManager;

    /**
     * Scratch values written by the scroll listener on each downward scroll; they are recomputed
     * every time and carry nothing between calls.
     */
    private int visibleItemCount, totalItemCount, pastVisibleItems;

    public CommonFriendsDialogFragment() {
        // Required empty public constructor
    }

    public static CommonFriendsDialogFragment newInstance(String originalUserID) {
        CommonFriendsDialogFragment f = new CommonFriendsDialogFragment();
        Bundle args = new Bundle();
        args.putString("originalUserID", originalUserID);
        // The id is also copied into the field, but onCreateDialog prefers the arguments, which
        // survive the fragment being recreated while the field does not.
        f.originalUserID = originalUserID;
        f.setArguments(args);
        return f;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View v = getActivity().getLayoutInflater().inflate(R.layout.fragment_common_friends_dialog, null);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setTitle(R.string.common_friends_dialog_title);

        friendsList = (RecyclerView) v.findViewById(R.id.friends_list);
        friendsList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only downward scrolls (dy > 0) can trigger loading. When the first visible
                // position plus the number of visible rows reaches the total, the last row is on
                // screen. For example, with 20 items, 12 + 8 >= 20 asks for more, while 10 + 8 =
                // 18 does not.
                if (dy > 0) {
                    visibleItemCount = friendListLayoutManager.getChildCount();
                    totalItemCount = friendListLayoutManager.getItemCount();
                    pastVisibleItems = friendListLayoutManager.findFirstVisibleItemPosition();

                    if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
                        // Every scroll event at the bottom passes through canGetMoreFriends(), so
                        // the adapter decides whether a further load is started.
                        if (friendsListAdapter.canGetMoreFriends()) friendsListAdapter.getMoreFriends();
                    }
                }
            }
        });

        friendListLayoutManager = new LinearLayoutManager(getActivity());
        friendsList.setLayoutManager(friendListLayoutManager);
        if (getArguments() != null) originalUserID = getArguments().getString("originalUserID");
        friendsListAdapter = new FriendsListAdapter(getActivity(), originalUserID);
        friendsList.setAdapter(friendsListAdapter);

        friendsList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }
        });

        alertDialogBuilder.setView(v);

        alertDialogBuilder.setPositiveButton(getResources().getString(R.string.accept), null);
        // The dialog is built as not cancelable, and its only button is the listener-less accept
        // button, which just closes it.
        alertDialogBuilder.setCancelable(false);

        // create alert dialog
        AlertDialog dialog = alertDialogBuilder.create();
        return dialog;
    }
}
