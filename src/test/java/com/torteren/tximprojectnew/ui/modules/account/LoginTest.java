package com.torteren.tximprojectnew.ui.modules.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalnoza.rxhttp.api.ApiURL;
import com.tencent.qcloud.tim.uikit.component.account.AccountManager;
import com.torteren.tximprojectnew.R;
import com.torteren.tximprojectnew.testing.App;
import com.torteren.tximprojectnew.testing.AppRunner;
import com.torteren.tximprojectnew.ui.modules.MainActivity;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** J1: log in. */
@RunWith(AppRunner.class)
public class LoginTest {
    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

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
        App.waitForToast("账号或密码错误");
        App.settle();
        assertTrue(App.activities().get(0) instanceof LoginActivity);
        assertEquals(1, App.activities().size());
        assertFalse(AccountManager.instance().isLogin());
        assertFalse(App.texts().contains(text(R.string.login_waiting)));
        assertEquals(text(R.string.login_waiting), ((LoginActivity) App.activities().get(0)).mLoading.tvText.getText().toString());
    }

    @Test
    public void emptyAccountEmptyPasswordOrUntickedBoxToastAndStop() {
        String user = App.newUser();
        App.start();
        App.waitFor(LoginActivity.class);
        submit("", App.PASSWORD, true);
        assertEquals(text(R.string.input_msg_mobile_number), App.toast());
        submit(user, "", true);
        assertEquals(text(R.string.input_hint_password), App.toast());
        submit(user, App.PASSWORD, false);
        assertEquals(text(R.string.msg_hint_check_agreements), App.toast());
        App.settle();
        assertTrue(App.activities().get(0) instanceof LoginActivity);
        assertFalse(App.texts().contains(text(R.string.login_waiting)));
    }

    @Test
    public void newDeviceLoginAsksForTheSmsCodeAndSucceedsWithIt() throws Exception {
        String user = App.newUser();
        Request other = new Request.Builder().url(ApiURL.getBaseURL() + "applogin/login").header("PhoneCode", "another-phone")
                .post(new FormBody.Builder().add("loginname", user).add("password", App.PASSWORD).build()).build();
        try (Response r = new OkHttpClient().newCall(other).execute()) {
            assertTrue(r.body().string().contains("\"code\":200"));
        }
        App.start();
        App.waitFor(LoginActivity.class);
        submit(user, App.PASSWORD, true);
        App.waitFor("the SMS check", () -> App.texts().contains(text(R.string.new_device_verify)));
        App.click(R.id.verify_tv_send_code);
        App.waitFor("the login SMS", () -> StubServer.lastSmsCode(user) != null);
        App.type(R.id.verify_et_code, StubServer.lastSmsCode(user));
        App.click(R.id.verify_tv_submit);
        App.waitFor(MainActivity.class);
        assertTrue(AccountManager.instance().isLogin());
    }
}
