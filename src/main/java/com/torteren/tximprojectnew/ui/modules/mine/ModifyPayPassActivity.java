/*
 * Collects a fixed-length code through a PwdEditText and submits it in one of three ways, chosen
 * by the integer extra "extra_type_int". Type 0 is started by launchSetup with a phone and a
 * password and calls UserAPI.modifyPayPass. Types 1 and 2 are started for result with a card id
 * and confirm a bank-card binding or a recharge through WalletApi. The text listener keeps
 * inputPassword filled only while the entry is complete, and the submit button refuses to send
 * otherwise. The card flows close after any reply and report RESULT_OK only on success, while the
 * setup flow stays open when the server rejects the code.
 */
package com.torteren.tximprojectnew.ui.modules.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalnoza.rxhttp.callback.SimpleCallBack;
import com.dalnoza.rxhttp.exception.ApiException;
import com.dalnoza.rxhttp.model.StringResult;
import com.torteren.tximprojectnew.R;
import com.torteren.tximprojectnew.components.base.BaseActivity;
import com.torteren.tximprojectnew.ui.widget.PwdEditText;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.network.api.UserAPI;
import com.tencent.qcloud.tim.uikit.component.network.request.UserParams;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import app.api.WalletApi;
import app.extensions.ActivityUtilsKt;

public class ModifyPayPassActivity extends BaseActivity {
    /**
     * Keys for the launch extras. The type itself travels under the literal key "extra_type_int",
     * which both launchers and initData use.
     */
    public final static String EXTRA_PASSWORD = "extra_password";
    public final static String EXTRA_PHONE = "extra_phone";
    public final static String EXTRA_CARD_ID = "extra_card_id";

    @BindView(R.id.modify_paypass_titlebar)
    public TitleBarLayout mTitleBar;
    @BindView(R.id.paypass_tv_subtitle)
    public TextView mTvSubtitle;
    @BindView(R.id.pwd_et)
    public PwdEditText pwdEt;

    // 0 sets the payment password; 1 and 2 verify a code for a card
    public int passType;
    /**
     * Read only for types 1 and 2.
     */
    public String cardId;
    /**
     * The full code typed by the user, or empty while the entry is incomplete; it is null until
     * the first text change.
     */
    public String inputPassword;
    /**
     * password and phone come from launchSetup and are read only on the setup branch.
     */
    public String password;
    public String phone;

    @Override
    public int getLayoutId() {
        return R.layout.new_activity_modify_paypass;
    }

    /**
     * Sends the phone, the typed code and the password passed at launch. On a rejected result the
     * server message is shown and the screen stays open for another try; only success finishes it.
     */
    private void submitModifyPayPass() {
        showLoading();
        UserAPI.modifyPayPass(UserParams.modifyPwd(phone, inputPassword, password), new SimpleCallBack<StringResult>() {
            @Override
            public void onErrorImpl(ApiException e) {
                super.onErrorImpl(e);
                hideLoading();
                ToastUtil.toastLongMessage(R.string.msg_network_error);
            }

            @Override
            public void onSuccessImpl(StringResult stringResult) {
                super.onSuccessImpl(stringResult);
                hideLoading();
                ToastUtil.toastLongMessage(stringResult.msg);
                if (stringResult.isSuccess()) {
                    finish();
                }
            }
        });
    }

    /**
     * Unlike the setup flow, both callbacks here finish the screen. The caller of launchForResult
     * gets RESULT_OK only when the server accepts the code; any other outcome leaves the default
     * cancelled result.
     */
    private void submitCardPassword() {
        showLoading();
        WalletApi.confirmBankCardBinding(cardId, inputPassword, new SimpleCallBack<StringResult>() {
            @Override
            public void onErrorImpl(ApiException e) {
                super.onErrorImpl(e);
                hideLoading();
                ToastUtil.toastLongMessage(R.string.msg_network_error);
                finish();
            }

            @Override
            public void onSuccessImpl(StringResult stringResult) {
                super.onSuccessImpl(stringResult);
                hideLoading();
                ToastUtil.toastLongMessage(stringResult.msg);
                if (stringResult.isSuccess()) {
                    setResult(RESULT_OK);
                }
                finish();
            }
        });
    }

