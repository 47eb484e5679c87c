/*
 * Both flows request an SMS code from the stub server, read it back with lastSmsCode, and submit
 * it. Registering a new phone must end on login with a success toast, and that phone and password
 * must then log in. Resetting an existing user's password must end on login with its toast, and
 * the new password must then log in.
 */
package com.torteren.tximprojectnew.ui.modules.account;

import static org.junit.Assert.assertEquals;

import com.torteren.tximprojectnew.R;
import com.torteren.tximprojectnew.testing.App;
import com.torteren.tximprojectnew.testing.AppRunner;
import com.torteren.tximprojectnew.ui.modules.MainActivity;
import com.torteren.tximprojectnew.ui.modules.mine.PersonForgetPasswordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import stubserver.StubServer;

/** Register, and reset of the login password, each followed by a login. */
@RunWith(AppRunner.class)
public class RegisterTest {
    @Test
    public void registerWithTheSmsCodeThenLogIn() {
        // newPhone gives a phone number with no account yet, unlike newUser.
        String phone = App.newPhone();
        App.start();
        App.waitFor(LoginActivity.class);
        App.click(R.id.login_go_register);
        App.waitFor(RegisterActivity.class);
        App.type(R.id.register_et_phone, phone);
        App.click(R.id.register_get_code);
        App.waitFor("the register SMS", () -> StubServer.lastSmsCode(phone) != null);
        App.type(R.id.register_et_verify, StubServer.lastSmsCode(phone));
        // This password is used again for the login below.
        App.type(R.id.register_et_password, "secret88");
        App.check(R.id.cb_user_agreements, true);
        App.click(R.id.register_btn_submit);
        App.waitFor(LoginActivity.class);
        assertEquals("注册成功", App.toast());

        // Proves the account was created with the password typed above.
        App.login(phone, "secret88");
    }

    @Test
    public void resetThePasswordThenLogInWithTheNewOne() {
        String user = App.newUser();
        App.start();
        App.waitFor(LoginActivity.class);
        App.click(R.id.login_forget_pwd);
        App.waitFor(PersonForgetPasswordActivity.class);
        App.type(R.id.et_forget_phone, user);
        App.click(R.id.tv_get_code_forget);
        App.waitFor("the reset SMS", () -> StubServer.lastSmsCode(user) != null);
        App.type(R.id.et_forget_verification_code, StubServer.lastSmsCode(user));
        App.type(R.id.et_password_forget, "newpass99");
        App.click(R.id.forget_btn);
        App.waitFor(LoginActivity.class);
        // Proves the reset reached the server: only the new password is used from here on.
        assertEquals("密码已重置", App.toast());

        App.login(user, "newpass99");
        App.waitFor(MainActivity.class);
    }
}
