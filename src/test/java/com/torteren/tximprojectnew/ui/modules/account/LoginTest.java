/*
 * Checks the login form against the stub server. A wrong password shows the server's refusal toast
 * and stays on login. Empty fields or an unticked agreement box are stopped locally with a toast.
 * A login from a device the server did not see last asks for an SMS code and succeeds once it is
 * entered.
 */
package com.torteren.tximprojectnew.ui.modules.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tencent.qcloud.tim.uikit.component.account.AccountManager;
import com.torteren.tximprojectnew.R;
import com.torteren.tximprojectnew.testing.Api;
import com.torteren.tximprojectnew.testing.App;
import com.torteren.tximprojectnew.testing.AppRunner;
import com.torteren.tximprojectnew.ui.modules.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import stubserver.StubServer;

/** Log in. */
@RunWith(AppRunner.class)
public class LoginTest {
    /**
     * Fills both fields, sets the agreement box to the given state, then presses submit.
     */
    private static void submit(String account, String password, boolean agreed) {
        App.type(R.id.login_et_account, account);
        App.type(R.id.login_et_password, password);
        App.check(R.id.cb_user_agreements, agreed);
        App.click(R.id.login_btn_submit);
    }

    @Test
    public void wrongPasswordIsRefusedAndStaysOnLogin() {
        String user = App.newUser();
        App.start();
        App.waitFor(LoginActivity.class);
        submit(user, "wrong-one", true);
        // Waits for the server's refusal text as a toast.
        App.waitForToast("账号或密码错误");
        App.settle();
        assertTrue(App.activities().get(0) instanceof LoginActivity);
        assertEquals(1, App.activities().size());
        assertFalse(AccountManager.instance().isLogin());
        // The waiting dialog is no longer on screen, yet its text view still holds the waiting
        // text, so the dialog was shown and then dismissed.
        assertFalse(App.texts().contains(App.string(R.string.login_waiting)));
        assertEquals(App.string(R.string.login_waiting), ((LoginActivity) App.activities().get(0)).mLoading.tvText.getText().toString());
    }

    @Test
    public void emptyAccountEmptyPasswordOrUntickedBoxToastAndStop() {
        String user = App.newUser();
        App.start();
        App.waitFor(LoginActivity.class);
        // Each check stops the submit before any request is made, so the toast is read at once
        // without waiting. The checks run in order: account, then password, then agreement box.
        submit("", App.PASSWORD, true);
        assertEquals(App.string(R.string.input_msg_mobile_number), App.toast());
        submit(user, "", true);
        assertEquals(App.string(R.string.input_hint_password), App.toast());
        submit(user, App.PASSWORD, false);
        assertEquals(App.string(R.string.msg_hint_check_agreements), App.toast());
        App.settle();
        assertTrue(App.activities().get(0) instanceof LoginActivity);
        assertFalse(App.texts().contains(App.string(R.string.login_waiting)));
    }

    @Test
    public void newDeviceLoginAsksForTheSmsCodeAndSucceedsWithIt() {
        String user = App.newUser();
        // Logging this user in first from another PhoneCode makes this device new to the server,
        // which then requires the SMS check.
        Api.login("another-phone", user);
        App.start();
        App.waitFor(LoginActivity.class);
        submit(user, App.PASSWORD, true);
        App.waitFor("the SMS check", () -> App.texts().contains(App.string(R.string.new_device_verify)));
        App.click(R.id.verify_tv_send_code);
        // The server only has a code after the app has asked it to send one.
        App.waitFor("the login SMS", () -> StubServer.lastSmsCode(user) != null);
        App.type(R.id.verify_et_code, StubServer.lastSmsCode(user));
        App.click(R.id.verify_tv_submit);
        App.waitFor(MainActivity.class);
        assertTrue(AccountManager.instance().isLogin());
    }
}
