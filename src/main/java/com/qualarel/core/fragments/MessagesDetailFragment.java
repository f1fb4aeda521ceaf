/*
 * Shows one personal chat: a bottom-anchored RecyclerView of messages fed by a
 * MessageDetailsAdapter built on the activity's Realm and the chat id, a text box with a send
 * button, and an emoji panel that swaps places with the soft keyboard. The chat id comes from
 * setChatId before onCreate or from saved state, and it must be in place before onCreate builds
 * the adapter. onCreateView marks the stored chat read and picks the chat or blocked layout;
 * onResume fetches messages from the server, and a successful send fetches them again. A global
 * layout listener tracks the list height to hide the emoji panel and scroll to the end as the
 * keyboard opens or closes, while block and unblock go through confirmation dialogs and server
 * requests whose replies switch the blocked layout.
 */
package com.qualarel.core.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualarel.core.activities.BaseActivity;
import com.qualarel.core.activities.ProfileActivity;
import com.qualarel.core.adapters.MessageDetailsAdapter;
import com.qualarel.core.api.BaseAPICallback;
import com.qualarel.core.model.ADChat;
import com.qualarel.core.model.ADMessage;
import com.qualarel.core.model.ADUser;
import com.qualarel.core.service.request.BlockPersonRequest;
import com.qualarel.core.service.request.MessageCreateRejectSpiceRequest;
import com.qualarel.core.service.request.MessageListRetrofitSpiceRequest;
import com.qualarel.core.service.request.UnBlockPersonRequest;
import com.qualarel.core.utilities.Utils;
import com.qualarel.mma_v3.R;

import io.realm.Realm;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Fragment showing the messages of a personal chat
 *
 */
public class MessagesDetailFragment extends Fragment implements MessageDetailsAdapter.Callback {

    private static final String TAG = TripMessageListFragment.class.getSimpleName();

    /**
     * Vertical manager built in onCreateView and anchored to the bottom of the list.
     */
    private LinearLayoutManager messageListLayout;

    /**
     * The fragment argument representing the trip ID for which this fragment gets data.
     */
    protected static final String ARG_PARAM1 = "trip_instance_id";
    /**
     * Realm field name used to look up ADChat and ADUser rows by their server id; newInstance also
     * uses the same text as its argument key.
     */
    protected static final String ORIGINAL_ID = "original_id";
    /**
     * Bundle key that keeps chatId across recreation; onSaveInstanceState writes it and onCreate
     * reads it back.
     */
    private static final String STATE_CHAT_ID = "chat_id";

    private OnFragmentInteractionListener mListener;
    protected Button okBtn;
    protected EditText text;
    protected boolean goToEnd = false;
    protected RecyclerView messageList;
    protected MessageDetailsAdapter mArrayAdapter;
    protected TextView listEmpty;
    /**
     * Layout inflated by onCreateView; protected so a subclass can point to another layout that
     * has the same view ids.
     */
    protected int messageLayout = R.layout.message_detail_fragment;

    protected ImageButton emojiButton;
    protected FrameLayout emojiKeyboard;

    private LinearLayout mChatLayout;
    private RelativeLayout mBlockedLayout;

    /**
     * Server id of the chat; it filters every Realm lookup here, feeds the adapter and goes into
     * every request, so it must be set before onCreate runs.
     */
    private String chatId;

    /**
     * Pixel threshold for the emoji panel's top edge: when the soft keyboard pushes the panel's
     * top above 130 px, keyboardLayoutListener takes the keyboard as open and hides the panel. A
     * subclass can override it for a different layout.
     */
    public int getTopLimit(){
        return 130;
    }

