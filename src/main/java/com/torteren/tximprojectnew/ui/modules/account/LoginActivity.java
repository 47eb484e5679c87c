/*
 * Login screen: initData takes a ConfigInfo handed over under "extra_data" or fetches one from the
 * server, and then renders the tappable agreement text. The submit button checks the account, the
 * password and the agreement checkbox in that order before doLogin sends the credentials and a
 * device code through LoginManagerKit. The register button passes the current configInfo on to
 * RegisterActivity so that screen can reuse it. The back key ends the screen.
 */
package com.torteren.tximprojectnew.ui.modules.account;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.torteren.tximprojectnew.R;
import com.torteren.tximprojectnew.components.base.BaseActivity;
import com.torteren.tximprojectnew.ui.modules.mine.PersonForgetPasswordActivity;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.component.account.LoginManagerKit;
import com.tencent.qcloud.tim.uikit.component.network.request.UserParams;
import com.tencent.qcloud.tim.uikit.component.network.result.ConfigInfo;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import app.extensions.DateUtils;
import app.config2.AppConfigManager;
import app.text.AgreementText;
import com.torteren.tximprojectnew.util.DeviceUtils;

import java.util.Date;

@Route(path = "/app/login")
public class LoginActivity extends BaseActivity {
    /**
     * Dismissed and set to null in onDestroy, before super.onDestroy, so the window is not left
     * showing after the activity is gone.
     */
    public PopupWindow popupWindow;


    @BindView(R.id.login_et_account)
    public EditText mInputAccount;

    @BindView(R.id.login_et_password)
    public EditText mInputPassword;

    @BindView(R.id.cb_user_agreements)
    public CheckBox mCbAgreements;

    @BindView(R.id.tv_user_agreements)
    public TextView mTvAgreements;

    @BindView(R.id.rootView)
    public View mRootView;

    /**
     * Server configuration handed to AgreementText and to RegisterActivity.start; it stays null
     * when no extra was passed and the fetch failed.
     */
    public ConfigInfo configInfo;

    @Override
    public int getLayoutId() {
        return R.layout.new_activity_login;
    }

    /**
     * Fills the agreement template with the two link titles and lets AgreementText turn it into
     * styled text using configInfo.
     */
    private void setupAgreements() {
        SpannableStringBuilder sb = AgreementText
                .buildAgreementText(this, getString(R.string.login_register_with_agreement,
                        getString(R.string.user_agreement),
                        getString(R.string.privacy_policy)), configInfo);

        mTvAgreements.setText(sb);
        // Without LinkMovementMethod, clickable spans in a TextView do not react to taps.
        mTvAgreements.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Both callbacks hide the loading indicator and render the agreements, so the text appears
     * even after an error, built with configInfo still null.
     */
    private void loadConfig() {
        showLoading();
        AppConfigManager.getInstance()
                .fetchServerConfig(new IUIKitCallBack<ConfigInfo>() {
                    @Override
                    public void onSuccess(ConfigInfo configInfo) {
                        hideLoading();
                        // The callback parameter shadows the field, so the outer instance is named
                        // explicitly.
                        LoginActivity.this.configInfo = configInfo;
                        setupAgreements();
                    }

                    @Override
                    public void onError(String module, int status_code, String desc) {
                        hideLoading();
                        setupAgreements();
                    }
                });
    }

    @Override
    public void initData() {
        // A caller that already holds the config skips the network round trip; otherwise
        // loadConfig fetches it.
        configInfo = getIntent().getParcelableExtra("extra_data");
        if (configInfo == null) {
            loadConfig();
        } else {
            setupAgreements();
        }
    }

    @Override
    public void onDestroy() {
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
        super.onDestroy();
    }

    private void doLogin() {
        Log.i(TAG, "==" + DateUtils.formatDate(new Date(), DateUtils.COMPACT_PATTERN));
        showLoading(getString(R.string.login_waiting));
        // The third argument is a device code from DeviceUtils, sent along with the raw account
        // and password text.
        UserParams params = UserParams.login(mInputAccount.getText().toString(),
                mInputPassword.getText().toString(),
                DeviceUtils.getPhoneCode(this));

        // This screen only hides the loading indicator when the result arrives and does nothing
        // further with apiCode.
        LoginManagerKit.instance().login(params, apiCode -> hideLoading());
    }

    private void handleLoginParams(UserParams params) {
    }

    // The back key closes the login screen.
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the event, so super.onKeyDown does not handle the same back
        // press a second time.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @OnClick({R.id.login_go_register, R.id.login_forget_pwd, R.id.login_btn_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.login_go_register:
                // Passing configInfo lets RegisterActivity.initData skip its own fetch whenever it
                // is non-null.
                RegisterActivity.start(this, configInfo);
                break;
            case R.id.login_forget_pwd:
                PersonForgetPasswordActivity.startWithTypes(this, 1, 0);
                break;
            case R.id.login_btn_submit:
                // Checks stop at the first failure, so doLogin runs only when all three pass; a
                // filled account with an empty password shows only the password hint.
                if (TextUtils.isEmpty(mInputAccount.getText())) {
                    ToastUtil.toastShortMessage(R.string.input_msg_mobile_number);
                    return;
                }

                if (TextUtils.isEmpty(mInputPassword.getText())) {
                    ToastUtil.toastShortMessage(R.string.input_hint_password);
                    return;
                }

                if (!mCbAgreements.isChecked()) {
                    ToastUtil.toastShortMessage(R.string.msg_hint_check_agreements);
                    return;
                }

                doLogin();
                break;
        }
    }
}
