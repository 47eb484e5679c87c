/*
 * Shows the payment overview page. initData fills the title, shows the wallet balance read from
 * AccountManager and sets the card count text. One click handler sends five tap targets to the
 * wallet, bank card, recharge, withdrawal and red packet record screens. The annotated fields and
 * onClick are wired up by PaymentActivity_ViewBinding.
 */
package com.torteren.tximprojectnew.ui.modules.mine;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torteren.tximprojectnew.R;
import com.torteren.tximprojectnew.components.base.BaseActivity;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.account.AccountManager;
import com.tencent.qcloud.tim.uikit.utils.StringUtil;

public class PaymentActivity extends BaseActivity {

    @BindView(R.id.payment_titlebar)
    public TitleBarLayout mTitlebar;
    @BindView(R.id.payment_tv_wallet_balance)
    public TextView mTvWalletBalance;
    @BindView(R.id.payment_tv_card_count)
    public TextView mTvCardCount;

    /**
     * Uses the given context to start the page and passes no extras, because initData reads
     * nothing from the intent.
     */
    public static void startPaymentPage(Context context) {
        Intent intent = new Intent(context, PaymentActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_payment;
    }

    @Override
    public void initData() {
        mTitlebar.setTitle(R.string.self_payment);
        float money = AccountManager.instance().getMoney();
        // The stored float is formatted with StringUtil.transformMoney rather than shown raw.
        mTvWalletBalance.setText(StringUtil.transformMoney(money));
        mTvCardCount.setText("0张");
    }

    /**
     * The binding class calls this method through a debouncing listener for each of the five ids.
     * The switch picks the target screen by view id, and any other id reaches default and does
     * nothing.
     */
    @OnClick({R.id.payment_tv_wallet, R.id.payment_tv_bank_card, R.id.payment_tv_recharge, R.id.payment_tv_withdrawl, R.id.payment_tv_packet_records})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.payment_tv_wallet: {
                MyWalletActivity.startBillDetails(this);
                break;
            }
            case R.id.payment_tv_bank_card: {
                // The bank card screen is opened with null as its second argument.
                BindCardActivity.start(this,null);
                break;
            }
            case R.id.payment_tv_recharge: {
                WalletRechargeActivity.start(this);
                break;
            }
            case R.id.payment_tv_withdrawl: {
                WithdrawalActivity.start(this);
                break;
            }
            case R.id.payment_tv_packet_records: {
                RedPacketRecordsActivity.start(this);
                break;
            }
            default:
                break;
        }
    }
}
