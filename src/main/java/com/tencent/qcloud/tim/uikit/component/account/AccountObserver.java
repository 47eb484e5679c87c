package com.tencent.qcloud.tim.uikit.component.account;

/**
 * Callbacks that LoginManagerKit sends to registered observers when a login attempt ends and when
 * the user logs out.
 */
public interface AccountObserver {

    void onLogin(boolean isNormalLogin);

    void onLogout();
}
