/*
 * Builds the wallet screen: the balance, the real-name verification state, and links to bill
 * details, recharge, withdrawal, red packet records, bank cards and verification. On every
 * onResume, the balance and the verification label are refreshed by two separate loadUserInfo
 * calls, so they show changes made on the screens opened from here. Clicks on the six link rows go
 * to onViewClicked, which opens the matching screen.
 */
package com.torteren.tximprojectnew.ui.modules.mine;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.torteren.tximprojectnew.R;
import com.torteren.tximprojectnew.components.base.BaseActivity;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.bean.UserInfo;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.account.AccountManager;
import com.tencent.qcloud.tim.uikit.utils.StringUtil;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

/**
 * 我的-我的钱包
 */
public class MyWalletActivity extends BaseActivity {
    @BindView(R.id.my_wallet_titlebar)
    public TitleBarLayout mTitleBarLayout;
    @BindView(R.id.my_wallet_header)
    public ConstraintLayout mHeaderLayout;
    @BindView(R.id.tv_wallet_money)
    public TextView tvWalletMoney;
    @BindView(R.id.my_wallet_tv_recharge)
    public TextView mTvRecharge;
    @BindView(R.id.my_wallet_tv_withdrawal)
    public TextView mTvWithdrawal;
    @BindView(R.id.my_wallet_tv_packet_records)
    public TextView mTvPacketRecords;
    @BindView(R.id.ll_bind_card)
    public LinearLayout mLlBindCard;
    @BindView(R.id.tv_auth_state)
    public TextView mTvAuthState;

    /**
     * Static shortcut that opens bill details from any Context, without needing an instance of
     * this activity.
     */
    public static void startBillDetails(Context context) {
        BillDetailsActivity.start(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_wallet;
    }

    @Override
    public void initData() {
        mTitleBarLayout.setTitle(R.string.self_wallet);
        tvWalletMoney.getPaint().setFakeBoldText(true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key's down event finishes the activity at once and consumes the event; every
        // other key goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @OnClick({R.id.my_wallet_check_details, R.id.ll_wallet_recharge, R.id.ll_withdrawal, R.id.ll_red_packet, R.id.ll_bind_card, R.id.ll_auth_card})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_auth_card: {
                AuthenticationActivity.start(this);
                break;
            }
            case R.id.ll_bind_card: {
                // false and -1 open the card list in browse mode with no card preselected.
                MyBankCardActivity.start(this, false, -1);
                break;
            }
            case R.id.my_wallet_check_details: {
                BillDetailsActivity.start(this);
                break;
            }
            case R.id.ll_wallet_recharge: {
                WalletRechargeActivity.start(this);
                break;
            }
            case R.id.ll_withdrawal: {
                WithdrawalActivity.start(this);
                break;
            }
            case R.id.ll_red_packet: {
                RedPacketRecordsActivity.start(this);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both loads run on each resume. Only loadAuthState shows the loading indicator, and each
        // load has its own error toast, so one network failure can show the message twice.
        loadWalletMoney();
        loadAuthState();
    }

    private void loadWalletMoney() {
        AccountManager.instance().loadUserInfo(new IUIKitCallBack<UserInfo>() {
            @Override
            public void onSuccess(UserInfo data) {
                // The balance comes from data.money and is formatted by StringUtil.transformAmount
                // before display.
                tvWalletMoney.setText(StringUtil.transformAmount(data.money));
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                ToastUtil.toastShortMessage(R.string.msg_network_error);
            }
        });
    }

    private void loadAuthState() {
        showLoading();
        AccountManager.instance().loadUserInfo(new IUIKitCallBack<UserInfo>() {
            @Override
            public void onSuccess(UserInfo data) {
                hideLoading();
                // The label shows only one of two states, chosen by isAuthenticated on the freshly
                // loaded user info.
                int stateId = data.isAuthenticated()
                        ? R.string.authenticated : R.string.unauthenticated;
                mTvAuthState.setText(getString(stateId));
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                hideLoading();
                ToastUtil.toastShortMessage(R.string.msg_network_error);
            }
        });
    }
}
