/*
 * Builds bottom popups that collect an SMS verification code, in two flows. In the remote-location
 * flow (allopatryVerify, buildAllopatryWindow), the logged-in user's phone is filled in and
 * locked, codes are sent through requestAllopatryCode, and the entered code goes back to the
 * caller's OnCloseListener. In the new-device flow (startVerify, buildPopupWindow), the popup
 * opens on the current top activity, codes are sent with requestVerifyCode, and the entered code
 * is written into the UserParams. That login is then resubmitted through requestVerifyLogin, whose
 * success is handed to LoginManagerKit. Each request calls the activity's showLoading before going
 * to UserAPI.
 */
package com.tencent.qcloud.tim.uikit.component.account;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dalnoza.rxhttp.callback.SimpleCallBack;
import com.dalnoza.rxhttp.exception.ApiException;
import com.dalnoza.rxhttp.model.BaseResult;
import com.dalnoza.rxhttp.model.StringResult;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.base.ActivityStackManager;
import com.tencent.qcloud.tim.uikit.base.TXBaseActivity;
import com.tencent.qcloud.tim.uikit.component.dialog.DimPopupWindow;
import com.tencent.qcloud.tim.uikit.component.dialog.OnCloseListener;
import com.tencent.qcloud.tim.uikit.component.network.api.UserAPI;
import com.tencent.qcloud.tim.uikit.component.network.request.UserParams;
import com.tencent.qcloud.tim.uikit.component.network.result.LoginResult;
import com.tencent.qcloud.tim.uikit.component.widgets.CodeCountDownTimer;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import app.extensions.ActivityUtilsKt;
import app.extensions.ContextUtilsKt;

public class LoginVerifyUtil {
    public static final int CODE_ALLOPATRY_VERIFY = 1008;
    public static final int CODE_LOGIN_VERIFY = 1009;

