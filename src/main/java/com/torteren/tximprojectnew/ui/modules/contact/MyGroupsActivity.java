/*
 * Lists the user's groups in a ContactListView and opens a group chat when one is tapped. The list
 * reloads on every resume. A tap builds a ChatInfo from the contact's id and passes it to
 * ChatActivity under the "extra_chat_info" key.
 */
package com.torteren.tximprojectnew.ui.modules.contact;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import butterknife.BindView;

import com.torteren.tximprojectnew.R;
import com.torteren.tximprojectnew.components.base.BaseActivity;
import com.torteren.tximprojectnew.ui.modules.chat.ChatActivity;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactListView;

public class MyGroupsActivity extends BaseActivity {

    @BindView(R.id.group_list_titlebar)
    public TitleBarLayout mTitleBar;

    @BindView(R.id.group_list)
    public ContactListView mListView;

    public static void start(Context context) {
        Intent starter = new Intent(context, MyGroupsActivity.class);
        context.startActivity(starter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_groups;
    }

    @Override
    public void initView() {
        mTitleBar.setTitle(R.string.add_group_list);
        mListView.setOnItemClickListener((view, position, contact) -> {
            ChatInfo info = new ChatInfo(contact.getId(), 2);
            // Picks the chat name in this order: remark, then nickname, then id. For example, an
            // empty remark with the nickname "Team" gives "Team", and with both empty the id is
            // used.
            String chatName = contact.getId();
            if (!TextUtils.isEmpty(contact.getRemark())) {
                chatName = contact.getRemark();
            } else if (!TextUtils.isEmpty(contact.getNickname())) {
                chatName = contact.getNickname();
            }
            info.setChatName(chatName);
            Intent intent = new Intent(MyGroupsActivity.this, ChatActivity.class);
            intent.putExtra("extra_chat_info", info);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loading again on every resume keeps the list current after the user returns from a chat
        // or another screen.
        loadGroupList();
    }

    public void loadGroupList()  {
        mListView.loadDataSource(3);
    }


}
