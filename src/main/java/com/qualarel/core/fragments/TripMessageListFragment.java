/*
 * Shows the messages of one trip and lets the user send new ones from a text field, switching
 * between the soft keyboard and an emoji panel. onCreate reads the trip id and builds a
 * TripMessageAdapter over the activity's Realm; onCreateView wires the list, the send button, the
 * emoji toggle, back key handling and a global layout listener. onResume passes the user id to the
 * adapter and reloads the list. Reloading and sending run request objects whose BaseAPICallback
 * listeners switch between the list and an empty view and clear the activity's progress indicator.
 * totalHeight, shared by onResume, onActivityCreated and the layout listener, lets the listener
 * notice when the list has been shrunk.
 */
package com.qualarel.core.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.qualarel.core.activities.BaseActivity;
import com.qualarel.core.activities.ProfileActivity;
import com.qualarel.core.adapters.TripMessageAdapter;
import com.qualarel.core.api.BaseAPICallback;
import com.qualarel.core.model.ADTripMessage;
import com.qualarel.core.service.request.TripMessageCreateRejectSpiceRequest;
import com.qualarel.core.service.request.TripMessageListRetrofitSpiceRequest;
import com.qualarel.core.utilities.Utils;
import com.qualarel.mma_v3.R;

import retrofit2.Call;
import retrofit2.Response;

/**
 * A fragment showing the messages of a trip, with a text field and an emoji keyboard
 * to send new ones.
 */
public class TripMessageListFragment extends Fragment implements TripMessageAdapter.Callback {
    private static final String TAG = TripMessageListFragment.class.getSimpleName();

    protected static final String ARG_PARAM1 = "trip_instance_id";

    /**
     * Bundle key for the trip id, written by newInstance and read in onCreate; a Bundle given to
     * createInstance must use the same key.
     */
    protected static final String ORIGINAL_ID = "original_id";

    /**
     * Trip id used by the adapter, the list request and the send request; null when the arguments
     * lack ORIGINAL_ID.
     */
    protected String tripOriginalId;

    private OnFragmentInteractionListener mListener;

    protected EditText text;
    protected ImageButton emojiButton;
    protected FrameLayout emojiKeyboard;
    protected Button okBtn;

    protected TripMessageAdapter mArrayAdapter;

    protected RecyclerView messageList;

    protected TextView listEmpty;

    protected boolean goToEnd = false;

    /**
     * onCreateView inflates whatever layout this holds; that layout must contain text_send,
     * ok_btn, message_list, empty_message_list, emojicons and emoji_button, since they are used
     * without null checks.
     */
    protected int messageLayout = R.layout.trip_message_list;
    /**
     * Largest list height seen since the last reset in onResume or onActivityCreated; 0 means not
     * yet measured.
     */
    protected int totalHeight;

    /**
     * Pixel threshold compared with the emoji panel's top by the layout listener; it is public, so
     * a subclass can override it.
     */
    public int getTopLimit() {
        return 130;
    }

