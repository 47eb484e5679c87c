/*
 * Runs two flows that both use a phone number and an SMS code. In flow 1 the user resets the login
 * password. In flow 2 the user verifies a phone before setting or changing the payment password.
 * The page type comes from the intent and is stored in pageType, and the choices made in initData,
 * onViewClicked and the request methods all depend on it. Each request shows a loading indicator
 * and hides it in both callbacks. A successful code request starts a 60-second countdown on the
 * get-code view. In flow 2, a successful verification opens ModifyPayPassActivity and then closes
 * this page.
 */
package com.torteren.tximprojectnew.ui.modules.mine;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalnoza.rxhttp.callback.SimpleCallBack;
import com.dalnoza.rxhttp.exception.ApiException;
import com.dalnoza.rxhttp.model.StringResult;
import com.torteren.tximprojectnew.R;
import com.torteren.tximprojectnew.components.base.BaseActivity;
import com.tencent.qcloud.tim.uikit.bean.LocalUserInfo;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.account.AccountManager;
import com.tencent.qcloud.tim.uikit.component.network.api.UserAPI;
import com.tencent.qcloud.tim.uikit.component.network.request.UserParams;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import com.tencent.qcloud.tim.uikit.component.widgets.CodeCountDownTimer;
import app.common.base.utils.MobileUtils;

/**
 * 忘记密码
 */
public class PersonForgetPasswordActivity extends BaseActivity {

    /**
     * This is the extra key for the payment password state: 1 means a password already exists and
     * will be changed, and any other value means it will be set. startWithTypes writes this key
     * and initData reads it.
     */
    public static final String EXTRA_PAYPASS_STATE = "extra_paypass_state";

    @BindView(R.id.forget_title_bar)
    public TitleBarLayout mTitleBar;
    @BindView(R.id.tv_find_info_pwd)
    public TextView tvFindInfoPwd;
    @BindView(R.id.et_forget_phone)
    public EditText etForgetPhone;
    @BindView(R.id.et_forget_verification_code)
    public EditText etForgetVerificationCode;
    @BindView(R.id.tv_get_code_forget)
    public TextView tvGetCodeForget;
    @BindView(R.id.et_password_forget)
    public EditText etPasswordForget;
    @BindView(R.id.forget_btn)
    public TextView forgetBtn;

    /**
     * Any value other than 1 or 2 leaves the layout's default texts in place and makes the confirm
     * button do nothing. The get-code button still falls through to sendResetCode in that case.
     */
    public int pageType;//1：重置密码页面，2：设置或者修改支付密码

    @Override
    public int getLayoutId() {
        return R.layout.new_activity_forget_password;
    }