    private void submitCardPasswordVerify() {
        showLoading();

        // Follows the same pattern as the binding confirmation but calls confirmRecharge. On
        // success the result also carries an empty Intent as data.
        WalletApi.confirmRecharge(cardId, inputPassword, new SimpleCallBack<StringResult>() {
            @Override
            public void onErrorImpl(ApiException e) {
                super.onErrorImpl(e);
                hideLoading();
                ToastUtil.toastLongMessage(R.string.msg_network_error);
                finish();
            }

            @Override
            public void onSuccessImpl(StringResult stringResult) {
                super.onSuccessImpl(stringResult);
                hideLoading();
                ToastUtil.toastLongMessage(stringResult.msg);
                if (stringResult.isSuccess()) {
                    setResult(RESULT_OK, new Intent());
                }
                finish();
            }
        });
    }

    /**
     * Not started for result, so this caller receives no result; the setup path never sets one.
     */
    public static void launchSetup(Context context, String password, String phone) {
        context.startActivity(new Intent(context, ModifyPayPassActivity.class)
                .putExtra("extra_type_int", 0)
                .putExtra(EXTRA_PASSWORD, password)
                .putExtra(EXTRA_PHONE, phone));
    }

    /**
     * The request code follows the type: type 1 uses 514 and any other type uses 516, so a caller
     * can tell which flow returned.
     */
    public static void launchForResult(Activity activity, int passType, String cardId) {
        activity.startActivityForResult(new Intent(activity, ModifyPayPassActivity.class)
                        .putExtra("extra_type_int", passType)
                        .putExtra(EXTRA_CARD_ID, cardId),
                passType == 1 ? 514 : 516);
    }

    @Override
    public void initData() {
        // A missing extra defaults to type 0. Any type other than 1 or 2 takes the setup branch
        // here and in onViewClicked; for example, type 3 reads password and phone and submits
        // through modifyPayPass.
        passType = getIntent().getIntExtra("extra_type_int", 0);
        if (passType == 1 ||
                passType == 2) {
            cardId = getIntent().getStringExtra(EXTRA_CARD_ID);
        } else {
            password = getIntent().getStringExtra(EXTRA_PASSWORD);
            phone = getIntent().getStringExtra(EXTRA_PHONE);
        }

        if (passType == 0) {
            mTitleBar.setTitle(R.string.setting_payment_pwd);
            mTvSubtitle.setText(R.string.input_hint_setting_payment_pwd);
        } else {
            mTitleBar.setTitle(R.string.verify_code);
            mTvSubtitle.setText(R.string.input_hint_verify_code_l);
        }

        // Example with getTextLength() of 6: after five digits inputPassword is empty, the sixth
        // digit sets it to the whole code, and deleting one digit empties it again.
        pwdEt.setOnTextChangeListener(pwd -> {
            if (pwd.length() == pwdEt.getTextLength()) {
                inputPassword = pwd;
            } else {
                inputPassword = "";
            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The keyboard is opened through a post on the field 300 ms after resume, not immediately.
        pwdEt.postDelayed(() -> ActivityUtilsKt.openSoftKeyboard(this, pwdEt), 300);
    }

    @OnClick(R.id.pay_the_password_btn)
    public void onViewClicked(View view) {
        if (view.getId() == R.id.pay_the_password_btn) {
            // Picks the prompt that matches the flow: verify-code wording for the card types and
            // payment-password wording otherwise.
            int tipsMessage = (passType == 1 || passType == 2) ?
                    R.string.input_msg_verify_code : R.string.input_hint_payment_pwd;
            // Catches both null (nothing typed yet) and empty (incomplete code).
            if (TextUtils.isEmpty(inputPassword)) {
                ToastUtil.toastLongMessage(tipsMessage);
                return;
            }

            if (passType == 1) {
                submitCardPassword();
            } else if (passType == 2) {
                submitCardPasswordVerify();
            } else {
                submitModifyPayPass();
            }
        }
    }
}
