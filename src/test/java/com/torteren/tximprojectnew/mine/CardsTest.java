/*
 * Takes a verified user through binding a bank card from the wallet, confirmed with the SMS code
 * the stub server recorded for the typed phone. The card is then reopened and deleted.
 * BindCardActivity serves both steps. Opened from add-more, it binds. Opened from a bound card, it
 * shows the card's data with the phone field disabled, and its submit removes the card.
 */
package com.torteren.tximprojectnew.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.torteren.tximprojectnew.R;
import com.torteren.tximprojectnew.testing.App;
import com.torteren.tximprojectnew.testing.AppRunner;
import com.torteren.tximprojectnew.ui.modules.mine.BindCardActivity;
import com.torteren.tximprojectnew.ui.modules.mine.ModifyPayPassActivity;
import com.torteren.tximprojectnew.ui.modules.mine.MyBankCardActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

/** Bind a card (spaces typed in its number are dropped) with the bank's SMS code, view it, delete it. */
@RunWith(AppRunner.class)
public class CardsTest {
    @Test
    public void bindViewAndDeleteCard() {
        Mine.open().verified();
        Mine.wallet();
        App.click(R.id.bt_bind_card);
        App.waitFor(MyBankCardActivity.class);
        App.click(R.id.my_card_add_more);
        App.waitFor(BindCardActivity.class);
        String phone = App.newPhone();
        App.type(R.id.bind_card_et_name, "李四");
        App.type(R.id.bind_card_et_id_number, "110101199003071234");
        // The number is typed with spaces, and the field must hold only the digits: "6217 0012
        // 3456 7899" becomes "6217001234567899".
        App.type(R.id.bind_card_et_cardnum, "6217 0012 3456 7899");
        assertEquals("6217001234567899", Mine.text(R.id.bind_card_et_cardnum));
        App.type(R.id.bind_card_et_phone, phone);
        App.click(R.id.bind_card_submit);
        App.waitFor(ModifyPayPassActivity.class);
        // Advancing the main looper by 400 ms lets work posted on the new screen run before the
        // code is read from the stub server.
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        App.type(R.id.pwd_et, StubServer.lastSmsCode(phone));
        App.click(R.id.pay_the_password_btn);
        App.waitFor(MyBankCardActivity.class);
        // The bound card is listed by bank name and its last four digits, 7899, taken from the
        // typed number.
        App.waitFor("the bound card", () -> App.texts().contains("建设银行") && App.texts().contains("7899"));

        Mine.tap("建设银行");
        App.waitFor(BindCardActivity.class);
        App.waitFor("the card's data", () -> "6217001234567899".equals(Mine.text(R.id.bind_card_et_cardnum)));
        assertFalse(App.view(R.id.bind_card_et_phone).isEnabled());
        // On a bound card the same submit button deletes the card and returns to the list.
        App.click(R.id.bind_card_submit);
        App.waitFor(MyBankCardActivity.class);
        App.waitFor("the card gone", () -> !App.texts().contains("建设银行"));
    }
}
