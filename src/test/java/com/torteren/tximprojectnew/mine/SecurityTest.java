/*
 * Exercises the account security screen opened from the Mine tab. It sets and then changes the pay
 * password through the SMS code flow, runs real-name verification and checks the locked form on
 * reopening, and checks that the group-check switch survives a reopen. payPassword() is the shared
 * walk from a row through PersonForgetPasswordActivity and ModifyPayPassActivity back to
 * AccountSecurityActivity, reading codes from StubServer.
 */
package com.torteren.tximprojectnew.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.CompoundButton;

import com.torteren.tximprojectnew.R;
import com.torteren.tximprojectnew.testing.Api;
import com.torteren.tximprojectnew.testing.App;
import com.torteren.tximprojectnew.testing.AppRunner;
import com.torteren.tximprojectnew.ui.modules.mine.AccountSecurityActivity;
import com.torteren.tximprojectnew.ui.modules.mine.AuthenticationActivity;
import com.torteren.tximprojectnew.ui.modules.mine.ModifyPayPassActivity;
import com.torteren.tximprojectnew.ui.modules.mine.PersonForgetPasswordActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

/** Pay password set and changed with SMS codes; real-name verification. */
@RunWith(AppRunner.class)
public class SecurityTest {
    @Test
    public void setAndChangePayPassword() {
        Peer me = Mine.open();
        App.click(R.id.mine_ll_security);
        App.waitFor(AccountSecurityActivity.class);
        // The set row is waited for before the first password; afterwards the change row
        // ll_pay_pwd is expected instead.
        App.waitFor("the set row", () -> Mine.shown(R.id.ll_setzhifu_pwd));
        payPassword(me, R.id.ll_setzhifu_pwd, "111111");
        App.waitFor("the change row", () -> Mine.shown(R.id.ll_pay_pwd));
        payPassword(me, R.id.ll_pay_pwd, "222222");
        String other = App.newUser();
        // The transfer proves the server holds the changed password: StubServer first gives 10 to
        // spend, and Api.ok then fails the test unless zhuanzhang with 222222 succeeds.
        StubServer.addMoney(me.login, "10");
        Api.ok("appzhuanzhang/zhuanzhang", me.token, "haoyoutxcode", new Peer(other).tx, "money", "1", "zhifumima", "222222");
    }

    private static void payPassword(Peer me, int row, String password) {
        App.click(row);
        App.waitFor(PersonForgetPasswordActivity.class);
        // The phone field must already show the login, because the code is then read from
        // StubServer for that login.
        assertEquals(me.login, Mine.text(R.id.et_forget_phone));
        App.click(R.id.tv_get_code_forget);
        App.waitForToast("验证码已发送");
        App.type(R.id.et_forget_verification_code, StubServer.lastSmsCode(me.login));
        App.click(R.id.forget_btn);
        App.waitFor(ModifyPayPassActivity.class);
        // The same 400 ms main-looper idle as in WalletTest.confirm, before the password is typed.
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        App.type(R.id.pwd_et, password);
        App.click(R.id.pay_the_password_btn);
        App.waitForToast("支付密码设置成功");
        App.waitFor(AccountSecurityActivity.class);
    }

    @Test
    public void realNameVerification() {
        Mine.open();
        App.click(R.id.mine_ll_security);
        // Kept so that its getString can word the authenticated state later.
        AccountSecurityActivity security = App.waitFor(AccountSecurityActivity.class);
        App.click(R.id.ll_auth);
        App.waitFor(AuthenticationActivity.class);
        String phone = App.newPhone();
        App.type(R.id.authentic_et_name, "王五");
        App.type(R.id.authentic_et_id_number, "11010119900307123X");
        App.type(R.id.authentic_et_phone, phone);
        App.click(R.id.authentic_submit);
        App.waitForToast("实名认证成功");
        App.waitFor(AccountSecurityActivity.class);
        Mine.waitText(R.id.tv_auth_state, security.getString(R.string.authenticated));

        App.click(R.id.ll_auth);
        App.waitFor(AuthenticationActivity.class);
        // settle lets the reopened screen load the stored verification. After that, the fields
        // must show what was submitted and the submit button must be disabled.
        App.settle();
        assertEquals(phone, Mine.text(R.id.authentic_et_phone));
        assertEquals("11010119900307123X", Mine.text(R.id.authentic_et_id_number));
        assertFalse(App.view(R.id.authentic_submit).isEnabled());
    }

    /** The group-check switch shows the account's stored state (jinqunstate) when the screen opens. */
    @Test
    public void groupCheckSwitchShowsStoredState() {
        Mine.open();
        App.click(R.id.mine_ll_security);
        App.waitFor(AccountSecurityActivity.class);
        App.settle();
        CompoundButton box = App.view(R.id.btnSwitchGroupCheck);
        // A new account's switch is expected to be off.
        assertFalse(box.isChecked());
        // Pressed is set around setChecked because, as App.tap notes, the app tells a person's
        // change from code by the pressed state; the toast shows the change was saved.
        box.setPressed(true);
        box.setChecked(true);
        box.setPressed(false);
        App.waitForToast("设置成功");
        // Finishing the screen and opening it again from MAIN makes it read the stored state anew.
        App.follow().finish();
        App.waitFor(App.MAIN);
        App.click(R.id.mine_ll_security);
        App.waitFor(AccountSecurityActivity.class);
        App.waitFor("the stored state", () -> ((CompoundButton) App.view(R.id.btnSwitchGroupCheck)).isChecked());
    }
}
