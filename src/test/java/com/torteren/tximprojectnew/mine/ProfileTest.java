package com.torteren.tximprojectnew.mine;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.TextView;

import com.torteren.tximprojectnew.R;
import com.torteren.tximprojectnew.testing.App;
import com.torteren.tximprojectnew.testing.AppRunner;
import com.torteren.tximprojectnew.ui.modules.mine.PersonalDataActivity;
import com.torteren.tximprojectnew.ui.modules.mine.PersonalNickSignActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

/** J35: nickname and signature edited in the personal data screens show in the Mine tab. */
@RunWith(AppRunner.class)
public class ProfileTest {
    @Test
    public void nicknameAndSignatureShowInMine() {
        App.login(App.newUser(), App.PASSWORD);
        App.click(R.id.main_tab_mine);
        App.click(R.id.mine_profile_layout);
        App.waitFor(PersonalDataActivity.class);
        edit(R.id.personal_data_nick_view, "小明");
        edit(R.id.personal_data_sign_view, "今天也要加油");
        Activity data = App.follow();
        data.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        App.waitFor(App.MAIN);
        App.waitFor("the new name in Mine", () -> "小明".contentEquals(((TextView) App.view(R.id.mine_tv_self_name)).getText()));
        assertEquals(data.getString(R.string.self_signature_format, "今天也要加油"),
                ((TextView) App.view(R.id.mine_tv_self_sign)).getText().toString());
    }

    private static void edit(int row, String text) {
        App.click(row);
        App.waitFor(PersonalNickSignActivity.class);
        App.type(R.id.et_nick_sign, text);
        App.click(R.id.nick_sign_submit);
        App.waitFor(PersonalDataActivity.class);
        App.text(text);
    }
}
