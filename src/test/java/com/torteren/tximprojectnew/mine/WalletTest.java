/*
 * Covers the wallet reached from the Mine tab. It checks an incoming transfer that shows in the
 * bills and raises the balance, a recharge refused until StubServer marks it paid, and a
 * withdrawal checked for fee, balance limit and pay password. pickCard() picks the bank card in
 * MyBankCardActivity and returns to whichever screen called it. confirm() types the SMS code into
 * ModifyPayPassActivity, so that screen must be on top.
 */
package com.torteren.tximprojectnew.mine;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.torteren.tximprojectnew.R;
import com.torteren.tximprojectnew.testing.Api;
import com.torteren.tximprojectnew.testing.App;
import com.torteren.tximprojectnew.testing.AppRunner;
import com.torteren.tximprojectnew.ui.modules.mine.ModifyPayPassActivity;
import com.torteren.tximprojectnew.ui.modules.mine.MyBankCardActivity;
import com.torteren.tximprojectnew.ui.modules.mine.WalletRechargeActivity;
import com.torteren.tximprojectnew.ui.modules.mine.WithdrawalActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

/** Bills, recharge (billing: unpaid unless the test marks the order paid), withdrawal. */
@RunWith(AppRunner.class)
public class WalletTest {
    @Test
    public void billListShowsTransfer() {
        Peer me = Mine.open();
        String other = App.newUser();
        // The other user gets 100 and a pay password through Api, then sends 25 to me's
        // tengxuncode. The bills show +25.00 and the balance 25.00 only if me started at zero.
        StubServer.addMoney(other, "100");
        Api.payPassword(other, App.PAY);
        Api.ok("appzhuanzhang/zhuanzhang", Api.token(other), "haoyoutxcode", me.tx, "money", "25", "zhifumima", App.PAY);
        Mine.wallet();
        App.waitFor("the transfer in the bills", () -> App.texts().contains("+25.00"));
        App.text("收到转账");
        Mine.waitText(R.id.tv_balance, "25.00");
    }

    @Test
    public void rechargeStaysUnpaidUntilMarkedPaid() {
        Peer me = Mine.open();
        // The card is bound through Peer before the wallet opens, so the card list has one to
        // pick.
        me.verified().card("6222021234567890");
        Mine.wallet();
        App.click(R.id.btRecharge);
        WalletRechargeActivity screen = App.waitFor(WalletRechargeActivity.class);
        App.waitFor("amounts", () -> App.texts().contains("100元"));
        Mine.tap("100元");
        pickCard();
        App.click(R.id.wallet_recharge_btn);
        App.waitFor(ModifyPayPassActivity.class);
        confirm(me);
        // First try: nothing is marked paid, so the unpaid toast must show and the screen must
        // return to WalletRechargeActivity.
        App.waitForToast("订单未支付");
        App.waitFor(WalletRechargeActivity.class);

        App.click(R.id.wallet_recharge_btn);
        // Second try: the activity's cardId is handed to markRechargePaid before the code is
        // confirmed, so the same flow now ends in success.
        StubServer.markRechargePaid(App.waitFor(ModifyPayPassActivity.class).cardId);
        confirm(me);
        App.waitForToast("充值成功");
        App.waitFor(WalletRechargeActivity.class);
        App.waitFor("the balance raised", () -> screen.mTvMoney.getText().toString().contains("100.00"));
        // After success the screen drops its chosen amount and card.
        assertEquals(null, screen.selectedParam);
        assertEquals("", screen.mTvCard.getText().toString());
    }

    @Test
    public void withdrawWithFeeAndPayPassword() {
        Peer me = Mine.open();
        me.verified().card("6222021234567890");
        Api.payPassword(me.login, App.PAY);
        StubServer.addMoney(me.login, "200");
        Mine.wallet();
        App.click(R.id.btWithdraw);
        App.waitFor(WithdrawalActivity.class);
        Mine.waitText(R.id.withdrawal_tv_money, "200.00");
        App.type(R.id.et_withdrawal_enter_num, "500");
        // With a balance of 200.00, an amount of 500 still gets a fee containing 3.00, but
        // submitting it gives msg_incorrect_money_amount.
        App.waitFor("the fee of 500", () -> Mine.text(R.id.withdrawal_tv_service_fee).contains("3.00"));
        App.click(R.id.withdrawal_btn);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.msg_incorrect_money_amount), App.toast());

        App.type(R.id.et_withdrawal_enter_num, "100");
        // An amount of 100 gives a fee of 1.00 and 99.00 actually paid out (100 − 1). After
        // submission the balance drops from 200.00 to 100.00.
        App.waitFor("the fee", () -> Mine.text(R.id.withdrawal_tv_service_fee).contains("1.00")
                && Mine.text(R.id.withdrawal_tv_real_money).contains("99.00"));
        pickCard();
        App.click(R.id.withdrawal_btn);
        App.type(R.id.paypass_et_input_pwd, App.PAY);
        App.waitForToast("提现申请已提交");
        Mine.waitText(R.id.withdrawal_tv_money, "100.00");
    }

    private static void pickCard() {
        // The caller is remembered so that the matching select-card row is clicked and the same
        // class is waited for on return. After the bank row is tapped, my_card_add_more takes the
        // choice back.
        Activity caller = App.follow();
        App.click(caller instanceof WithdrawalActivity ? R.id.withdrawal_ll_select_card : R.id.recharge_ll_select_card);
        App.waitFor(MyBankCardActivity.class);
        App.waitFor("the card", () -> App.texts().contains("工商银行"));
        Mine.tap("工商银行");
        App.click(R.id.my_card_add_more);
        App.waitFor(caller.getClass());
    }

    private static void confirm(Peer me) {
        // A person types the code after the keyboard has come up (300 ms after the screen shows).
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        App.type(R.id.pwd_et, StubServer.lastSmsCode(me.login));
        App.click(R.id.pay_the_password_btn);
    }
}
