/*
 * Hosts one ChatFragment inside a container layout and decides which conversation it shows. The
 * static starters put a ChatInfo under "extra_chat_info". Both initData and onNewIntent send the
 * intent through handleIntent, where an offline push message can replace that ChatInfo. A fresh
 * fragment is created only when the IM SDK reports a logged-in state. Activity results are passed
 * on to the current fragment, which is how the member picker's reply reaches the chat.
 */
package com.torteren.tximprojectnew.ui.modules.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.torteren.tximprojectnew.R;
import com.torteren.tximprojectnew.components.base.BaseActivity;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.base.OfflineMessageBean;

import im.push.OfflineMessageUtil;

@Route(path = "/app/chat")
public class ChatActivity extends BaseActivity {

    /**
     * Replaced on every successful handleIntent and null until then, so onActivityResult has to
     * check it.
     */
    public ChatFragment chatFragment;

    @Override
    public int getLayoutId() {
        return R.layout.layout_container;
    }

    public static void start(Context context, ChatInfo chatInfo) {
        Intent starter = new Intent(context, ChatActivity.class);
        starter.putExtra("extra_chat_info", chatInfo);
        // NEW_TASK lets callers pass a Context that is not an activity, such as the application.
        starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(starter);
    }

    public static void startWithIdAndType(Context context, String id, int type) {
        Intent starter = new Intent(context, ChatActivity.class);
        starter.putExtra("extra_chat_info", new ChatInfo(id, type));
        starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(starter);
    }

    @Override
    public void initData() {
        handleIntent(getIntent());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (chatFragment != null) {
            // Results of activities started from the host arrive here first, for example request
            // 33 from MemberSelectActivity. The fragment only sees them through this call.
            chatFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {

        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            handleInvalidIntent();
            return;
        }

        // A push-notification intent wins: its sender and chat type replace any ChatInfo already
        // in the extras, under the same key the fragment reads.
        OfflineMessageBean data = OfflineMessageUtil.getOfflineMessage(intent);
        if (data != null){
            ChatInfo chatInfo = new ChatInfo(data.sender, data.chatType);
            bundle.putSerializable("extra_chat_info", chatInfo);
        } else {
            ChatInfo chatInfo = (ChatInfo) bundle.getSerializable("extra_chat_info");
            if (chatInfo == null){
                handleInvalidIntent();
                return;
            }
        }

        V2TIMManager v2TIMManager = V2TIMManager.getInstance();
        // Without a login no fragment is created, and the bundle goes to handleNotLoggedIn
        // instead.
        if (v2TIMManager.getLoginStatus() == V2TIMManager.V2TIM_STATUS_LOGINED){
            chatFragment = new ChatFragment();
            chatFragment.setArguments(bundle);
            // commitAllowingStateLoss lets the swap go through even when a new intent arrives
            // after the activity state has been saved.
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, chatFragment).commitAllowingStateLoss();
        } else {
            handleNotLoggedIn(bundle);
        }

    }
}
