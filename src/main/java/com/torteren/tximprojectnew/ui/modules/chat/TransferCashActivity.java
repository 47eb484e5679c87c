/*
 * Lets the user send money to a chat partner: it loads the partner's profile, checks the typed
 * amount, collects a pay password and submits the transfer to WalletApi. The partner arrives as a
 * ChatInfo extra. Once UserAPI returns the profile, the contact field is set and the submit button
 * starts to act. A submit runs onSubmit, then confirmTransfer's password dialog, then
 * sendTransfer. If the server answers with the allopatry verification code, verifyAndTransfer asks
 * for a code and resends the same request.
 */
package com.torteren.tximprojectnew.ui.modules.chat;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalnoza.rxhttp.callback.SimpleCallBack;
import com.dalnoza.rxhttp.exception.ApiException;
import com.dalnoza.rxhttp.model.StringResult;
import com.torteren.tximprojectnew.R;
import com.torteren.tximprojectnew.components.base.BaseActivity;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.account.AccountManager;
import com.tencent.qcloud.tim.uikit.component.account.LoginVerifyUtil;
import com.tencent.qcloud.tim.uikit.component.network.api.UserAPI;
import com.tencent.qcloud.tim.uikit.component.network.request.TransferCashInfo;
import com.tencent.qcloud.tim.uikit.modules.LocalizeHelper;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.tencent.qcloud.tim.uikit.utils.StringUtil;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import app.api.WalletApi;
import app.ui.dialog.PayPasswordDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;

/**
 * 转账页面
 */
public class TransferCashActivity extends BaseActivity {

    @BindView(R.id.transfer_cash_title_bar)
    public TitleBarLayout mTitleBar;
    @BindView(R.id.transfer_cash_avatar)
    public ImageView mAvatar;
    @BindView(R.id.transfer_cash_name)
    public TextView mTvName;
    @BindView(R.id.transfer_cash_amount_input)
    public EditText mAmountInput;
    @BindView(R.id.transfer_cash_root)
    public ViewGroup mRoot;

    /**
     * Stays null until the profile lookup succeeds; onViewClicked and the password dialog both
     * depend on it, the latter for the recipient id.
     */
    public ContactItemBean contact;

    /**
     * The extra key must match the one read in initView.
     */
    public static void start(Context context, ChatInfo info) {
        Intent starter = new Intent(context, TransferCashActivity.class);
        starter.putExtra("extra_chat_info", info);
        context.startActivity(starter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_transfer_cash;
    }

    @Override
    public void initView() {
        Intent intent = getIntent();
        ChatInfo info = (ChatInfo) intent.getSerializableExtra("extra_chat_info");
        // Without chat info there is no recipient, so the screen closes at once.
        if (info == null) {
            finish();
            return;
        }
        mTitleBar.setTitle(R.string.transfer_to_friend);
        // The chat name fills the label until showContactInfo replaces it with the fetched profile
        // nickname.
        mTvName.setText(info.getChatName());

        UserAPI.getUserProfile(info.getId(), new IUIKitCallBack<V2TIMUserFullInfo>() {
            @Override
            public void onSuccess(V2TIMUserFullInfo data) {
                // The callback can arrive after the activity began finishing; returning here keeps
                // it from touching the views of a closing screen.
                if (isFinishing()) {
                    return;
                }
                contact = LocalizeHelper.convertTIMUser(data);
                showContactInfo();
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {

            }
        });
    }

    private void showContactInfo() {
        String name = contact.getNickname();
        mTvName.setText(name);

        String url = contact.getAvatarurl();
        // With no avatar URL, the image view keeps whatever its layout shows.
        if (!TextUtils.isEmpty(url)) {
            Glide.with(getApplicationContext()).load(url)
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(mAvatar);
        }
    }

    @OnClick(R.id.transfer_cash_amount_submit)
    public void onViewClicked() {
        // Clicks before the profile arrives are ignored, since the transfer needs the contact's
        // id.
        if (contact == null) {
            return;
        }
        onSubmit();
    }

    private void verifyAndTransfer(final TransferCashInfo info) {
        // The popup callback stores the verification code on the same request object and resends
        // it, so the amount and password from the first attempt are reused.
        PopupWindow popupWindow = LoginVerifyUtil.buildAllopatryWindow(this, (allopatryCode, flag) -> {
            info.allopatryCode = allopatryCode;
            sendTransfer(info);
        });
        popupWindow.showAtLocation(mRoot, Gravity.BOTTOM, 0 , 0);
    }

    private void onSubmit() {
        // Input is trimmed, so " 12.5 " parses as 12.5f. Empty text, negative values and
        // unparsable text stop here, the last without any toast. Zero passes the check and goes on
        // to confirmation.
        String amount = mAmountInput.getText().toString().trim();
        if (TextUtils.isEmpty(amount)) {
            ToastUtil.toastLongMessage("请输入金额");
            return;
        }
        float m;
        try {
            m = Float.parseFloat(amount);
            if (m < 0) {
                ToastUtil.toastLongMessage("请输入正确的金额");
                return;
            }
        } catch (NumberFormatException ignore) {
            ignore.printStackTrace();
            return;
        }
        confirmTransfer(m);
    }

    private void sendTransfer(final TransferCashInfo info) {
        showLoading();
        WalletApi.transferCash(info, new SimpleCallBack<StringResult>() {
            @Override
            public void onErrorImpl(ApiException error) {
                super.onErrorImpl(error);
                hideLoading();
                ToastUtil.toastLongMessage(R.string.action_failed);
            }

            @Override
            public void onSuccessImpl(StringResult result) {
                super.onSuccessImpl(result);
                hideLoading();
                // The server message is shown whether or not the transfer succeeded.
                ToastUtil.toastLongMessage(result.msg);
                if (result.isSuccess()) {
                    // Account info is refreshed after a successful transfer, and then the screen
                    // closes.
                    AccountManager.instance().updateUserInfo();
                    finish();
                } else if (result.code == LoginVerifyUtil.CODE_ALLOPATRY_VERIFY) {
                    verifyAndTransfer(info);
                }
            }
        });
    }

    private void confirmTransfer(final float money) {
        // The amount is formatted only for display in the dialog; the request carries the raw
        // float.
        String money_str = StringUtil.transformMoney(money);
        PayPasswordDialog dialog = new PayPasswordDialog(this);
        dialog.setTitleRes(R.string.custom_action_transfer).setAmount(money_str)
                .setOnCloseListener((str, isCancel) -> {
                    // A cancelled dialog or an empty password sends nothing.
                    if (isCancel || TextUtils.isEmpty(str)) {
                        return;
                    }
                    TransferCashInfo transferCashInfo = new TransferCashInfo(contact.getId(), money, str);
                    sendTransfer(transferCashInfo);
                }).show();
    }
}
