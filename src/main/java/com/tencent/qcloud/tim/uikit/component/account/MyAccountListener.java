package com.tencent.qcloud.tim.uikit.component.account;

import android.app.Activity;
import android.content.Context;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.base.ActivityStackManager;
import com.tencent.qcloud.tim.uikit.base.IMEventListener;
import com.tencent.qcloud.tim.uikit.base.TXApplication;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

/**
 * Both events show a toast and then log out.
 */
public class MyAccountListener extends IMEventListener {
    @Override
    public void onForceOffline() {
        ToastUtil.toastLongMessage(R.string.msg_force_offline);
        Activity top = ActivityStackManager.getInstance().getCurrentActivity();
        // Falls back to the application context, so logout never receives a missing or finishing
        // activity.
        Context context = (top == null || top.isFinishing()) ? TXApplication.getAppContext() : top;
        LoginManagerKit.instance().logout(context);
    }

    @Override
    public void onUserSigExpired() {
        ToastUtil.toastLongMessage(R.string.msg_usersig_expired);
        Activity top = ActivityStackManager.getInstance().getCurrentActivity();
        Context context = (top == null || top.isFinishing()) ? TXApplication.getAppContext() : top;
        LoginManagerKit.instance().logout(context);
    }
}