    // hides the emoji keyboard when it is pushed too high and scrolls to the last message when the list is resized
    protected ViewTreeObserver.OnGlobalLayoutListener keyboardLayoutListener =  new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // Keeps the largest height, so after the list is squeezed totalHeight still holds the
            // full height to compare against.
            if(totalHeight == 0 || totalHeight < messageList.getHeight()) {
                totalHeight = messageList.getHeight(); // update here, maximize the fragment to have the proper height
            }
            Log.d(TAG, "??? emoji keyboard " + emojiKeyboard.getTop()+" topLimit : "+getTopLimit());
            // A panel top above the limit, for example 100 against 130, hides the panel and puts
            // the mood icon back on the button.
            if (emojiKeyboard.getTop() < getTopLimit()) {
                Log.d(TAG, "Hidding emoji keyboard " + emojiKeyboard.getTop() + " topLimit : " + getTopLimit());
                emojiKeyboard.setVisibility(View.GONE);
                emojiButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_mood_black_24dp));
            }
            // A height different from totalHeight means the list has been resized, so it scrolls
            // to the last message; for example totalHeight 1200, height 700 and 5 messages scroll
            // to position 4. The count check avoids scrolling to position -1 on an empty list.
            if(mArrayAdapter.getItemCount() > 0 && messageList.getHeight()!=totalHeight){
                messageList.smoothScrollToPosition(mArrayAdapter.getItemCount()-1);
            }
        }
    };

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public TripMessageListFragment() {
    }

    public static TripMessageListFragment newInstance(String originalId) {
        TripMessageListFragment fragment = new TripMessageListFragment();
        Bundle args = new Bundle();
        args.putString(ORIGINAL_ID, originalId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            tripOriginalId = getArguments().getString(ORIGINAL_ID);
        }

        // The adapter is built before the view exists, and the cast requires the host to be a
        // BaseActivity.
        mArrayAdapter = new TripMessageAdapter(((BaseActivity)getActivity()).getRealm(), getActivity(), tripOriginalId);
        mArrayAdapter.setCallbackListener(this);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "Creating TripMessageListFragment layout "+messageLayout);
        View view = inflater.inflate(messageLayout, container, false);

        text = (EditText) view.findViewById(R.id.text_send);
        okBtn = (Button) view.findViewById(R.id.ok_btn);
        View convertView =  new View(getActivity());
        convertView.setMinimumHeight(20);

        messageList = (RecyclerView) view.findViewById(R.id.message_list);
        messageList.setAdapter(mArrayAdapter);
        messageListLayout = new LinearLayoutManager(getActivity());
        messageListLayout.setOrientation(LinearLayoutManager.VERTICAL); // to always add items at the bottom of the list
        messageListLayout.setStackFromEnd(true); // be sure the last messages are always the first
        messageListLayout.setSmoothScrollbarEnabled(false);
        messageList.setLayoutManager(messageListLayout);
        // Adds 6 pixels above and below every message, so adjacent messages are 12 pixels apart.
        messageList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.bottom = 6;
                outRect.top = 6;
            }
        });
        messageList.setItemAnimator(new DefaultItemAnimator());

        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Null or empty text is ignored; otherwise the text is sent and the field is
                // cleared right after.
                if (text.getText() != null && !TextUtils.isEmpty(text.getText().toString())) {
                    sendMessage(text.getText().toString());
                    text.setText("");
                }
            }
        });

        listEmpty = (TextView) view.findViewById(R.id.empty_message_list);

        emojiKeyboard = (FrameLayout) view.findViewById(R.id.emojicons);
        emojiButton = (ImageButton) view.findViewById(R.id.emoji_button);
        emojiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the panel hides the soft keyboard first and shows the panel 350 ms
                // later; the delayed task checks isAdded because the fragment may be detached by
                // then.
                if(!(emojiKeyboard.getVisibility() == View.VISIBLE)) {
                    hideKeyboard();
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if(emojiKeyboard!= null && emojiButton != null && isAdded()) {
                                emojiKeyboard.setVisibility(View.VISIBLE);
                                emojiButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_font_download_black_24dp));
                            }
                        }
                    }, 350);
                } else {
                    // Closing the panel swaps the icon back, hides the panel and brings up the
                    // soft keyboard on the text field.
                    emojiButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_mood_black_24dp));
                    emojiKeyboard.setVisibility(View.GONE);
                    showKeyboard();
                }
            }
        });

        // Tapping the text field closes the emoji panel so it does not stay open under the soft
        // keyboard.
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emojiKeyboard.setVisibility(View.GONE);
                emojiButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_mood_black_24dp));
            }
        });

        // Registered on the root view's tree observer and removed again in onDestroyView.
        view.getViewTreeObserver().addOnGlobalLayoutListener(keyboardLayoutListener);
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean ret = false;
                // Back closes an open emoji panel and consumes the key; with the panel hidden it
                // returns false and the back key gets its normal handling.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if(emojiKeyboard.getVisibility() == View.VISIBLE) {
                        emojiKeyboard.setVisibility(View.GONE);
                        emojiButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_mood_black_24dp));
                        // the parent will not hide the keyboard
                        ret = true;
                    }
                }

                return ret;
            }
        });

        return view;
    }

    @Override
    public void onDestroyView() {
        if (getView() != null) {
            // The layout listener is removed before the view is torn down so it no longer fires on
            // the released views.
            getView().getViewTreeObserver().removeGlobalOnLayoutListener(keyboardLayoutListener);
        }
        super.onDestroyView();
    }

    /**
     * Returns true only when the panel was visible and has now been hidden, so a caller can treat
     * its back press as handled.
     */
    public boolean checkAndHideEmojiKeyboard() {
        boolean ret = false;
        if (emojiKeyboard.getVisibility() == View.VISIBLE) {
            emojiKeyboard.setVisibility(View.GONE);
            emojiButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_mood_black_24dp));
            ret = true;
        }
        return ret;
    }

    @Override
    public void onResume() {
        super.onResume();
        goToEnd = true;
        // Resets totalHeight to the current list height; the layout listener grows it again as
        // larger heights are measured.
        totalHeight = messageList.getHeight();
        // The list is reloaded only when a user name is stored; the adapter then receives the user
        // id, not the name.
        if(!TextUtils.isEmpty(Utils.getUserName(getActivity()))) {
            mArrayAdapter.setUsername(Utils.getUserId(getActivity()));
            refreshList();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        goToEnd = false;
        hideKeyboard();
    }

    protected void hideKeyboard() {
        // hide the keyboard if visible
        View view = getActivity().getCurrentFocus();
        // Without a focused view there is nothing to hide the keyboard from, so nothing happens.
        if (view != null) {
            InputMethodManager inputManager =
                    (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    protected void showKeyboard() {
        // The field takes focus first and the keyboard is requested 200 ms later, after the focus
        // change has taken effect.
        text.requestFocus();
        text.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager keyboard = (InputMethodManager)
                        getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                keyboard.showSoftInput(text, 0);
            }
        }, 200);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        totalHeight = messageList.getHeight();
    }

    private LinearLayoutManager messageListLayout;

    protected void refreshList() {
        // Shows the window's indeterminate progress; the response listeners clear the action
        // progress bar through BaseActivity.
        getActivity().setProgressBarIndeterminateVisibility(true);
        TripMessageListRetrofitSpiceRequest request = new TripMessageListRetrofitSpiceRequest(tripOriginalId);
        request.executeRequest(new TripMessageListRequestListener());
    }

    protected void sendMessage(String text) {
        // The action progress bar is shown once the request is started and cleared by its listener
        // on response or failure.
        TripMessageCreateRejectSpiceRequest request = new TripMessageCreateRejectSpiceRequest(tripOriginalId, text);
        request.executeRequest(new TripMessageCreateRequestListener());
        ((BaseActivity)getActivity()).setActionProgressBarPresence(true);
    }

    @Override
    public void onClickAvatar(int position) {
        // parse the user id to go to the proper profile
        ADTripMessage message = mArrayAdapter.getItem(position);
        // A missing item at that position opens nothing.
        if(message != null) {
            String userId = message.getUser_id();
            Intent intent = new Intent(getActivity(), ProfileActivity.class);
            // The sender's user id is passed under the "trip_id" extra.
            intent.putExtra("trip_id", userId);
            startActivity(intent);
        }
    }

    /**
     * Creates a new instance with the given arguments.
     *
     * @return A fragment showing the messages of the trip given in the arguments.
     */
    public static Fragment createInstance(Bundle bundle) {
        // The Bundle is used as is, so it must carry ORIGINAL_ID or tripOriginalId stays null.
        TripMessageListFragment ret = new TripMessageListFragment();
        ret.setArguments(bundle);
        return ret;
    }

    protected class TripMessageCreateRequestListener extends BaseAPICallback<ADTripMessage> {

        @Override
        public void onFailure(Call<ADTripMessage> call, Throwable t) {
            super.onFailure(call, t);
            // Callbacks can arrive after the fragment is detached; the progress bar is cleared
            // only while an activity is attached.
            if (getActivity() != null) {
                ((BaseActivity) getActivity()).setActionProgressBarPresence(false);
            }
        }

        @Override
        public void onResponse(Call<ADTripMessage> call, Response<ADTripMessage> response) {
            super.onResponse(call, response);
            // After any response to the send, the list is reloaded while the fragment still has
            // an activity; otherwise onResume reloads it.
            if (getActivity() != null) {
                refreshList();
                ((BaseActivity) getActivity()).setActionProgressBarPresence(false);
            }
        }
    }

    protected class TripMessageListRequestListener extends BaseAPICallback<ADTripMessage.MessageList> {

        @Override
        public void onFailure(Call<ADTripMessage.MessageList> call, Throwable t) {
            super.onFailure(call, t);
            if(getActivity() != null) {
                ((BaseActivity) getActivity()).setActionProgressBarPresence(false);
            }
        }

        @Override
        public void onResponse(Call<ADTripMessage.MessageList> call, Response<ADTripMessage.MessageList> response) {
            super.onResponse(call, response);
            // Only a successful response updates the views: at least one message shows the list,
            // while zero messages hide it and show the empty text instead.
            if (isResoponseOK()) {
                ADTripMessage.MessageList list = response.body();
                if(list.getObjects().size() > 0) {
                    messageList.setVisibility(View.VISIBLE);
                    listEmpty.setVisibility(View.GONE);
                } else {
                    messageList.setVisibility(View.GONE);
                    listEmpty.setVisibility(View.VISIBLE);
                }
            }
            // The progress bar is cleared after every response, failed or not, while an activity
            // is attached.
            if (getActivity() != null) {
                ((BaseActivity) getActivity()).setActionProgressBarPresence(false);
            }
        }
    }

    /**
     * Interaction listener for this fragment.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(String id);
    }

}
