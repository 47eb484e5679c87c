/*
 * Lets the user pick contacts, optionally filtered by a search box, and create a group chat with
 * them from the title bar's right-hand action. The contact list's selection callback keeps
 * mSelectedContacts in step with what is ticked. Confirming joins the selected IDs with commas and
 * sends them to the group-creation API. If the server reports success with data, a ChatInfo is
 * built from the returned group code and name, the chat screen opens, and this screen closes.
 * mCreating blocks repeat confirms from when the request is sent until it fails.
 */
package com.torteren.tximprojectnew.ui.modules.menu;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.dalnoza.rxhttp.callback.SimpleCallBack;
import com.dalnoza.rxhttp.exception.ApiException;
import com.dalnoza.rxhttp.model.BaseResult;
import com.torteren.tximprojectnew.R;
import com.torteren.tximprojectnew.components.base.BaseActivity;
import com.torteren.tximprojectnew.ui.modules.chat.ChatActivity;
import com.tencent.qcloud.tim.uikit.base.ITitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.network.api.GroupAPI;
import com.tencent.qcloud.tim.uikit.component.network.result.CreateGroupResult;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactListView;
import com.tencent.qcloud.tim.uikit.utils.ThemeManager;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Arrays;

public class StartGroupChatActivity extends BaseActivity {

    @BindView(R.id.start_chat_title_bar)
    TitleBarLayout mTitleBar;
    @BindView(R.id.contact_list_view)
    ContactListView mContactListView;
    private ArrayList<ContactItemBean> mSelectedContacts = new ArrayList<>();
    /**
     * Set once a create request has been sent, and cleared when the request fails or the server
     * reports failure. While it is set, further confirm taps do nothing.
     */
    private boolean mCreating;

    private int mGroupTypeIndex = -1;
    private int mGroupTpe = 2;

    private EditText mEt_add_more_friend;
    private TextView mTv_search;
    private ArrayList<String> mGroupTypes = new ArrayList<>();

    /**
     * Builds an explicit intent and starts it from the given context; no new-task flag is added,
     * so the context should be an Activity.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, StartGroupChatActivity.class);
        intent.putExtra("type", 1);
        context.startActivity(intent);
    }

    @Override
    public void initViews() {
        // Copies the string-array resource into mGroupTypes once per initViews call.
        String[] groupTypes = getResources().getStringArray(R.array.group_type);
        mGroupTypes.addAll(Arrays.asList(groupTypes));

        mTitleBar.setTitle(R.string.select_friends);
        mTitleBar.setTitle(R.string.sure, ITitleBarLayout.POSITION.RIGHT);
        // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so the right-hand action text is 16sp.
        mTitleBar.getRightTitle().setTextSize(2, 16);
        mTitleBar.getRightTitle().setTextColor(ThemeManager.getPrimaryColor());
        mTitleBar.setOnRightClickListener(v -> confirmSelection());

        mContactListView.loadDataSource(1);
        // Mirrors each tick or untick into mSelectedContacts; remove relies on ContactItemBean
        // equality, so a contact that was never added is simply not found.
        mContactListView.setOnSelectChangeListener((contact, isSelected) -> {
            if (isSelected) {
                mSelectedContacts.add(contact);
            } else {
                mSelectedContacts.remove(contact);
            }
        });

        mEt_add_more_friend = findViewById(R.id.et_add_more_friend);
        mTv_search = findViewById(R.id.tv_search);
        // Searches with whatever text the box holds when tapped, including an empty string.
        mTv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContactListView.searchFriendList(mEt_add_more_friend.getText().toString());
            }
        });

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_start_chat;
    }

    private void confirmSelection() {
        if (mCreating) {
            return;
        }
        // An empty selection only shows a toast, and no request is sent.
        if (mSelectedContacts.isEmpty()) {
            ToastUtil.toastLongMessage(getResources().getString(R.string.tips_empty_group_member));
            return;
        }

        // mGroupTypeIndex starts at -1, so with the initial values this check and the next are
        // both false and creation goes ahead.
        if (mGroupTypeIndex > 0 && mGroupTpe == -1) {
            ToastUtil.toastLongMessage(getResources().getString(R.string.tips_empty_group_type));
            return;
        }

        if(mGroupTypeIndex == 0){
            mGroupTpe = -1;
        }

        // The separator goes in only once the builder has content, so IDs a, b and c become
        // "a,b,c" with no leading or trailing comma.
        StringBuilder stringBuilder = new StringBuilder();
        for (ContactItemBean contactItemBean : mSelectedContacts) {
            if(stringBuilder.length() > 0){
                stringBuilder.append(",");
            }
            stringBuilder.append(contactItemBean.getId());
        }

        //创建群组
        createGroup(stringBuilder.toString());

        mCreating = true;
    }

    /**
     * Shows the loading indicator; both callbacks hide it.
     */
    private void createGroup(String userCodes) {
        showLoading();
        GroupAPI.createGroup(userCodes, new SimpleCallBack<BaseResult<CreateGroupResult>>() {

            @Override
            public void onErrorImpl(ApiException e) {
                super.onErrorImpl(e);
                mCreating = false;
                hideLoading();
                ToastUtil.toastLongMessage(R.string.create_failed);
            }

            @Override
            public void onSuccessImpl(BaseResult<CreateGroupResult> s) {
                super.onSuccessImpl(s);
                hideLoading();
                ToastUtil.toastLongMessage(s.msg);
                // Only a success flag together with non-null data opens the chat; any other
                // outcome clears mCreating so confirm works again.
                if(s.isSuccess() && s.data != null){
                    CreateGroupResult groupResult = s.data;
                    String txGroupCode = groupResult.getTXGroupCode();
                    String groupName = groupResult.getGroupName();
                    ChatInfo chatInfo = new ChatInfo(txGroupCode, 2);
                    chatInfo.setChatName(groupName);
                    //进入群聊会话
                    Intent intent = new Intent(StartGroupChatActivity.this, ChatActivity.class);
                    intent.putExtra("extra_chat_info", chatInfo);
                    startActivity(intent);

                    // Finishing removes this picker, so Back from the new chat does not return to
                    // it.
                    finish();
                } else {
                    mCreating = false;
                }
            }
        });
    }
}
