/*
 * Shows account security settings and refreshes them on every resume. Two requests run each time:
 * one reads the pay-password state, which picks which of two pay-password rows is visible; the
 * other reads user info to set the verification label and the group-check switch. Flipping the
 * switch by hand posts the new state to the server and turns the switch off if the call fails. Row
 * taps open the password screen, with a type and the last pay-password state, or the identity
 * verification screen.
 */
package com.torteren.tximprojectnew.ui.modules.mine;

import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalnoza.rxhttp.EasyHttp;
import com.dalnoza.rxhttp.callback.SimpleCallBack;
import com.dalnoza.rxhttp.exception.ApiException;
import com.dalnoza.rxhttp.model.BaseResult;
import com.dalnoza.rxhttp.model.HttpParams;
import com.dalnoza.rxhttp.model.StringResult;
import com.torteren.tximprojectnew.R;
import com.torteren.tximprojectnew.components.base.BaseActivity;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.bean.UserInfo;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.account.AccountManager;
import com.tencent.qcloud.tim.uikit.component.network.api.UserAPI;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

public class AccountSecurityActivity extends BaseActivity {
    /**
     * Holds the last pay-password state from the server; it is 0 before the first load and when
     * the server returns no data, and it is passed on to the password screen.
     */
    private int payPwdState;
    @BindView(R.id.account_security_titlebar)
    TitleBarLayout mTitleBarLayout;

    @BindView(R.id.ll_pay_pwd)
    LinearLayout llPayPwd;
    @BindView(R.id.ll_setzhifu_pwd)
    LinearLayout ll_setzhifu_pwd;
    @BindView(R.id.tv_auth_state)
    TextView tvAuthState;
    @BindView(R.id.btnSwitchGroupCheck)
    SwitchCompat btnSwitchGroupCheck;

    @Override
    public int getLayoutId() {
        return R.layout.activity_account_security;
    }

    @Override
    public void initViews() {
        mTitleBarLayout.setTitle(R.string.self_safe);
        btnSwitchGroupCheck.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // isPressed filters out the setChecked calls this class makes, so only a real user
            // flip reaches the server.
            if(buttonView.isPressed()){
                updateGroupCheckState(isChecked);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the screen directly and consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on each resume picks up changes made on the password and verification screens
        // opened from here.
        loadPayPwdState();
        loadAuthState();
    }

    @OnClick({R.id.ll_pay_pwd, R.id.ll_setzhifu_pwd, R.id.ll_login_pwd, R.id.ll_auth})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.ll_pay_pwd:
            // Both pay-password rows open the same screen with type 2 and the current state; only
            // one of them is visible at a time.
            case R.id.ll_setzhifu_pwd:
                PersonForgetPasswordActivity.startWithTypes(this, 2, payPwdState);
                break;
            case R.id.ll_login_pwd:
                // Login password uses type 1 with state 0.
                PersonForgetPasswordActivity.startWithTypes(this, 1, 0);
                break;
            case R.id.ll_auth:
                AuthenticationActivity.start(this);
                break;
        }
    }

    /**
     * 获取支付密码状态
     */
    private void loadPayPwdState() {
        showLoading();
        UserAPI.getPayPassState(new SimpleCallBack<BaseResult<Integer>>() {
            @Override
            public void onErrorImpl(ApiException e) {
                super.onErrorImpl(e);
                hideLoading();
                ToastUtil.toastShortMessage(R.string.msg_network_error);
            }

            @Override
            public void onSuccessImpl(BaseResult<Integer> s) {
                super.onSuccessImpl(s);
                hideLoading();
                // A null value counts as 0, so the "set" row is shown; only exactly 1 shows the
                // other row.
                payPwdState = s.data != null ? s.data : 0;

                if (payPwdState == 1) {
                    llPayPwd.setVisibility(View.VISIBLE);
                    ll_setzhifu_pwd.setVisibility(View.GONE);
                } else {
                    ll_setzhifu_pwd.setVisibility(View.VISIBLE);
                    llPayPwd.setVisibility(View.GONE);
                }
            }
        });
    }

    private void loadAuthState() {
        showLoading();
        AccountManager.instance().loadUserInfo(new IUIKitCallBack<UserInfo>() {
            @Override
            public void onSuccess(UserInfo data) {
                hideLoading();
                int resId = data.isAuthenticated() ? R.string.authenticated : R.string.unauthenticated;
                tvAuthState.setText(getString(resId));
                // Only jinqunstate 1 turns the switch on; any other value turns it off, and
                // because the view is not pressed, no update is posted.
                btnSwitchGroupCheck.setChecked(data.jinqunstate == 1);
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                hideLoading();
                ToastUtil.toastShortMessage(R.string.msg_network_error);
            }
        });
    }

    /**
     * Sends state 1 for on and 2 for off, with the current time under key "1".
     */
    public void updateGroupCheckState(boolean isCheck){
        HttpParams params = new HttpParams();
        params.put("1", System.currentTimeMillis());
        params.put("state", isCheck ? 1 : 2);

        EasyHttp.post("appuser/updateJinqunstate")
                .params(params)
                .accessToken(true)
                .timeStamp(true)
                .submit(new SimpleCallBack<StringResult>() {
                    @Override
                    public void onErrorImpl(ApiException e) {
                        super.onErrorImpl(e);
                        hideLoading();
                        ToastUtil.toastLongMessage(e.getMessage());
                        // Any failure forces the switch off, whichever way it was flipped: a
                        // failed switch-on falls back to off, and a failed switch-off also stays
                        // off.
                        btnSwitchGroupCheck.setChecked(false);
                    }

                    @Override
                    public void onSuccessImpl(StringResult s) {
                        super.onSuccessImpl(s);
                        hideLoading();
                        ToastUtil.toastShortMessage(s.msg);
                        // A reply the server marks as failed is handled like an error: the message
                        // is shown and the switch is set off.
                        if (!s.isSuccess()) {
                            btnSwitchGroupCheck.setChecked(false);
                        }
                    }
                });
    }
}
