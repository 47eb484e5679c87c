/*
 * A process-wide holder for the signed-in account. The token and TX code are saved in PrefsStore,
 * while the user profile is kept in memory only. init restores the two strings at startup, onLogin
 * saves new values and adds the token as a common EasyHttp header, and onLogout clears memory,
 * prefs and header. In this class only onLogin sets isLogin, so after a restart isLogin() stays
 * false until a login runs, even though the token is restored. updateUserInfo and loadUserInfo
 * fill mUserInfo from the server, and the profile getters return null or 0 until it arrives.
 */
package com.tencent.qcloud.tim.uikit.component.account;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.dalnoza.rxhttp.EasyHttp;
import com.dalnoza.rxhttp.callback.SimpleCallBack;
import com.dalnoza.rxhttp.exception.ApiException;
import com.dalnoza.rxhttp.model.BaseResult;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.bean.UserInfo;
import com.tencent.qcloud.tim.uikit.component.network.api.UserAPI;
import com.tencent.qcloud.tim.uikit.component.network.result.LoginResult;

import app.device.PrefsStore;

public class AccountManager {
    public static final String TAG = "AccountManager";

    public UserInfo mUserInfo;
    public String mUserToken;

    public String mTXCode;

    public boolean isLogin;

    private AccountManager() {
    }

    /**
     * The JVM initialises this holder class on the first call to instance(), so the singleton is
     * created once and only when it is first needed.
     */
    public static final class InstanceHolder {
        public static final AccountManager INSTANCE = new AccountManager();
    }

    public static AccountManager instance() {
        return InstanceHolder.INSTANCE;
    }

    public void init() {
        // The empty-string defaults keep these fields non-null after init, though onLogout later
        // sets them to null.
        mUserToken = PrefsStore.getString("key_user_token", "");
        mTXCode = PrefsStore.getString("key_user_tx_code", "");
    }

    public boolean isLogin() {
        // Both the flag and a non-empty TX code are needed, so a login that gave no TX code and
        // none saved before still counts as logged out.
        return isLogin && !TextUtils.isEmpty(mTXCode);
    }

    public String getUserId() {
        if (mUserInfo != null) {
            return mUserInfo.id;
        }
        return null;
    }

    public String getUserToken() {
        return mUserToken;
    }

    public String getUsername() {
        if (mUserInfo != null) {
            // The display name is the nickname, or userCode when the nickname is empty.
            return !TextUtils.isEmpty(mUserInfo.nickname) ? mUserInfo.nickname : mUserInfo.userCode;
        }
        return null;
    }

    public String getTXCode() {
        return mTXCode;
    }

    public UserInfo getUserInfo() {
        return mUserInfo;
    }

    public float getMoney() {
        if (mUserInfo != null) {
            return mUserInfo.money;
        }
        return 0;
    }

    public String getAvatarUrl() {
        if (mUserInfo != null && !TextUtils.isEmpty(mUserInfo.avatarUrl)) {
            return mUserInfo.avatarUrl;
        }
        return null;
    }

    public void onLogin(LoginResult loginResult) {
        // Only non-empty values overwrite, so a login result without a token keeps the old token
        // and header. The header makes later EasyHttp requests carry "Token".
        if (!TextUtils.isEmpty(loginResult.getToken())) {
            mUserToken = loginResult.getToken();
            PrefsStore.putString("key_user_token", loginResult.getToken());

            EasyHttp.getInstance().getCommonHeaders().put("Token", loginResult.getToken());
        }

        if (!TextUtils.isEmpty(loginResult.getTXCode())) {
            mTXCode = loginResult.getTXCode();
            PrefsStore.putString("key_user_tx_code", loginResult.getTXCode());
        }

        // Set even when the result had neither a token nor a TX code.
        isLogin = true;
    }

    public void onLogout() {
        isLogin = false;
        mUserInfo = null;
        mUserToken = null;
        mTXCode = null;
        PrefsStore.remove("key_user_token");
        PrefsStore.remove("key_user_tx_code");

        // Removing the common header makes later requests go out without a token.
        EasyHttp.getInstance().getCommonHeaders().remove("Token");
    }

    public void updateUserInfo() {
        UserAPI.requestUserInfo(new SimpleCallBack<BaseResult<UserInfo>>() {
            @Override
            public void onSuccessImpl(BaseResult<UserInfo> result) {
                super.onSuccessImpl(result);
                // Failures and errors are ignored here and leave the previous mUserInfo as it was.
                if (result.isSuccess() && result.data != null) {
                    mUserInfo = result.data;
                }
            }
        });
    }

    /**
     * Unlike updateUserInfo, this reports the outcome: on failure, onError gets TAG together with
     * the server or ApiException code and message.
     */
    public void loadUserInfo(@NonNull IUIKitCallBack<UserInfo> callBack) {
        UserAPI.requestUserInfo(new SimpleCallBack<BaseResult<UserInfo>>() {
            @Override
            public void onSuccessImpl(BaseResult<UserInfo> result) {
                super.onSuccessImpl(result);
                if (result.isSuccess() && result.data != null) {
                    mUserInfo = result.data;
                    callBack.onSuccess(mUserInfo);
                } else {
                    callBack.onError(TAG, result.code, result.msg);
                }
            }

            @Override
            public void onErrorImpl(ApiException error) {
                super.onErrorImpl(error);
                callBack.onError(TAG, error.getCode(), error.getMessage());
            }
        });
    };
}
