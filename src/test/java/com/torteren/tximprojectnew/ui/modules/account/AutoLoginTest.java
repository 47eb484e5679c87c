/*
 * Checks that a restart reuses the token stored by an earlier login and lands on MainActivity with
 * the account logged in. After the server revokes that token, the next restart lands on
 * LoginActivity and the stored token is cleared.
 */
package com.torteren.tximprojectnew.ui.modules.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tencent.qcloud.tim.uikit.component.account.AccountManager;
import com.torteren.tximprojectnew.testing.App;
import com.torteren.tximprojectnew.testing.AppRunner;
import com.torteren.tximprojectnew.ui.modules.MainActivity;

import app.device.PrefsStore;

import org.junit.Test;
import org.junit.runner.RunWith;

import stubserver.StubServer;

/** A restart with the token stored by an earlier login. */
@RunWith(AppRunner.class)
public class AutoLoginTest {
    @Test
    public void restartWithStoredTokenLandsOnMainAndWithRevokedTokenOnLogin() throws Exception {
        String user = App.newUser();
        App.login(user, App.PASSWORD);

        // The restart keeps the token that the login above stored.
        App.restart();
        App.waitFor(MainActivity.class);
        App.settle();
        assertEquals(1, App.activities().size());
        assertTrue(AccountManager.instance().isLogin());

        // revoke makes the server reject this user's token, so the next start cannot log in
        // automatically.
        StubServer.revoke(user);
        App.restart();
        App.waitFor(LoginActivity.class);
        App.settle();
        assertEquals(1, App.activities().size());
        // The empty default also passes when the key has been removed rather than set to an empty
        // string.
        assertEquals("", PrefsStore.getString("key_user_token", ""));
    }
}
