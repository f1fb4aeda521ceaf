/*
 * Hosts the chat screens in one fragment container: a list of conversations, and one
 * conversation's detail placed over it on the back stack. The block menu item appears only while a
 * detail is shown. setBlockVisible stores the flag and rebuilds the menu, onCreateOptionsMenu
 * applies it, and onBackStackChanged clears it once the detail leaves. The emoji picker callbacks
 * edit the text field inside the detail fragment's view. A CHAT_ID extra opens that chat straight
 * away on first creation.
 */
package com.qualarel.core.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.qualarel.core.adapters.MessagesAdapter;
import com.qualarel.core.fragments.MessagesDetailFragment;
import com.qualarel.core.fragments.MessagesListFragment;
import com.qualarel.core.utilities.SwipeRefreshLayoutWORKAROUND;
import com.rockerhieu.emojicon.EmojiconEditText;
import com.rockerhieu.emojicon.EmojiconGridFragment;
import com.rockerhieu.emojicon.EmojiconsFragment;
import com.rockerhieu.emojicon.emoji.Emojicon;

public class MessagesActivity extends BaseActivity
        implements EmojiconsFragment.OnEmojiconBackspaceClickedListener, EmojiconGridFragment.OnEmojiconClickedListener, FragmentManager.OnBackStackChangedListener {

    public static final String CHAT_ID = "CHAT_ID";

    private SwipeRefreshLayoutWORKAROUND mMessagesRefresh;
    private RecyclerView mMessagesList;
    private MessagesAdapter mMessagesAdapter;
    private Toolbar mToolbar;
    private MessagesListFragment mFragmentMessagesList;
    private MessagesDetailFragment mFragmentMessageDetail;
    /**
     * Read by onCreateOptionsMenu to show or hide the block item; change it only through
     * setBlockVisible so the menu is rebuilt.
     */
    private boolean mMenuBlock;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.messages_activity);
        setUpToolbar();
        // Fragments are created only on first creation. After recreation the fragment manager
        // restores them, so only the detail reference and the block flag are rebuilt.
        if (savedInstanceState == null) {
        setUpMessagesList();

        if (getIntent() != null && getIntent().getExtras() != null) {
            String chatId = getIntent().getExtras().getString(CHAT_ID);
            if (chatId != null && !chatId.isEmpty()) {
                transitionToMessagesDetail(chatId);
            }
        }
        } else if (getSupportFragmentManager().findFragmentById(R.id.messages_fragment) instanceof MessagesDetailFragment) {
            mFragmentMessageDetail = (MessagesDetailFragment) getSupportFragmentManager().findFragmentById(R.id.messages_fragment);
            setBlockVisible(true);
        }
        // Registered on both paths, so popping a detail hides the block item even after
        // recreation.
        getSupportFragmentManager().addOnBackStackChangedListener(this);
    }

    @Override
    public String getActivityTag() {
        return MessagesActivity.class.getSimpleName();
    }

    private void setUpMessagesList() {
        mFragmentMessagesList = new MessagesListFragment();

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // The list transaction is not added to the back stack, so Back from the list leaves the
        // activity.
        ft.replace(R.id.messages_fragment, mFragmentMessagesList);
        ft.commit();

        setBlockVisible(false);


    }

    private void setUpToolbar() {
        mToolbar = (Toolbar) findViewById(R.id.main_toolbar);

        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    }

    public void transitionToMessagesDetail(String chatId) {

        mFragmentMessageDetail = new MessagesDetailFragment();
        mFragmentMessageDetail.setChatId(chatId);

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.messages_fragment, mFragmentMessageDetail);
        // The detail is pushed onto the back stack, so Back pops it and brings the list back,
        // which triggers onBackStackChanged.
        ft.addToBackStack("MessageActivity");
        ft.commit();

        setBlockVisible(true);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.

        getMenuInflater().inflate(R.menu.message_activity_actions, menu);
        MenuItem menuBlock = menu.findItem(R.id.action_block);
        menuBlock.setVisible(mMenuBlock);

        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
        } else if (id == R.id.action_block) {
            // The block item is visible only after a detail fragment has been set, so this
            // reference is expected to be present when the item is pressed.
            mFragmentMessageDetail.onBlockPressed();
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    public void setBlockVisible(boolean visible) {
        mMenuBlock = visible;
        supportInvalidateOptionsMenu();
    }

    @Override
    public void onEmojiconBackspaceClicked(View view) {
        // The detail fragment and its view must exist, because the emoji picker acts on its
        // text_send field.
        EmojiconEditText editText = (EmojiconEditText) mFragmentMessageDetail.getView().findViewById(R.id.text_send);
        EmojiconsFragment.backspace(editText);

    }

    @Override
    public void onEmojiconClicked(Emojicon emojicon) {

        EmojiconEditText editText = (EmojiconEditText) mFragmentMessageDetail.getView().findViewById(R.id.text_send);


        int start = editText.getSelectionStart();
        int end = editText.getSelectionEnd();
        // With "hello" and a selection from 1 to 3, the selection is replaced to give "h", then
        // the emoji, then "lo". The cursor goes to 1 plus the emoji's char length. setText resets
        // the cursor, which is why setSelection puts it back right after the emoji.
        if (start != end) {
            // replace the selected text with the emoji
            editText.setText(editText.getText().replace(Math.min(start, end), Math.max(start, end), emojicon.getEmoji()));
        } else {
            editText.setText(editText.getText().insert(start, emojicon.getEmoji()));
        }
        editText.setSelection(Math.min(start, end) + emojicon.getEmoji().length());

    }

    @Override
    public void onBackStackChanged() {
        // After a pop, the removed detail has no activity or is still removing, so the block item
        // is hidden; while the detail is showing, the flag is left as it is.
        if (mFragmentMessageDetail == null || mFragmentMessageDetail.getActivity() == null || mFragmentMessageDetail.isRemoving()) {
            setBlockVisible(false);
        }
    }
}
