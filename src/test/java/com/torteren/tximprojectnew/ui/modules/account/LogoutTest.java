package com.torteren.tximprojectnew.ui.modules.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.tencent.qcloud.tim.uikit.component.account.AccountManager;
import com.torteren.tximprojectnew.R;
import com.torteren.tximprojectnew.testing.App;
import com.torteren.tximprojectnew.testing.AppRunner;

import app.device.PrefsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** J5: log out from the Mine tab. */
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
        assertEquals(1, App.activities().size());
        assertFalse(AccountManager.instance().isLogin());
        assertNull(AccountManager.instance().getUserToken());
        assertEquals("", PrefsStore.getString("key_user_token", ""));
    }
}
