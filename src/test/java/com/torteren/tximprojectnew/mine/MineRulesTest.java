/*
 * Collects five single-rule tests around the Mine tab and its neighbours: the card picker's
 * selection, the withdrawal texts, the shop page's file input, the update check with an equal
 * version, and no notification in the foreground. Each starts from a fresh login and runs on its
 * own. They share only the stub server and the Mine helpers.
 */
package com.torteren.tximprojectnew.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.tencent.smtt.sdk.ValueCallback;
import com.torteren.tximprojectnew.R;
import com.torteren.tximprojectnew.testing.Api;
import com.torteren.tximprojectnew.testing.App;
import com.torteren.tximprojectnew.testing.AppRunner;
import com.torteren.tximprojectnew.ui.modules.mine.MyBankCardActivity;
import com.torteren.tximprojectnew.ui.modules.mine.WalletRechargeActivity;
import com.torteren.tximprojectnew.ui.modules.mine.WithdrawalActivity;
import com.torteren.tximprojectnew.ui.modules.web.X5WebActivity;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** Rules the Mine, wallet, shop and notification jobs rest on. */
@RunWith(AppRunner.class)
public class MineRulesTest {
    /** The card picker opened again ticks the chosen card, and confirming keeps it. */
    @Test
    public void cardPickerKeepsTheChosenCard() {
        // The user is verified and given one card before recharging, so the picker lists exactly
        // that card.
        Mine.open().verified().card("6222021234567890");
        Mine.wallet();
        App.click(R.id.btRecharge);
        WalletRechargeActivity recharge = App.waitFor(WalletRechargeActivity.class);
        App.waitFor("the recharge instructions", () -> Mine.shown(R.id.recharge_tv_instruction)
                && Mine.text(R.id.recharge_tv_instruction).contains("充值需先绑定本人银行卡"));
        // In the first round the card is tapped. The second round opens the picker again and
        // confirms without tapping, and the same card must stay chosen.
        for (int i = 0; i < 2; i++) {
            App.click(R.id.recharge_ll_select_card);
            App.waitFor(MyBankCardActivity.class);
            App.waitFor("the card", () -> App.texts().contains("工商银行"));
            if (i == 0) Mine.tap("工商银行");
            // In this flow add-more confirms the choice and returns to the recharge screen.
            App.click(R.id.my_card_add_more);
            App.waitFor(WalletRechargeActivity.class);
            // mTvCard is read from the activity kept before the loop, so both rounds check the
            // same screen instance.
            assertEquals("工商银行", recharge.mTvCard.getText().toString());
        }
    }

    /** Both withdrawal lists show under their headings: notes (config) and instructions (mark). */
    @Test
    public void withdrawalInstructionsShowBothLists() {
        Mine.open();
        Mine.wallet();
        App.click(R.id.btWithdraw);
        App.waitFor(WithdrawalActivity.class);
        App.waitFor("the instructions", () -> Mine.shown(R.id.withdrawal_tv_instruction)
                && Mine.text(R.id.withdrawal_tv_instruction).contains("提现说明"));
        String text = Mine.text(R.id.withdrawal_tv_instruction);
        // Each list is checked as its heading and numbered items joined by newlines, so a changed
        // order or separator fails. The whole text is the failure message.
        assertTrue(text, text.contains("注意事项\n1、提现收取0.6%手续费，最低1元\n2、单笔提现金额需大于手续费"));
        assertTrue(text, text.contains("提现说明\n1、提现到本人已绑定的银行卡\n2、1-3个工作日到账"));
    }

    /** A file picked in the generic chooser (the X5 engine's file input) reaches the page. */
    @Test
    public void fileChosenForThePageReachesIt() {
        App.login(App.newUser(), App.PASSWORD);
        App.click(R.id.main_tab_shop);
        X5WebActivity shop = App.waitFor(X5WebActivity.class);
        Uri[] got = new Uri[1];
        // The chooser is called on the page's chrome client directly. Its callback stores the Uri
        // in a one-slot array, because a lambda cannot assign a local variable.
        shop.mWebView.getWebChromeClient().openFileChooser(value -> got[0] = value, "image/*", "");
        // follow() lets the activity start the chooser intent before a result is fed back.
        App.follow();
        Uri file = Uri.parse("content://media/external/images/media/7");
        // The result answers an ACTION_CHOOSER request, and its data carries the picked Uri.
        shadowOf(shop).receiveResult(new Intent(Intent.ACTION_CHOOSER), Activity.RESULT_OK, new Intent().setData(file));
        App.follow();
        assertEquals(file, got[0]);
    }

    /** The installed version (the manifest's) is compared strictly: the server's same version is "latest", no dialog. */
    @Test
    public void sameVersionIsLatest() {
        Application app = RuntimeEnvironment.getApplication();
        Mine.open();
        App.click(R.id.mine_ll_update);
        // With the server at its default version, the check answers with the latest-version toast.
        App.waitForToast(app.getString(R.string.latest_version_already));
        // No open window may contain the dialog's confirm button.
        assertTrue(App.windows().stream().noneMatch(w -> w.findViewById(R.id.btn_dialog_confirm) != null));
    }

    /** A message while the app is in the foreground posts no notification (the chat list shows it). */
    @Test
    public void foregroundMessageNotifiesNothing() throws Exception {
        Map<String, Object> me = App.newUser("收信人"), friend = App.newUser("老李");
        App.login(me.get("userphone").toString(), App.PASSWORD);
        // The friend writes through the API while the app is in front, so the message should show
        // only in the chat list.
        Api.text(friend, me, "在吗");
        App.waitFor("the message in the list", () -> App.texts().contains("在吗"));
        // settle lets any late notification work run before the manager is inspected.
        App.settle();
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().isEmpty());
    }
}
