/*
 * Registration screen: initData reuses or fetches the server config to render the agreement text,
 * as LoginActivity does. The get-code button needs only a phone number; it requests an SMS and,
 * once a response arrives, runs a countdown on that button. Submit checks phone, code, password
 * and the agreement checkbox before calling UserAPI.register. The screen shows the server's
 * message and closes only when the result reports success.
 */
package com.torteren.tximprojectnew.ui.modules.account;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalnoza.rxhttp.callback.SimpleCallBack;
import com.dalnoza.rxhttp.exception.ApiException;
import com.dalnoza.rxhttp.model.StringResult;
import com.torteren.tximprojectnew.R;
import com.torteren.tximprojectnew.components.base.BaseActivity;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.component.network.api.UserAPI;
import com.tencent.qcloud.tim.uikit.component.network.request.UserParams;
import com.tencent.qcloud.tim.uikit.component.network.result.ConfigInfo;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import app.config2.AppConfigManager;
import app.text.AgreementText;
import com.tencent.qcloud.tim.uikit.component.widgets.CodeCountDownTimer;

public class RegisterActivity extends BaseActivity {
    @BindView(R.id.register_et_phone)
    public EditText mEtPhone;

    @BindView(R.id.register_et_verify)
    public EditText mEtVerify;

    @BindView(R.id.register_et_password)
    public EditText mEtPassword;

    @BindView(R.id.register_get_code)
    public TextView mGetCode;

    @BindView(R.id.cb_user_agreements)
    public CheckBox mCbAgreements;

    @BindView(R.id.tv_user_agreements)
    public TextView mTvAgreements;

    /**
     * Received through start() or fetched in loadConfig; stays null when neither supplies it.
     */
    public ConfigInfo configInfo;

    @Override
    public int getLayoutId() {
        return R.layout.new_activity_register;
    }

    /**
     * Fills the same template as the login screen; LinkMovementMethod is needed for the links to
     * respond to taps.
     */
    private void showAgreements() {
        SpannableStringBuilder sb = AgreementText
                .buildAgreementText(this, getString(R.string.login_register_with_agreement,
                        getString(R.string.user_agreement),
                        getString(R.string.privacy_policy)), configInfo);

        mTvAgreements.setText(sb);
        mTvAgreements.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Both outcomes hide the loader and still show the agreements, on error with configInfo left
     * null.
     */
    private void loadConfig() {
        showLoading();
        AppConfigManager.getInstance()
                .fetchServerConfig(new IUIKitCallBack<ConfigInfo>() {
                    @Override
                    public void onSuccess(ConfigInfo configInfo) {
                        hideLoading();
                        RegisterActivity.this.configInfo = configInfo;
                        showAgreements();
                    }

                    @Override
                    public void onError(String module, int status_code, String desc) {
                        hideLoading();
                        showAgreements();
                    }
                });
    }

    @Override
    public void initData() {
        // Reads the key that start() writes; a null result falls back to loadConfig.
        configInfo = getIntent().getParcelableExtra("extra_data");
        if (configInfo == null) {
            loadConfig();
        } else {
            showAgreements();
        }
    }

    /**
     * Any caller that wants the config reused must use this key; a null configInfo is stored as is
     * and makes initData fetch again.
     */
    public static void start(Context context, ConfigInfo configInfo) {
        Intent intent = new Intent(context, RegisterActivity.class);
        intent.putExtra("extra_data", configInfo);
        context.startActivity(intent);
    }

    private void doRegister() {
        showLoading(getString(R.string.register_waiting));
        // UserParams.register takes phone, password, then verify code, which is not the order the
        // fields appear in onViewClicked's checks.
        UserAPI.register(
                UserParams.register(mEtPhone.getText().toString(), mEtPassword.getText().toString(), mEtVerify.getText().toString()),
                new SimpleCallBack<StringResult>() {
                    @Override
                    public void onErrorImpl(ApiException e) {
                        // The base handler runs first; then the loader is hidden and a generic
                        // network message is shown, leaving the form as filled.
                        super.onErrorImpl(e);
                        hideLoading();
                        ToastUtil.toastLongMessage(R.string.msg_network_error);
                    }

                    @Override
                    public void onSuccessImpl(StringResult result) {
                        super.onSuccessImpl(result);
                        hideLoading();

                        // The server message is shown for success and failure alike; only a
                        // success closes the screen, so a rejected attempt keeps the input for
                        // correction.
                        ToastUtil.toastShortMessage(result.msg);
                        if (result.isSuccess()) {
                            finish();
                        }
                    }
                });
    }

    @OnClick({R.id.register_get_code, R.id.register_btn_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.register_get_code:
                // Requesting a code needs only the phone number; the other fields are not checked
                // here.
                if (TextUtils.isEmpty(mEtPhone.getText())) {
                    ToastUtil.toastShortMessage(R.string.input_msg_mobile_number);
                    return;
                }

                sendSmsCode();
                break;

            case R.id.register_btn_submit:
                // Checks run phone, code, password, agreement and return at the first miss, so
                // doRegister runs only when every one passes.
                if (TextUtils.isEmpty(mEtPhone.getText())) {
                    ToastUtil.toastShortMessage(R.string.input_msg_mobile_number);
                    return;
                }

                if (TextUtils.isEmpty(mEtVerify.getText())) {
                    ToastUtil.toastShortMessage(R.string.input_hint_verify_code);
                    return;
                }

                if (TextUtils.isEmpty(mEtPassword.getText())) {
                    ToastUtil.toastShortMessage(R.string.input_hint_password);
                    return;
                }

                if (!mCbAgreements.isChecked()) {
                    ToastUtil.toastShortMessage(R.string.msg_hint_check_agreements);
                    return;
                }

                doRegister();
                break;
        }
    }

    private void sendSmsCode() {
        showLoading("获取中");
        // The phone text is sent as typed, with no trimming or format check beyond being
        // non-empty.
        UserAPI.registerSMS(mEtPhone.getText().toString(), new SimpleCallBack<StringResult>() {
            @Override
            public void onErrorImpl(ApiException e) {
                super.onErrorImpl(e);
                hideLoading();
                ToastUtil.toastLongMessage(R.string.msg_network_error);
            }

            @Override
            public void onSuccessImpl(StringResult result) {
                super.onSuccessImpl(result);
                hideLoading();

                // Shown with a long toast, whereas doRegister's server message uses a short one.
                ToastUtil.toastLongMessage(result.msg);
                // Total 60 * 1000 = 60000 ms with a 1000 ms interval, so about 60 ticks drive
                // mGetCode; it starts once any response arrives.
                new CodeCountDownTimer(RegisterActivity.this, 60 * 1000, 1000, mGetCode).start();
            }
        });
    }
}
