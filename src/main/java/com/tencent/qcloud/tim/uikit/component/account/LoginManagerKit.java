/*
 * A singleton that runs the login flow. autoLogin or login asks the server for credentials,
 * onLogin stores them in AccountManager and signs in to TUIKit, and onNextStep tells observers and
 * either routes to the main screen or logs out. isLogining is set when an attempt starts and
 * cleared on every end path, so overlapping attempts are dropped. A non-null params marks an
 * explicit login, whose failures go to mLoginFailedCallback or a verification flow, while
 * auto-login failures end in logout.
 */
package com.tencent.qcloud.tim.uikit.component.account;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.dalnoza.rxhttp.callback.SimpleCallBack;
import com.dalnoza.rxhttp.exception.ApiException;
import com.dalnoza.rxhttp.model.BaseResult;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.ActivityStackManager;
import com.tencent.qcloud.tim.uikit.base.TXApplication;
import com.tencent.qcloud.tim.uikit.component.eventbus.MessageEventHelper;
import com.tencent.qcloud.tim.uikit.component.network.api.UserAPI;
import com.tencent.qcloud.tim.uikit.component.network.request.UserParams;
import com.tencent.qcloud.tim.uikit.component.network.result.LoginResult;
import com.tencent.qcloud.tim.uikit.component.router.RouteDistributor;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class LoginManagerKit {

    /**
     * onNextStep's switch has no case for NEXT_WAITING, so that flag would only notify observers.
     */
    public static final int NEXT_WAITING = 0;
    public static final int NEXT_TO_MAIN = 1;
    public static final int NEXT_TO_LOGIN = 2;
    public static final int NEXT_RELOGIN = 3;

    @IntDef({NEXT_WAITING, NEXT_TO_MAIN, NEXT_TO_LOGIN, NEXT_RELOGIN})
    @Retention(RetentionPolicy.SOURCE)
    public @interface NextFlag {
    }

    /**
     * Checked at the start of autoLogin and login, so a second call made while an attempt is
     * running returns without any callback.
     */
    public volatile boolean isLogining = false;
    public int mNextFlag = NEXT_WAITING;

    public final List<AccountObserver> mObservers = new ArrayList<>();
    /**
     * The caller of the explicit login in progress; told when that login fails.
     */
    public LoginFailedCallback mLoginFailedCallback;

    private LoginManagerKit() {
    }

    public static class InstanceHolder {
        public static final LoginManagerKit INSTANCE = new LoginManagerKit();
    }

    public static LoginManagerKit instance() {
        return InstanceHolder.INSTANCE;
    }

    public void registerAccountObserver(AccountObserver observer) {
        // An observer that is already registered, judged by equals, is not added again.
        if (observer != null && !mObservers.contains(observer)) {
            mObservers.add(observer);
        }
    }

    public void unregisterAccountObserver(AccountObserver observer) {
        // Passing null removes every observer.
        if (observer != null) {
            mObservers.remove(observer);
        } else {
            mObservers.clear();
        }
    }

    /**
     * Silent login with params null. Any failure ends in NEXT_RELOGIN, which logs out.
     */
    public void autoLogin() {
        if (isLogining) return;
        isLogining = true;

        UserAPI.getUserSig(new SimpleCallBack<BaseResult<LoginResult>>() {
            @Override
            public void onSuccessImpl(BaseResult<LoginResult> result) {
                super.onSuccessImpl(result);
                onLogin(result, null);
            }

            @Override
            public void onErrorImpl(ApiException error) {
                super.onErrorImpl(error);
                onLogin(null, null);
            }
        });
    }

    public void login(@NonNull UserParams params, LoginFailedCallback callback) {
        if (isLogining) return;
        isLogining = true;
        // The callback stays stored after the attempt ends, until the next login call replaces it.
        mLoginFailedCallback = callback;

        UserAPI.login(params, new SimpleCallBack<BaseResult<LoginResult>>() {

            @Override
            public void onSuccessImpl(BaseResult<LoginResult> result) {
                super.onSuccessImpl(result);
                onLogin(result, params);
            }

            @Override
            public void onErrorImpl(ApiException error) {
                super.onErrorImpl(error);
                // A network error never reaches onLogin, so this path clears the flag, stops the
                // loading UI and reports the ApiException code itself.
                isLogining = false;
                MessageEventHelper.onStopLoading();
                ToastUtil.toastLongMessage(R.string.msg_network_error);
                onLoginFailed(error.getCode());
            }
        });
    }

    private void onLoginFailed(int apiCode) {
        if (mLoginFailedCallback != null) {
            mLoginFailedCallback.onFailed(apiCode);
        }
    }

    public void logout(@NonNull Context context) {
        if (mObservers.size() > 0) {
            for (AccountObserver observer : mObservers) {
                observer.onLogout();
            }
        }

        // Observers run before AccountManager clears the account, so they can still read the
        // account data.
        AccountManager.instance().onLogout();

        TUIKit.unInit();

        RouteDistributor.navigateToLogin(context);
        ActivityStackManager.getInstance().finishAllActivities();
    }

    public void onLogin(@Nullable BaseResult<LoginResult> result, @Nullable UserParams params) {
        // Covers a network error (null), a server-side failure, and a success with no data.
        if (result == null || !result.isSuccess() || result.data == null) {
            isLogining = false;
            if (result != null) {
                ToastUtil.toastLongMessage(result.msg);
                // Codes 1009 and 1008 start verification only with params; an auto-login has none
                // and falls to the relogin below. The return skips that relogin.
                if (result.code == LoginVerifyUtil.CODE_LOGIN_VERIFY && params != null) {
                    MessageEventHelper.onStopLoading();
                    LoginVerifyUtil.startVerify(params);
                    return;
                } else if (result.code == LoginVerifyUtil.CODE_ALLOPATRY_VERIFY && params != null) {
                    MessageEventHelper.onStopLoading();
                    LoginVerifyUtil.startVerify(params);
                    return;
                }
            } else {
                ToastUtil.toastLongMessage(R.string.msg_network_error);
            }

            // login passes only non-null results to onLogin, so result.code is set when params is
            // present.
            if (params == null) {
                onNextStep(NEXT_RELOGIN);
            } else {
                MessageEventHelper.onStopLoading();
                onLoginFailed(result.code);
            }
            return;
        }

        // Credentials and the token header are saved before the IM sign-in, which uses the TX code
        // and user signature from the same result.
        AccountManager.instance().onLogin(result.data);

        String userSig = result.data.getUserSig();

        String txCode = result.data.getTXCode();
        TUIKit.login(txCode, userSig, new V2TIMValueCallback<Object>() {
            @Override
            public void onError(int code, String message) {
                //登录失败
                isLogining = false;
                // An IM sign-in failure follows the same split as a server failure: auto-login
                // logs out, and explicit login reports the IM error code.
                if (params == null) {
                    onNextStep(NEXT_RELOGIN);
                } else {
                    MessageEventHelper.onStopLoading();
                    onLoginFailed(code);
                }
            }
            @Override
            public void onSuccess(Object data) {
                //登录成功
                isLogining = false;
                // The profile is fetched in the background, and navigation does not wait for it.
                AccountManager.instance().updateUserInfo();
                onNextStep(NEXT_TO_MAIN);
            }
        });
    }

    public void setNextFlag(@NextFlag int flag) {
        mNextFlag = flag;
    }

    private void onNextStep(@NextFlag int flag) {
        // The switch below reads the field, so it must be set first.
        mNextFlag = flag;

        MessageEventHelper.onStopLoading();

        // Observers get true only when routing to the main screen; a relogin reports false.
        boolean isLoginMain = flag == NEXT_TO_MAIN;
        if (mObservers.size() > 0) {
            for (AccountObserver observer : mObservers) {
                observer.onLogin(isLoginMain);
            }
        }

        // With no activity on top, the application context is used for navigation, and the finish
        // step below is skipped.
        Context context = ActivityStackManager.getInstance().getCurrentActivity();
        if (context == null) {
            context = TXApplication.getAppContext();
        }
        final Context finalContext = context;

        switch (mNextFlag) {
            case NEXT_TO_MAIN:
                // 跳转主页
                RouteDistributor.navigateToMain(context, new NavCallback() {
                    @Override
                    public void onArrival(Postcard postcard) {
                        // 结束当前Activity
                        Class<?> dest = postcard.getDestination();
                        // Example: if the current screen is the login activity and the destination
                        // is the main activity, the destination is not assignable from it, so the
                        // current screen is finished. If the current activity already has the
                        // destination's class or a subclass of it, it is kept.
                        boolean isNotActivity = !(finalContext instanceof Activity)
                            || dest.isAssignableFrom(finalContext.getClass());
                        if (!isNotActivity) {
                            ((Activity) finalContext).finish();
                        }
                    }
                });
                break;
            case NEXT_TO_LOGIN:
                // 跳转登录页面
                RouteDistributor.navigateToLogin(context, new NavCallback() {
                    @Override
                    public void onArrival(Postcard postcard) {
                        // 结束当前Activity
                        Class<?> dest = postcard.getDestination();
                        boolean isNotActivity = !(finalContext instanceof Activity)
                            || dest.isAssignableFrom(finalContext.getClass());
                        if (!isNotActivity) {
                            ((Activity) finalContext).finish();
                        }
                    }
                });
                break;
            case NEXT_RELOGIN:
                // A relogin means a full logout, which clears the saved token and TX code and
                // routes to the login screen.
                logout(context);
                break;
        }
    }

    /**
     * Receives either the server's code, the ApiException code, or the IM error code from a failed
     * explicit login.
     */
    public interface LoginFailedCallback {
        void onFailed(int apiCode);
    }
}