    @Override
    public void initData() {
        // The type defaults to 1 when the extra is missing, so a plain intent opens the login
        // password reset flow.
        pageType = getIntent().getIntExtra("extra_type_int", 1);
        // The state is only read when pageType is 2, and it defaults to 0, which means set rather
        // than change.
        int payPasswordState = getIntent().getIntExtra(EXTRA_PAYPASS_STATE, 0);
        if (pageType == 1) {
            mTitleBar.setTitle(R.string.retrieve_password);
            tvFindInfoPwd.setText(R.string.enter_info_retrieve_pwd);
            etForgetPhone.setHint(R.string.input_hint_mobile_number);
            etForgetVerificationCode.setHint(R.string.input_hint_verify_code);
            etPasswordForget.setHint(R.string.input_hint_new_password);
            forgetBtn.setText(R.string.sure);
            tvGetCodeForget.setVisibility(View.VISIBLE);
            // Only flow 1 shows the new-password field. Flow 2 hides it because the new payment
            // password is entered on the next screen.
            etPasswordForget.setVisibility(View.VISIBLE);
        } else if (pageType == 2) {
            tvGetCodeForget.setVisibility(View.VISIBLE);
            // For example, startWithTypes(ctx, 2, 1) lands here and shows the change titles. Any
            // other state takes the set branch below. The two branches differ only in their title
            // and button text.
            if (payPasswordState == 1) {
                mTitleBar.setTitle(R.string.modify_payment_pwd);
                tvFindInfoPwd.setText(R.string.enter_info_modify_pwd);
                etForgetPhone.setHint(R.string.input_hint_mobile_number);
                etForgetVerificationCode.setHint(R.string.input_hint_verify_code);
                forgetBtn.setText(R.string.modify_payment_pwd);
                etPasswordForget.setVisibility(View.GONE);
            } else {//初始状态，忘记支付密码
                mTitleBar.setTitle(R.string.setting_payment_pwd);
                tvFindInfoPwd.setText(R.string.enter_info_modify_pwd);
                etForgetPhone.setHint(R.string.input_hint_mobile_number);
                etForgetVerificationCode.setHint(R.string.input_hint_verify_code);
                forgetBtn.setText(R.string.setting_payment_pwd);
                etPasswordForget.setVisibility(View.GONE);
            }
        }
        // The phone field is filled in from the saved user when one is stored. If no user is
        // stored, the field is left for the user to type in.
        LocalUserInfo userInfo = AccountManager.instance().getUserInfo();
        if (userInfo != null) {
            etForgetPhone.setText(userInfo.userPhone);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the page at once and consumes the key. A request still in flight keeps its
        // callbacks, which call finish on this activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @OnClick({R.id.forget_btn, R.id.tv_get_code_forget})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.forget_btn:
                // Checks run in order, and the first failure shows a toast and returns. The order
                // is empty phone, malformed phone, empty code and then empty password. Flow 2 runs
                // the same checks except the password check.
                if (pageType == 1) {
                    String mobile = etForgetPhone.getText().toString().trim();
                    //合法性校验
                    if (mobile.isEmpty()) {
                        ToastUtil.toastShortMessage(R.string.input_hint_mobile_number);
                        return;
                    }
                    if (MobileUtils.isNotMobileNumber(mobile)) {
                        ToastUtil.toastShortMessage(R.string.input_msg_mobile_number);
                        return;
                    }
                    if (etForgetVerificationCode.getText().toString().trim().isEmpty()) {
                        ToastUtil.toastShortMessage(R.string.input_hint_verify_code);
                        return;
                    }
                    if (etPasswordForget.getText().toString().trim().isEmpty()) {
                        ToastUtil.toastShortMessage(R.string.input_hint_password);
                        return;
                    }
                    submitModifyPassword();
                } else if (pageType == 2) {
                    String mobile = etForgetPhone.getText().toString().trim();
                    //合法性校验
                    if (mobile.isEmpty()) {
                        ToastUtil.toastShortMessage(R.string.input_hint_mobile_number);
                        return;
                    }
                    if (MobileUtils.isNotMobileNumber(mobile)) {
                        ToastUtil.toastShortMessage(R.string.input_msg_mobile_number);
                        return;
                    }
                    if (etForgetVerificationCode.getText().toString().trim().isEmpty()) {
                        ToastUtil.toastShortMessage(R.string.input_hint_verify_code);
                        return;
                    }
                    verifyPayPassword();
                }
                break;
            case R.id.tv_get_code_forget:
                // Requesting a code only checks the phone. The request type follows pageType, so
                // type 2 asks for a payment password code and every other type asks for a reset
                // code.
                String mobile = etForgetPhone.getText().toString().trim();
                //合法性校验
                if (mobile.isEmpty()) {
                    ToastUtil.toastShortMessage(R.string.input_hint_mobile_number);
                    return;
                }
                if (MobileUtils.isNotMobileNumber(mobile)) {
                    ToastUtil.toastShortMessage(R.string.input_msg_mobile_number);
                    return;
                }
                if (pageType == 2) {
                    sendPayPassCode();
                } else {
                    sendResetCode();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 提交修改密码
     */
    private void submitModifyPassword() {
        showLoading();
        // The trimmed text is read again from the fields at send time, not passed in from the
        // checks above.
        UserAPI.modifyPassword(UserParams.modifyPwd(etForgetPhone.getText().toString().trim(), etPasswordForget.getText().toString().trim(), etForgetVerificationCode.getText().toString().trim()), new SimpleCallBack<StringResult>() {
            @Override
            public void onErrorImpl(ApiException exception) {
                // The parent callback runs first, and then the indicator is hidden. Any failure
                // shows the same generic network error text, and the page stays open with its
                // input so the user can retry.
                super.onErrorImpl(exception);
                hideLoading();
                ToastUtil.toastLongMessage(R.string.msg_network_error);
            }

            @Override
            public void onSuccessImpl(StringResult stringResult) {
                super.onSuccessImpl(stringResult);
                hideLoading();
                // The server's message is shown whether the request worked or not. The page closes
                // only when the result reports success.
                ToastUtil.toastLongMessage(stringResult.msg);
                if (stringResult.isSuccess()) {
                    finish();
                }
            }
        });
    }

    /**
     * 发送验证码
     */
    private void sendResetCode() {
        showLoading();
        UserAPI.modifyPasswordSMS(etForgetPhone.getText().toString().trim(), new SimpleCallBack<StringResult>() {
            @Override
            public void onErrorImpl(ApiException exception) {
                super.onErrorImpl(exception);
                hideLoading();
                ToastUtil.toastLongMessage(R.string.msg_network_error);
            }

            @Override
            public void onSuccessImpl(StringResult stringResult) {
                super.onSuccessImpl(stringResult);
                hideLoading();
                ToastUtil.toastShortMessage(stringResult.msg);
                if (stringResult.isSuccess()) {
                    // The timer runs for 60 × 1000 = 60000 ms with a tick every 1000 ms, which
                    // gives sixty one-second ticks. It is started only after the server accepts
                    // the request.
                    new CodeCountDownTimer(PersonForgetPasswordActivity.this, 60 * 1000, 1000, tvGetCodeForget).start();
                }
            }
        });
    }

    /**
     * 发送验证码
     */
    private void sendPayPassCode() {
        showLoading();
        UserAPI.settingPayPassSMS(etForgetPhone.getText().toString().trim(), new SimpleCallBack<StringResult>() {
            @Override
            public void onErrorImpl(ApiException exception) {
                super.onErrorImpl(exception);
                hideLoading();
                ToastUtil.toastLongMessage(R.string.msg_network_error);
            }

            @Override
            public void onSuccessImpl(StringResult stringResult) {
                super.onSuccessImpl(stringResult);
                hideLoading();
                ToastUtil.toastLongMessage(stringResult.msg);
                if (stringResult.isSuccess()) {
                    // This matches sendResetCode except for the endpoint and the long toast.
                    new CodeCountDownTimer(PersonForgetPasswordActivity.this, 60 * 1000, 1000, tvGetCodeForget).start();
                }
            }
        });
    }

    /**
     * 验证手机号是否能修改或者设置支付密码
     */
    private void verifyPayPassword() {
        showLoading();
        String code = etForgetVerificationCode.getText().toString().trim();
        String phoneNo = etForgetPhone.getText().toString().trim();
        // UserParams.modifyPwd is reused with an empty password, because this step only checks the
        // phone and the code.
        UserAPI.verifyPayPass(UserParams.modifyPwd(phoneNo, "", code), new SimpleCallBack<StringResult>() {
            @Override
            public void onErrorImpl(ApiException exception) {
                super.onErrorImpl(exception);
                hideLoading();
                ToastUtil.toastLongMessage(R.string.msg_network_error);
            }

            @Override
            public void onSuccessImpl(StringResult stringResult) {
                super.onSuccessImpl(stringResult);
                hideLoading();
                // On success, stringResult.data and the phone are passed to
                // ModifyPayPassActivity.launchSetup. This page then finishes, so back does not
                // return to the verification form. On failure the server message is shown and the
                // form stays open.
                if (stringResult.isSuccess()) {
                    ModifyPayPassActivity.launchSetup(PersonForgetPasswordActivity.this, stringResult.data, phoneNo);
                    finish();
                } else {
                    ToastUtil.toastLongMessage(stringResult.msg);
                }
            }
        });
    }

    /**
     * 启动页面
     *
     * @param context
     * @param pageType      1：重置登录密码，2：修改或者设置支付密码
     * @param payPassStatus 1：修改，0设置
     */
    public static void startWithTypes(Context context, int pageType, int payPassStatus) {
        // The extra keys must match what initData reads: "extra_type_int" for the page type and
        // EXTRA_PAYPASS_STATE for the state.
        Intent intent = new Intent(context, PersonForgetPasswordActivity.class);
        intent.putExtra("extra_type_int", pageType);
        intent.putExtra(EXTRA_PAYPASS_STATE, payPassStatus);
        context.startActivity(intent);
    }
}
