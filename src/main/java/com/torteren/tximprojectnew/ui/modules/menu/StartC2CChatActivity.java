/*
 * Shows the friend list in single-select mode and opens a one-to-one chat with the chosen friend
 * when the right title button is pressed. The select listener keeps mSelectedContact in step with
 * the list, and startConversation reads it. The button therefore works only after a friend has
 * been ticked; otherwise it shows a toast and stays on this screen.
 */
package com.torteren.tximprojectnew.ui.modules.menu;

import android.content.Context;
import android.content.Intent;

import butterknife.BindView;

import com.torteren.tximprojectnew.R;
import com.torteren.tximprojectnew.components.base.BaseActivity;
import com.torteren.tximprojectnew.ui.modules.chat.ChatActivity;
import com.tencent.qcloud.tim.uikit.base.ITitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactListView;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

/**
 * Picks one friend and opens the one-to-one chat with them.
 */
public class StartC2CChatActivity extends BaseActivity {

    @BindView(R.id.start_chat_title_bar)
    TitleBarLayout mTitleBar;
    @BindView(R.id.contact_list_view)
    ContactListView mContactListView;
    /**
     * Null while nothing is selected, and set back to null when the current pick is unticked.
     */
    private ContactItemBean mSelectedContact;

    public static void start(Context context) {
        context.startActivity(new Intent(context, StartC2CChatActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_start_chat;
    }

    @Override
    public void initView() {
        mTitleBar.setTitle(R.string.select_friends);
        // The right button's label, whose click is wired on the next line.
        mTitleBar.setTitle(R.string.sure, ITitleBarLayout.POSITION.RIGHT);
        mTitleBar.setOnRightClickListener(v -> startConversation());
        mContactListView.getAdapter().setSingleSelectMode(true);
        // Unticking any contact clears the pick. Ticking one stores it, replacing any earlier
        // pick.
        mContactListView.setOnSelectChangeListener((contact, selected) -> mSelectedContact = selected ? contact : null);
        mContactListView.loadDataSource(ContactListView.FRIEND_LIST);
    }

    private void startConversation() {
        if (mSelectedContact == null) {
            ToastUtil.toastLongMessage(getString(R.string.select_friends));
            return;
        }
        // The chat is keyed by the contact's id; the display name is set separately below.
        ChatInfo chatInfo = new ChatInfo(mSelectedContact.getId(), false);
        chatInfo.setChatName(mSelectedContact.getAliasOrName());
        ChatActivity.start(this, chatInfo);
        // Finished so that Back from the chat skips this picker.
        finish();
    }
}