    /**
     * Shows the remote-location popup at the bottom of the activity's content view. If there is no
     * content view, the popup is built but never shown, so the listener is never called.
     */
    public static void allopatryVerify(@NonNull final TXBaseActivity activity, @NonNull final OnCloseListener<String> listener) {
        PopupWindow popupWindow = buildAllopatryWindow(activity, listener);
        ViewGroup root = ActivityUtilsKt.getContentView(activity);
        if (root != null) {
            popupWindow.showAtLocation(root, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * Returns the popup without showing it, so the caller chooses where to anchor it. The listener
     * runs only from the submit button; closing the popup by touching outside it does not call the
     * listener.
     */
    public static PopupWindow buildAllopatryWindow(@NonNull final TXBaseActivity activity, @NonNull final OnCloseListener<String> listener) {
        ViewGroup root = ActivityUtilsKt.getDecorView(activity);
        View content = ContextUtilsKt.inflate2(activity, R.layout.dialog_verification, root);
        PopupWindow popupWindow = new DimPopupWindow(content, activity);
        // Focusable and INPUT_METHOD_NEEDED let the code fields receive the soft keyboard.
        // ADJUST_RESIZE resizes the window so the fields stay above the keyboard.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setAnimationStyle(R.style.anim_menu_bottombar);
        TextView tvTitle = content.findViewById(R.id.verify_title);
        EditText etPhone = content.findViewById(R.id.verify_et_phone);
        EditText etCode = content.findViewById(R.id.verify_et_code);
        TextView tvSendCode = content.findViewById(R.id.verify_tv_send_code);

        tvTitle.setText(R.string.allopatry_verify);
        // The phone is filled in and locked only for a logged-in user. Otherwise the field stays
        // editable, but its text is never read, because the code request takes no phone argument.
        if (AccountManager.instance().isLogin()) {
            etPhone.setText(AccountManager.instance().getUserInfo().userPhone);
            etPhone.setEnabled(false);
        }
        // The countdown on the send button starts only after the server reports success; see
        // requestAllopatryCode.
        tvSendCode.setOnClickListener(v -> requestAllopatryCode(activity, tvSendCode));
        View btnSubmit = content.findViewById(R.id.verify_tv_submit);
        btnSubmit.setOnClickListener(v -> {
            // An empty code shows a hint toast and keeps the popup open.
            if (TextUtils.isEmpty(etCode.getText())) {
                ToastUtil.toastShortMessage(R.string.input_hint_verify_code);
            } else {
                // The code reaches the listener with false as the second argument, before the
                // popup is dismissed.
                listener.onClose(etCode.getText().toString(), false);
                popupWindow.dismiss();
            }
        });
        return popupWindow;
    }

    public static PopupWindow buildPopupWindow(@NonNull final TXBaseActivity activity, @NonNull final UserParams params) {
        ViewGroup root = ActivityUtilsKt.getDecorView(activity);
        View content = ContextUtilsKt.inflate2(activity, R.layout.dialog_verification, root);
        PopupWindow popupWindow = new DimPopupWindow(content, activity);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setAnimationStyle(R.style.anim_menu_bottombar);
        TextView tvTitle = content.findViewById(R.id.verify_title);
        EditText etPhone = content.findViewById(R.id.verify_et_phone);
        EditText etCode = content.findViewById(R.id.verify_et_code);
        TextView tvSendCode = content.findViewById(R.id.verify_tv_send_code);

        tvTitle.setText(R.string.new_device_verify);
        // The phone shown is the username stored in the login params.
        etPhone.setText(params.getUsername());
        tvSendCode.setOnClickListener(v -> {
            // The countdown starts at once on click, before the request returns: 60 * 1000 ms in
            // total with 1000 ms ticks, so 60 one-second ticks on tvSendCode.
            CodeCountDownTimer timer = new CodeCountDownTimer(activity, 60 * 1000, 1000, tvSendCode);
            timer.start();
            requestVerifyCode(activity, params.getUsername());
        });
        View btnSubmit = content.findViewById(R.id.verify_tv_submit);
        btnSubmit.setOnClickListener(v -> {
            if (TextUtils.isEmpty(etCode.getText())) {
                ToastUtil.toastShortMessage(R.string.input_hint_verify_code);
            } else {
                // The code is stored on the same params object, which is then resent as the login
                // request after the popup closes.
                params.setVerifyCode(etCode.getText().toString());
                popupWindow.dismiss();
                requestVerifyLogin(activity, params);
            }
        });
        return popupWindow;
    }

    /**
     * Requests a remote-location SMS code. On error it hides loading and shows a generic network
     * toast.
     */
    public static void requestAllopatryCode(@NonNull TXBaseActivity activity, TextView tvSendCode) {
        activity.showLoading();
        UserAPI.allopatrySMS(new SimpleCallBack<StringResult>() {
            @Override
            public void onErrorImpl(ApiException error) {
                super.onErrorImpl(error);
                activity.hideLoading();
                ToastUtil.toastLongMessage(R.string.msg_network_error);
            }

            @Override
            public void onSuccessImpl(StringResult result) {
                super.onSuccessImpl(result);
                activity.hideLoading();
                // The server's message is shown whether or not the result is a success. Only a
                // success starts the 60-second countdown on tvSendCode.
                ToastUtil.toastLongMessage(result.msg);
                if (result.isSuccess()) {
                    CodeCountDownTimer timer = new CodeCountDownTimer(activity, 60 * 1000, 1000, tvSendCode);
                    timer.start();
                }
            }
        });
    }

    /**
     * Requests a login SMS code for the username. Loading is hidden in both callbacks, and on
     * success the server message is shown.
     */
    public static void requestVerifyCode(@NonNull TXBaseActivity activity, String username) {
        activity.showLoading();
        UserAPI.loginSMS(username, new SimpleCallBack<StringResult>() {
            @Override
            public void onErrorImpl(ApiException error) {
                super.onErrorImpl(error);
                activity.hideLoading();
                ToastUtil.toastLongMessage(R.string.msg_network_error);
            }

            @Override
            public void onSuccessImpl(StringResult result) {
                super.onSuccessImpl(result);
                activity.hideLoading();
                ToastUtil.toastShortMessage(result.msg);
            }
        });
    }

    /**
     * Resubmits the login with the params, which now carry the verify code. Errors hide loading
     * and toast; a success result goes to LoginManagerKit.onLogin together with the same params.
     */
    public static void requestVerifyLogin(@NonNull TXBaseActivity activity, @NonNull UserParams params) {
        activity.showLoading();
        UserAPI.login(params, new SimpleCallBack<BaseResult<LoginResult>>() {
            @Override
            public void onErrorImpl(ApiException error) {
                super.onErrorImpl(error);
                activity.hideLoading();
                ToastUtil.toastLongMessage(R.string.msg_network_error);
            }

            @Override
            public void onSuccessImpl(BaseResult<LoginResult> result) {
                super.onSuccessImpl(result);
                LoginManagerKit.instance().onLogin(result, params);
            }
        });
    }

    /**
     * Opens the new-device popup on whichever activity is on top of the stack. Nothing is shown
     * when that activity is not a TXBaseActivity, is finishing, or has no content view.
     */
    public static void startVerify(UserParams params) {
        Activity activity = ActivityStackManager.getInstance().getCurrentActivity();
        if (activity instanceof TXBaseActivity && !activity.isFinishing()) {
            PopupWindow popupWindow = buildPopupWindow((TXBaseActivity) activity, params);
            ViewGroup root = ActivityUtilsKt.getContentView(activity);
            if (root != null) {
                popupWindow.showAtLocation(root, Gravity.BOTTOM, 0, 0);
            }
        }
    }
}
