/*
 * Drives the app through the App helpers against the stub server. A cold launch without a token
 * must leave only the login screen, and logging in must open the main screen on the message tab.
 * Opening the shop tab starts a separate web activity; going back from it must restore the tab
 * that was selected before, both as the visible fragment and as the selected tab button.
 */
package com.torteren.tximprojectnew.ui.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.torteren.tximprojectnew.R;
import com.torteren.tximprojectnew.testing.App;
import com.torteren.tximprojectnew.testing.AppRunner;
import com.torteren.tximprojectnew.ui.modules.account.LoginActivity;
import com.torteren.tximprojectnew.ui.modules.home.MessageFragment;
import com.torteren.tximprojectnew.ui.modules.web.X5WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The start from the launcher, and the main screen's tabs. */
@RunWith(AppRunner.class)
public class StartTest {
    @Test
    public void launcherWithoutTokenLandsOnLoginAndLoginShowsTheMessageTab() {
        App.start();
        App.waitFor(LoginActivity.class);
        // Exactly one activity means no earlier screen stays in the back stack under login.
        assertEquals(1, App.activities().size());

        MainActivity main = (MainActivity) App.login(App.newUser(), App.PASSWORD);
        assertEquals(1, App.activities().size());
        // These tests use fragments index 0 as the message tab, 1 as contacts and 4 as shop.
        assertTrue(main.fragments[0] instanceof MessageFragment);
        assertTrue(main.fragments[0].isVisible());
        assertTrue(App.view(R.id.main_tab_message).isSelected());
    }

    @Test
    public void closingTheShopPageShowsTheTabShownBefore() {
        MainActivity main = (MainActivity) App.login(App.newUser(), App.PASSWORD);
        App.click(R.id.main_tab_contacts);
        App.click(R.id.main_tab_shop);
        // The shop tab opens X5WebActivity instead of switching the main screen's fragment.
        App.waitFor(X5WebActivity.class);
        App.back();
        App.waitFor(MainActivity.class);
        assertTrue(main.fragments[1].isVisible());
        // The shop fragment must not have become visible in the meantime.
        assertFalse(main.fragments[4].isVisible());
        assertTrue(App.view(R.id.main_tab_contacts).isSelected());
        assertFalse(App.view(R.id.main_tab_shop).isSelected());
    }
}