    public static MessagesDetailFragment newInstance(String tripID) {
        MessagesDetailFragment fragment = new MessagesDetailFragment();
        Bundle args = new Bundle();
        args.putString("original_id", tripID);
        fragment.setArguments(args);
        return fragment;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public MessagesDetailFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A value passed through setChatId wins; saved state only fills the field after
        // recreation, when it starts out null.
        if (chatId == null && savedInstanceState != null) {
            chatId = savedInstanceState.getString(STATE_CHAT_ID);
        }
        // The host must be a BaseActivity, whose Realm is borrowed; the adapter is built once here
        // and attached again in each onCreateView.
        mArrayAdapter = new MessageDetailsAdapter(((BaseActivity)getActivity()).getRealm(), getActivity(), chatId);
        mArrayAdapter.setCallbackListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(messageLayout, container, false);


        text = (EditText) (view.findViewById(R.id.text_send));
        okBtn = (Button) view.findViewById(R.id.ok_btn);
        View spaceView = new View(getActivity());
        spaceView.setMinimumHeight(20);
        messageList = (RecyclerView) view.findViewById(R.id.message_list);
        messageList.setAdapter(mArrayAdapter);
        messageListLayout = new LinearLayoutManager(getActivity());
        messageListLayout.setOrientation(LinearLayoutManager.VERTICAL);
        // Stacking from the end keeps the newest messages at the bottom and in view, even when the
        // list is short.
        messageListLayout.setStackFromEnd(true);
        messageListLayout.setSmoothScrollbarEnabled(false);
        messageList.setLayoutManager(messageListLayout);
        messageList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // 6 px above and 6 px below each row leave 12 px between neighbouring messages.
                outRect.bottom = 6;
                outRect.top = 6;
            }
        });

        messageList.setItemAnimator(new DefaultItemAnimator());

        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank input is ignored; the box is cleared as soon as the request starts,
                // without waiting for the server reply.
                if (text.getText() != null && !TextUtils.isEmpty(text.getText().toString())) {
                    sendMessage(text.getText().toString());
                    text.setText("");
                }
            }
        });

        listEmpty = (TextView) view.findViewById(R.id.empty_message_list);

        //inicializar los componentes del Emoji
        emojiKeyboard = (FrameLayout) view.findViewById(R.id.emojicons);
        emojiButton = (ImageButton) view.findViewById(R.id.emoji_button);
        emojiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening: the soft keyboard is hidden first and the panel appears 350 ms later,
                // once the keyboard has left; the null check guards the delayed call. Closing: the
                // icon returns to the mood face and the keyboard comes back.
                if (emojiKeyboard.getVisibility() != View.VISIBLE) {
                    hideKeyboard();
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (emojiKeyboard != null && emojiButton != null) {
                                emojiKeyboard.setVisibility(View.VISIBLE);
                                emojiButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_font_download_black_24dp));
                            }
                        }
                    }, 350);

                } else {
                    emojiButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_mood_black_24dp));
                    emojiKeyboard.setVisibility(View.GONE);
                    showKeyboard();
                }


            }
        });

        //al tocar el edittext de texto se oculta el teclado de emojis.
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the text box means typing, so the panel is dropped and the icon reset.
                emojiKeyboard.setVisibility(View.GONE);
                emojiButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_mood_black_24dp));
            }
        });

        //inicializar el listener del layout para detectar cuando se abre el teclado
        view.getViewTreeObserver().addOnGlobalLayoutListener(keyboardLayoutListener);

        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean result = false;
                // Back is consumed only when it closes the emoji panel; returning false otherwise
                // lets the normal back handling run.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (emojiKeyboard.getVisibility() == View.VISIBLE) {
                        emojiKeyboard.setVisibility(View.GONE);
                        emojiButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_mood_black_24dp));
                        result = true;
                    }
                }
                return result;
            }
        });

        mChatLayout = (LinearLayout) view.findViewById(R.id.chat_available_layout);
        mBlockedLayout = (RelativeLayout) view.findViewById(R.id.blocked_layout);

        // Opening the chat marks the stored ADChat read. The row is looked up again inside the
        // transaction so the write goes to an object read under it. With no stored chat or no
        // stored recipient, the layout stays as inflated.
        if(getActivity() != null) {
            Realm realm = ((BaseActivity)getActivity()).getRealm();
            ADChat thisChat = realm.where(ADChat.class).equalTo(ORIGINAL_ID, chatId)
                    .findFirst();
            if(thisChat != null) {
                realm.beginTransaction();
                ADChat targetChat = realm.where(ADChat.class).equalTo(ORIGINAL_ID, chatId).findFirst();
                if(targetChat != null) {
                    targetChat.setRead(true);
                }
                realm.commitTransaction();

                ADUser toUser = realm.where(ADUser.class).equalTo(ORIGINAL_ID, thisChat.getToUserId()).findFirst();

                if(toUser != null) {
                    // Blocked when this user blocked the recipient or the recipient blocked this
                    // user.
                    showBlockedLayout(toUser.isBlocked() || thisChat.isBlockedByTheOther());
                }
            }
        }

        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(STATE_CHAT_ID, chatId);
    }

    @Override
    public void onDestroyView() {
        // Removing the listener stops it from running against the views of a destroyed layout,
        // since it reads messageList and emojiKeyboard.
        if (getView() != null) {
            getView().getViewTreeObserver().removeGlobalOnLayoutListener(keyboardLayoutListener);
        }
        super.onDestroyView();
    }

    /**
     * Same logic as the back-key handler, for callers outside the view: returns true only when the
     * panel was open and got hidden, so the caller can skip its own back handling.
     */
    public boolean checkAndHideEmojiKeyboard() {
        boolean result = false;
        if (emojiKeyboard.getVisibility() == View.VISIBLE) {
            emojiKeyboard.setVisibility(View.GONE);
            emojiButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_mood_black_24dp));
            result = true;
        }
        return result;
    }

    @Override
    public void onResume() {
        super.onResume();
        goToEnd = true;
        // The height may still be 0 before the first layout pass; keyboardLayoutListener treats 0
        // as unknown and records the next height it sees.
        totalHeight = messageList.getHeight();


        // Messages are fetched only when a user name is stored; the adapter then gets the user id,
        // not the name, before each refresh.
        if (!TextUtils.isEmpty(Utils.getUserName(getActivity()))) {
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
        // The window token comes from the focused view, so when nothing holds focus no keyboard is
        // hidden.
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    protected void showKeyboard() {
        // Focus is requested at once and the keyboard asked for 200 ms later, after the emoji
        // panel has gone.
        text.requestFocus();
        text.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager keyboard = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                keyboard.showSoftInput(text, 0);
            }
        }, 200);
    }

    protected int totalHeight;


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Baseline for keyboard detection; usually 0 at this point and replaced inside the
        // listener.
        totalHeight = messageList.getHeight();
    }

    /**
     * Listener que oculta el teclado de emojis y desplaza la lista al final cuando se abre y cierra el teclado
     */
    protected ViewTreeObserver.OnGlobalLayoutListener keyboardLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

        @Override
        public void onGlobalLayout() {
            if (getActivity() == null) {
                return;
            }
            // totalHeight keeps the tallest list height seen, taken as the height with no
            // keyboard. Example: the list first lays out at 1200 px, so totalHeight is 1200; the
            // keyboard opens and the list shrinks to 700, the heights differ and the list scrolls
            // to its last item; when it grows back to 1200 nothing scrolls.
            if (totalHeight == 0 || (totalHeight < messageList.getHeight())) {
                totalHeight = messageList.getHeight();
            }
            if ((emojiKeyboard.getTop() < getTopLimit())) { // la altura limite es para evaluar si se esta mostrando el teclado.
                emojiKeyboard.setVisibility(View.GONE);
                emojiButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_mood_black_24dp));
            }

            if ((mArrayAdapter.getItemCount() > 0) && (messageList.getHeight() != totalHeight)) {
                messageList.smoothScrollToPosition(mArrayAdapter.getItemCount() - 1);
            }

        }
    };

    protected void refreshList() {

        // The reply listener only switches the list and empty views and the progress bar; it does
        // not fill the adapter itself.
        MessageListRetrofitSpiceRequest messageListWS = new MessageListRetrofitSpiceRequest(chatId);
        messageListWS.executeRequest(new MessageListRequestListener());
    }


    protected void sendMessage(String message) {
        MessageCreateRejectSpiceRequest messageCreateWS = new MessageCreateRejectSpiceRequest(chatId, message);
        // The progress bar goes on after the call starts, and MessageCreateRequestListener turns
        // it off on both success and failure.
        messageCreateWS.executeRequest(new MessageCreateRequestListener());
        ((BaseActivity)getActivity()).setActionProgressBarPresence(true);
    }


    @Override
    public void onClickAvatar(int position) {
        // Opens the author's profile; the message's user id travels in the "trip_id" extra.
        ADMessage message = mArrayAdapter.getItem(position);
        if (message != null) {
            String userId = message.getUserId();
            //Go to passenger profile info
            Intent intent = new Intent(getActivity(), ProfileActivity.class);
            intent.putExtra("trip_id", userId);
            startActivity(intent);

        }
    }

    protected class MessageListRequestListener extends BaseAPICallback<ADMessage.MessageList> {
        @Override
        public void onFailure(Call<ADMessage.MessageList> call, Throwable t) {
            super.onFailure(call, t);
            if(getActivity() != null) {
                ((BaseActivity)getActivity()).setActionProgressBarPresence(false);
            }
        }

        @Override
        public void onResponse(Call<ADMessage.MessageList> call, Response<ADMessage.MessageList> response) {
            super.onResponse(call, response);
            // On an OK reply, an empty object list shows the empty-state text in place of the
            // list; on a failed status both views stay as they were.
            if(isResoponseOK()) {
                ADMessage.MessageList list = response.body();
                if (list.getObjects().size() > 0) {
                    messageList.setVisibility(View.VISIBLE);
                    listEmpty.setVisibility(View.GONE);
                } else {
                    messageList.setVisibility(View.GONE);
                    listEmpty.setVisibility(View.VISIBLE);
                }
            }
            // The activity check covers replies that arrive after the fragment is detached.
            if(getActivity() != null) {
                ((BaseActivity)getActivity()).setActionProgressBarPresence(false);
            }
        }
    }

    protected class MessageCreateRequestListener extends BaseAPICallback<ADMessage> {
        @Override
        public void onFailure(Call<ADMessage> call, Throwable t) {
            super.onFailure(call, t);
            if(getActivity() != null) {
                ((BaseActivity)getActivity()).setActionProgressBarPresence(false);
            }
        }

        @Override
        public void onResponse(Call<ADMessage> call, Response<ADMessage> response) {
            super.onResponse(call, response);
            // After a successful send, the message list is fetched again so the new message shows
            // up.
            if(getActivity() != null) {
                if(isResoponseOK()) {
                    refreshList();
                }
                ((BaseActivity)getActivity()).setActionProgressBarPresence(false);
            }
        }
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(String data);
    }

    /**
     * Builds a TripMessageListFragment, not this class, with the given arguments.
     */
    public static Fragment createInstance(Bundle bundle) {
        TripMessageListFragment ret = new TripMessageListFragment();
        ret.setArguments(bundle);
        return ret;
    }

    public void callServerBlockChat() {
        BlockPersonRequest req = new BlockPersonRequest(chatId);
        req.executeRequest(new BaseAPICallback<ADChat>(){
            @Override
            public void onResponse(Call<ADChat> call, Response<ADChat> response) {
                super.onResponse(call, response);
                if(isResoponseOK()) {
                    // The chat counts as blocked when either side of the returned chat is marked
                    // blocked; a failed reply leaves the layout as it is.
                    showBlockedLayout(response.body().getToUser().isBlocked() || response.body().getFromUser().isBlocked());
                }
            }
        });
    }

    public void callServerUnBlockChat() {
        UnBlockPersonRequest req = new UnBlockPersonRequest(chatId);
        req.executeRequest(new BaseAPICallback<ADChat>(){
            @Override
            public void onResponse(Call<ADChat> call, Response<ADChat> response) {
                super.onResponse(call, response);
                if(isResoponseOK()) {
                    // Same rule as callServerBlockChat, applied to the chat returned by the
                    // unblock request.
                    showBlockedLayout(response.body().getToUser().isBlocked() || response.body().getFromUser().isBlocked());
                }
            }
        });
    }

    /**
     * Block/unblock chat button callback
     */
    public void onBlockPressed() {
        if(getActivity() != null) {
            Realm realm = ((BaseActivity)getActivity()).getRealm();
            ADChat thisChat = realm.where(ADChat.class).equalTo(ORIGINAL_ID, chatId)
                    .findFirst();
            if(thisChat != null) {
                // If the other side blocked the chat, only an information dialog appears and
                // nothing is sent. Otherwise the recipient's stored blocked flag picks both the
                // unblock or block wording and the request that OK sends; No does nothing, and
                // with no stored recipient no dialog appears.
                if (thisChat.isBlockedByTheOther()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setMessage(R.string.blocked_chat)
                            .setTitle(R.string.blocked_chat_title);
                    builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    });

                    AlertDialog dialog = builder.create();
                    dialog.show();
                } else {
                    ADUser toUser = realm.where(ADUser.class).equalTo(ORIGINAL_ID, thisChat.getToUserId()).findFirst();
                    if(toUser != null) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        if (toUser.isBlocked()) {
                            builder.setMessage(R.string.unblock_chat)
                                    .setTitle(R.string.unblock_chat_title);
                        } else {
                            builder.setMessage(R.string.block_chat)
                                    .setTitle(R.string.block_chat_title);
                        }

                        // Add the buttons
                        if (toUser.isBlocked()) {
                            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    callServerUnBlockChat();
                                }
                            });
                        } else {
                            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    callServerBlockChat();
                                }
                            });
                        }
                        builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        });


                        AlertDialog dialog = builder.create();
                        dialog.show();
                    }
                }
            }
        }
    }

    /**
     * Chat input and blocked notice are exclusive: exactly one of the two is visible.
     */
    private void showBlockedLayout(boolean showBlocked) {
        if(showBlocked) {
            mBlockedLayout.setVisibility(View.VISIBLE);
            mChatLayout.setVisibility(View.GONE);
        } else {
            mBlockedLayout.setVisibility(View.GONE);
            mChatLayout.setVisibility(View.VISIBLE);
        }
    }
}
