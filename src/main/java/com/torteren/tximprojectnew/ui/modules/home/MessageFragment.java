/*
 * Shows the conversation list and routes actions on it. A tap opens ChatActivity, a long press
 * shows a popup menu with pin and delete entries, swipe buttons pin or delete directly, and the
 * custom action opens system messages. The list reloads through initDefault at view setup, when
 * the fragment is unhidden, in loadIfReady, and on a MessageEvent with what 257. initView fills
 * popMenuActions, every popup reuses it, and the pin label is reset for each conversation before
 * showing.
 */
package com.torteren.tximprojectnew.ui.modules.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.torteren.tximprojectnew.R;
import com.torteren.tximprojectnew.components.base.BaseFragment;
import com.torteren.tximprojectnew.ui.modules.chat.ChatActivity;
import com.torteren.tximprojectnew.ui.modules.chat.SystemMessagesActivity;
import com.tencent.qcloud.tim.uikit.component.action.PopDialogAdapter;
import com.tencent.qcloud.tim.uikit.component.action.PopMenuAction;
import com.tencent.qcloud.tim.uikit.component.eventbus.MessageEvent;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationLayout;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.tencent.qcloud.tim.uikit.utils.PopWindowUtil;

import app.ui.popup.PopupMenuHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MessageFragment extends BaseFragment {

    public static final String TAG = "MessageFragment";

    @BindView(R.id.conversation_layout)
    public ConversationLayout mConversationLayout;

    /**
     * Shared by every popup. It is empty until initPopMenuActions runs, and while it is empty
     * showPopMenu shows nothing.
     */
    public List<PopMenuAction> popMenuActions = new ArrayList<>();
    public ListView popMenuList;
    public PopDialogAdapter popDialogAdapter;
    public PopupWindow popupWindow;

    public PopupMenuHelper titleMenu;

    public static MessageFragment newInstance() {
        Bundle args = new Bundle();
        MessageFragment fragment = new MessageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_message;
    }

    // 跳转聊天界面
    private void openChat(final ConversationInfo info) {
        // The chat screen gets the conversation's id, group flag, title, conversation id and group
        // @ entries as a ChatInfo under "extra_chat_info".
        ChatInfo chatInfo = new ChatInfo(info.getId(), info.isGroup());
        chatInfo.setChatName(info.getTitle());
        chatInfo.setConversationID(info.getConversationId());
        chatInfo.setAtInfoList(info.getGroupAtInfoList());

        Intent intent = new Intent(getHostActivity(), ChatActivity.class);
        intent.putExtra("extra_chat_info", chatInfo);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private void handleSwipeAction(final View view, final int position, final int actionId,
                                   final ConversationInfo info) {
        // Swipe action id 0 pins and 1 deletes. Any other id only leads to the popup below.
        if(actionId == 0) {
            mConversationLayout.setConversationTop(position,info);
        } else if(actionId == 1) {
            mConversationLayout.deleteConversation(position,info);
        }
        // The popup is anchored at the item's left edge and vertical middle. For example, a view
        // at y 200 with height 80 gives y 240.
        showPopMenu(position,info,view.getX(), view.getY() + view.getHeight() / 2);
    }

    private void showPopMenu(final int position, final ConversationInfo conversationInfo, float x, float y) {
        if(popMenuActions == null || popMenuActions.size() == 0) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(getHostActivity());
        View popView = inflater.inflate(R.layout.pop_menu_layout, null);
        popMenuList = popView.findViewById(R.id.pop_menu_list);
        // The tapped row index pos picks the action from popMenuActions. It matches the row order
        // because the adapter is given that same list.
        popMenuList.setOnItemClickListener((AdapterView<?> parent, View view, int pos, long id) -> {
            PopMenuAction action = popMenuActions.get(pos);
            if (action.getActionClickListener() != null) {
                action.getActionClickListener().onActionClick(position, conversationInfo);
            }
            popupWindow.dismiss();
        });
        // The same action objects serve every popup, so the pin entry is relabelled for each
        // conversation: quit_chat_top when it is already pinned, otherwise chat_top.
        for (int i = 0; i < popMenuActions.size(); i++) {
            PopMenuAction action = popMenuActions.get(i);
            if(conversationInfo.isTop()) {
                if(action.getActionId() == R.id.conversation_sticky_top) {
                    action.setActionResId(R.string.quit_chat_top);
                }
            } else {
                if(action.getActionId() == R.id.conversation_sticky_top) {
                    action.setActionResId(R.string.chat_top);
                }
            }
        }
        popDialogAdapter = new PopDialogAdapter();
        popMenuList.setAdapter(popDialogAdapter);
        popDialogAdapter.setDataSource(popMenuActions);

        // The item listener and the delayed dismiss read this field when they run, so they act on
        // the most recently shown popup.
        popupWindow = PopWindowUtil.popupWindow(popView, mConversationLayout, (int) x, (int) y);
        // The popup closes by itself after 10000 ms, that is 10 seconds, if it is still open.
        mConversationLayout.postDelayed(() -> popupWindow.dismiss(), 10000);
    }

    private void showConversationMenu(final View view, final int position, final ConversationInfo conversationInfo) {
        showPopMenu(position,conversationInfo,view.getX(), view.getY() + view.getHeight() / 2);

    }

    //pop菜单的点击事件
    private void initPopMenuActions() {
        List<PopMenuAction> actions = new ArrayList<>();
        PopMenuAction action = new PopMenuAction(R.id.conversation_sticky_top);
        action.setActionResId(R.string.chat_top);
        // The listener gets the position and the conversation from showPopMenu's item handler. The
        // conversation arrives untyped and is cast back here.
        action.setActionClickListener((it, info) -> mConversationLayout.setConversationTop(it, (ConversationInfo) info));
        actions.add(action);

        action = new PopMenuAction(R.id.conversation_delete);
        action.setActionResId(R.string.chat_delete);
        action.setActionClickListener((it, info) ->mConversationLayout.deleteConversation(it, (ConversationInfo) info));
        actions.add(action);
        // Clearing before adding keeps repeated calls from duplicating menu entries.
        popMenuActions.clear();
        popMenuActions.addAll(actions);
    }

    private void initTitleBarListener() {
        // The click handler reads titleMenu, which initView creates before calling this method.
        mConversationLayout.getTitleBar().setOnRightClickListener(view -> {
            if (titleMenu.isShowing()) {
                titleMenu.dismiss();
            } else {
                titleMenu.show();
            }
        });

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This registration is paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // 从隐藏到显示则重新加载会话列表
        if (hidden == false) {
            mConversationLayout.initDefault();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent<?> event) {
        // Only events with what 257 reload the list. All others are ignored.
        if(event.getWhat() == 257) {
            mConversationLayout.initDefault();
        }
    }

    @Override
    public void initView(View v) {
        titleMenu = new PopupMenuHelper(getHostActivity(), mConversationLayout.getTitleBar(), 2);
        mConversationLayout.initDefault();

        mConversationLayout.getConversationList().setOnItemClickListener((view, position, conversationInfo) -> {
            openChat(conversationInfo);
        }); // 跳转聊天界面

        // showConversationMenu has the long-click listener's (view, position, info) shape, so it
        // is passed as a method reference.
        mConversationLayout.getConversationList().setOnItemLongClickListener(this::showConversationMenu);

        mConversationLayout.getConversationList().setOnItemSwipeClickListener((menuView, position, actionId, conversationInfo) -> {
            handleSwipeAction(menuView,position,actionId,conversationInfo);
        });

        mConversationLayout.setCustomActionListener(() -> SystemMessagesActivity.start(getContext()));
        initPopMenuActions();

        initTitleBarListener();
    }

    @Override
    public void loadIfReady(final boolean isVisible) {
        // mConversationLayout is bound only after the view exists, so the isViewCreated check
        // keeps a visibility change that comes earlier from reaching a null layout.
        if (isVisible && isViewCreated()) {
            mConversationLayout.initDefault();
        }
    }
}
