/*
 * Robolectric tests, run by AppRunner against the stub server, that drive each route out of a
 * session and check it ends on LoginActivity with AccountManager no longer logged in. Each test
 * logs in a freshly created user, triggers one logout path, then waits for LoginActivity and
 * settles pending work before asserting on activities, toasts and stored state. The base URL test
 * leaves ApiURL pointing at the broadcast URL.
 */
package com.torteren.tximprojectnew.ui.modules.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.dalnoza.rxhttp.api.ApiURL;

import com.tencent.qcloud.tim.uikit.component.account.AccountManager;
import com.torteren.tximprojectnew.R;
import com.torteren.tximprojectnew.testing.Api;
import com.torteren.tximprojectnew.testing.App;
import com.torteren.tximprojectnew.testing.AppRunner;
import com.torteren.tximprojectnew.ui.modules.MainActivity;

import app.device.PrefsStore;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** Log out from the Mine tab; the app logs out itself when the signature expires, another phone logs in or the base URL changes. */
@RunWith(AppRunner.class)
public class LogoutTest {
    @Test
    public void logoutLandsOnLoginWithTheAccountCleared() {
        App.login(App.newUser(), App.PASSWORD);
        App.click(R.id.main_tab_mine);
        App.click(R.id.mine_btn_logout);
        App.click(App.text(RuntimeEnvironment.getApplication().getString(R.string.sure)));
        App.waitFor(LoginActivity.class);
        App.settle();
        // Only LoginActivity may remain; a MainActivity still below it would make the count two.
        assertEquals(1, App.activities().size());
        assertFalse(AccountManager.instance().isLogin());
        assertNull(AccountManager.instance().getUserToken());
        // An empty-string default means both a removed key and a cleared value pass.
        assertEquals("", PrefsStore.getString("key_user_token", ""));
    }

    @Test
    public void expiredSignatureLogsOutToLogin() {
        String user = App.newUser();
        App.login(user, App.PASSWORD);
        // Revoking the user on the stub server invalidates its signature while the app runs, with
        // no UI action triggering the logout.
        StubServer.revoke(user);
        App.waitFor(LoginActivity.class);
        App.settle();
        assertEquals(1, App.activities().size());
        assertEquals(App.activities().get(0).getString(R.string.msg_usersig_expired), App.toast());
        assertFalse(AccountManager.instance().isLogin());
    }

    @Test
    public void loginOnAnotherPhoneForcesThisOneOffline() {
        // With a name, newUser returns the user record, so the phone number is read from its
        // "userphone" entry.
        Map<String, Object> user = App.newUser("甲");
        App.login((String) user.get("userphone"), App.PASSWORD);
        // A second im/login for the same user with another session acts as the login from a
        // different phone.
        Api.im(user, "im/login", "session", "another-phone");
        App.waitFor(LoginActivity.class);
        App.settle();
        assertEquals(App.activities().get(0).getString(R.string.msg_force_offline), App.toast());
        assertFalse(AccountManager.instance().isLogin());
    }

    @Test
    public void baseUrlChangeLogsOutWhenTheAppComesBack() {
        App.login(App.newUser(), App.PASSWORD);
        Application app = RuntimeEnvironment.getApplication();
        // Swapping the host gives a URL that differs from the current one but still reaches the
        // same local stub server.
        String url = ApiURL.getBaseURL().replace("localhost", "127.0.0.1");
        // The app manager that sends the change holds the receiver's permission.
        shadowOf(app).grantPermissions("com.dalnoza.appmanager.permission.ENV_CHANGED");
        app.sendBroadcast(new Intent("com.dalnoza.appmanager.env_changed").putExtra("extra_package_name", app.getPackageName())
                .putExtra("extra_env_code", 2).putExtra("extra_base_url", url).putExtra("extra_mode", 1));
        App.settle();
        // The broadcast alone does not log out; the app stays on MainActivity until it is left and
        // returned to.
        assertTrue(App.activities().get(0) instanceof MainActivity);
        App.leaveAndReturn();
        App.waitFor(LoginActivity.class);
        assertFalse(AccountManager.instance().isLogin());
        assertEquals(url, ApiURL.getBaseURL());

        // A fresh login after the change shows the new base URL works for a new session.
        App.login(App.newUser(), App.PASSWORD);
    }
}
