/*
 * Identity verification form with name, ID number and phone fields. When cached user info already
 * shows verification, the fields are filled and locked at setup. Each resume reloads user info and
 * refills the form if it is verified. Submit requires all three fields to be non-empty, posts them
 * to the server, and on success returns RESULT_OK to the caller and closes.
 */
package com.torteren.tximprojectnew.ui.modules.mine;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalnoza.rxhttp.callback.SimpleCallBack;
import com.dalnoza.rxhttp.exception.ApiException;
import com.dalnoza.rxhttp.model.StringResult;
import com.torteren.tximprojectnew.R;
import com.torteren.tximprojectnew.components.base.BaseActivity;
import com.tencent.qcloud.tim.uikit.bean.UserInfo;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.account.AccountManager;
import com.tencent.qcloud.tim.uikit.component.error.UIKitCallBackImpl;
import com.tencent.qcloud.tim.uikit.component.network.api.UserAPI;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import common.util.view.text.EditTextUtil;

public class AuthenticationActivity extends BaseActivity {
    @BindView(R.id.authentic_titlebar)
    TitleBarLayout mTitlebar;
    @BindView(R.id.authentic_et_name)
    EditText mEtName;
    @BindView(R.id.authentic_et_id_number)
    EditText mEtIdNumber;
    @BindView(R.id.authentic_et_phone)
    EditText mEtPhone;
    @BindView(R.id.authentic_submit)
    TextView mSubmit;

    /**
     * Starts for a result with request code 512, which the caller receives in onActivityResult.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, AuthenticationActivity.class);
        activity.startActivityForResult(intent, 512);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_authentication;
    }

    @Override
    public void initViews() {
        // The cached user info is dereferenced directly, so it must be loaded before this screen
        // opens.
        UserInfo userInfo = AccountManager.instance().getUserInfo();
        if (userInfo.isAuthenticated()){
            mEtName.setText(userInfo.realName);
            mEtName.setEnabled(false);
            mEtIdNumber.setText(userInfo.idNumber);
            mEtIdNumber.setEnabled(false);
            mEtPhone.setText(userInfo.authPhone);
            mEtPhone.setEnabled(false);
            mSubmit.setEnabled(false);
            mSubmit.setText("已认证");
        }
    }

    @Override
    public void onResume() {
        // Runs after initViews on first launch, and also on every return to the screen.
        super.onResume();
        fillUserInfo();
    }

    @OnClick(R.id.authentic_submit)
    public void onSubmitClicked() {
        String name = EditTextUtil.getText(mEtName);
        String idNumber = EditTextUtil.getText(mEtIdNumber);
        String phone = EditTextUtil.getText(mEtPhone);
        // Checks only for empty input; content and format are left to the server.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(idNumber) || TextUtils.isEmpty(phone)){
            ToastUtil.toastLongMessage("请输入正确的信息");
            return;
        }
        showLoading();
        UserAPI.authIdentity(name,idNumber,phone,new SimpleCallBack<StringResult>() {
            @Override
            public void onErrorImpl(ApiException e) {
                super.onErrorImpl(e);
                hideLoading();
                ToastUtil.toastLongMessage(R.string.action_failed);
            }

            @Override
            public void onSuccessImpl(StringResult s) {
                super.onSuccessImpl(s);
                hideLoading();
                ToastUtil.toastLongMessage(s.msg);
                // On failure the screen stays open with the server's message, so the user can
                // correct the input and resubmit.
                if(s.isSuccess()){
                    setResult(Activity.RESULT_OK);
                    finish();
                }
            }
        });
    }

    /**
     * Reloads user info; errors are left to UIKitCallBackImpl because only onSuccess is
     * overridden.
     */
    public void fillUserInfo() {
        AccountManager.instance().loadUserInfo(new UIKitCallBackImpl<UserInfo>() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                // Unlike initViews, this path disables only the submit button, not the three text
                // fields.
                if (userInfo.isAuthenticated()){
                    mEtName.setText(userInfo.realName);
                    mEtIdNumber.setText(userInfo.idNumber);
                    mEtPhone.setText(userInfo.authPhone);
                    mSubmit.setEnabled(false);
                    mSubmit.setText("已认证");
                }
            }
        });
    }
}
