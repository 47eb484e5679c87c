/*
 * Switches to English from the Mine tab and checks the tab labels. It then simulates a fresh start
 * in Chinese and expects the saved English choice to return, and finally switches back to Chinese.
 * choose opens the language screen and picks an option. After the app is back on main, it reopens
 * the Mine tab so the next text check sees it.
 */
package com.torteren.tximprojectnew.mine;

import static org.junit.Assert.assertEquals;

import com.torteren.tximprojectnew.R;
import com.torteren.tximprojectnew.testing.App;
import com.torteren.tximprojectnew.testing.AppRunner;
import com.torteren.tximprojectnew.ui.modules.mine.LanguageSettingActivity;

import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** Switch to English (tabs and screens, kept over a restart) and back to Chinese. */
@RunWith(AppRunner.class)
public class LanguageTest {
    @Test
    public void switchToEnglishAndBack() throws Exception {
        Mine.open();
        App.text("钱包");
        choose(R.id.rb_language_en);
        App.text("Wallet");
        // The five labels are joined with spaces in tab order, so one assertion shows them all at
        // once.
        assertEquals("Messages Contacts Discover Me Shop", String.join(" ", Mine.text(R.id.main_tab_message), Mine.text(R.id.main_tab_contacts),
                Mine.text(R.id.main_tab_discovery), Mine.text(R.id.main_tab_mine), Mine.text(R.id.main_tab_shop)));
        // A new process starts in the device's language: only the saved choice brings English back.
        Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
        // The default locale and the application's resources are both reset. Either could
        // otherwise keep English alive across the restart and hide a lost saved choice.
        Resources res = RuntimeEnvironment.getApplication().getResources();
        Configuration config = res.getConfiguration();
        config.setLocale(Locale.SIMPLIFIED_CHINESE);
        res.updateConfiguration(config, res.getDisplayMetrics());
        App.restart();
        // The restart logs in by itself, so the test waits for the tab bar instead of a login
        // screen.
        App.waitFor("the tabs after the automatic login", () -> Mine.shown(R.id.main_tab_mine));
        App.click(R.id.main_tab_mine);
        App.text("Wallet");
        choose(R.id.rb_language_zh);
        App.text("钱包");
    }

    private static void choose(int option) {
        App.click(R.id.mine_ll_language);
        App.waitFor(LanguageSettingActivity.class);
        App.click(option);
        // The app returns to the main screen after a language change, and settle lets it finish
        // before the Mine tab is tapped.
        App.waitFor(App.MAIN);
        App.settle();
        App.click(R.id.main_tab_mine);
    }
}
