/*
 * Reacts to IM SDK events for the signed-in account. When the user is forced offline or the user
 * signature expires, it shows a toast and logs out through LoginManagerKit. New messages are
 * checked for system events, which are forwarded as sticky EventBus events.
 */
package com.tencent.qcloud.tim.uikit.component.account;

import android.app.Activity;
import android.content.Context;

import com.tencent.imsdk.v2.V2TIMElem;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.base.ActivityStackManager;
import com.tencent.qcloud.tim.uikit.base.IMEventListener;
import com.tencent.qcloud.tim.uikit.base.TXApplication;
import com.tencent.qcloud.tim.uikit.component.eventbus.EventConstants;
import com.tencent.qcloud.tim.uikit.component.eventbus.MessageEvent;
import com.tencent.qcloud.tim.uikit.modules.message.CustomMessageHelper;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;

public class MyAccountListener extends IMEventListener {
    @Override
    public void onForceOffline() {
        ToastUtil.toastLongMessage(R.string.msg_force_offline);
        Activity top = ActivityStackManager.getInstance().getCurrentActivity();
        // Falls back to the application context when there is no top activity or it is finishing,
        // so logout always receives a usable context.
        Context context = (top == null || top.isFinishing()) ? TXApplication.getAppContext() : top;
        LoginManagerKit.instance().logout(context);
    }

    @Override
    public void onUserSigExpired() {
        ToastUtil.toastLongMessage(R.string.msg_usersig_expired);
        Activity top = ActivityStackManager.getInstance().getCurrentActivity();
        // Same context choice as in onForceOffline.
        Context context = (top == null || top.isFinishing()) ? TXApplication.getAppContext() : top;
        LoginManagerKit.instance().logout(context);
    }

    /**
     * A text message carrying the apply counts (xiaoxileixing 1) goes to the Contacts badge as a
     * sticky event; custom messages use type 1 for red packets.
     */
    @Override
    public void onNewMessage(V2TIMMessage message) {
        // Only text-element messages that CustomMessageHelper marks as system events are
        // forwarded. A sticky post lets a subscriber that registers later still receive the latest
        // unread-apply event.
        MessageInfo info = MessageInfoUtil.createMessageInfo(message);
        if (info != null && message.getElemType() == V2TIMElem.V2TIM_ELEM_TYPE_TEXT && CustomMessageHelper.isSystemEvent(info)) {
            EventBus.getDefault().postSticky(MessageEvent.obtain(EventConstants.CODE_UNREAD_APPLY, CustomMessageHelper.fromSystemEvent(info)));
        }
    }
}
