/*
 * Walks the chat screen end to end: custom bubbles, one-to-one, split and exclusive red packets,
 * transfers, name cards, @ mentions and a refused pay password. Static helpers build state (payer,
 * custom, grab), drive the UI (openChat, more, sendPacket, pay, open) and read the server
 * (balance); ChatRulesTest reuses them. Every paying test starts from payer's 100, so each balance
 * assertion is plain arithmetic on the amounts sent and received.
 */
package com.torteren.tximprojectnew.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.torteren.tximprojectnew.R;
import com.torteren.tximprojectnew.testing.Api;
import com.torteren.tximprojectnew.testing.App;
import com.torteren.tximprojectnew.testing.AppRunner;
import com.torteren.tximprojectnew.ui.modules.chat.ChatActivity;
import com.torteren.tximprojectnew.ui.modules.chat.MemberSelectActivity;
import com.torteren.tximprojectnew.ui.modules.chat.RedPackDetailActivity;
import com.torteren.tximprojectnew.ui.modules.chat.SendNameCardActivity;
import com.torteren.tximprojectnew.ui.modules.chat.SendRedPackActivity;
import com.torteren.tximprojectnew.ui.modules.chat.TransferCashActivity;
import com.torteren.tximprojectnew.ui.modules.chat.TransferInfoActivity;
import com.torteren.tximprojectnew.ui.modules.contact.ProfileActivity;
import com.torteren.tximprojectnew.ui.modules.mine.BillDetailsActivity;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;

import stubserver.StubServer;

/** The chat screen, red packets, transfers, name cards, group member actions. */
@RunWith(AppRunner.class)
public class ChatTest {
    /** A user with money and a pay password. */
    static Map<String, Object> payer(String name) throws Exception {
        // The user must exist before money and the pay password can be attached to its phone
        // number.
        Map<String, Object> u = App.newUser(name);
        // 100 is the starting balance that every balance assertion counts from.
        StubServer.addMoney((String) u.get("userphone"), "100");
        Api.payPassword((String) u.get("userphone"), App.PAY);
        return u;
    }

    /** A custom IM message (payload JSON) from one user to another. */
    static void custom(Map<String, Object> from, Map<String, Object> to, String data) {
        // Sent through the IM API as the sender, so the message is in the receiver's conversations
        // before the app logs in.
        Api.im(from, "im/messages/send", "userID", to.get("tengxuncode"), "elemType", 2, "data", data, "description", "[消息]");
    }

    /** Money on the account, as appuser/info answers it. */
    @SuppressWarnings("unchecked")
    static double balance(Map<String, Object> user) {
        // Reads data.money from appuser/info and parses its string form, so both a JSON number and
        // a numeric string work.
        return Double.parseDouble(String.valueOf(((Map<String, Object>) Api.ok("appuser/info", Api.token(user)).get("data")).get("money")));
    }

    /** Logs in and opens the conversation with this title from the Messages tab. */
    static void openChat(Map<String, Object> me, String title) {
        // Every user in these tests logs in with the shared App.PASSWORD.
        App.login((String) me.get("userphone"), App.PASSWORD);
        // The title shows only once a conversation exists, so callers first send a message or
        // create the group.
        App.waitFor("the conversation", () -> App.texts().contains(title));
        App.click(App.text(title));
        App.waitFor(ChatActivity.class);
    }

    static void more(int action) {
        App.click(R.id.more_btn);
        // Clicks by label, so action must be the string resource shown on the more panel's entry.
        App.click(App.text(App.string(action)));
    }

    static void pay(String password) {
        // The dialog has its own window, so all windows are searched, not just the activity's.
        App.waitFor("the pay password dialog", () -> App.windows().stream().anyMatch(w -> w.findViewById(R.id.paypass_et_input_pwd) != null));
        // No button is clicked after typing. Callers go on to wait for the outcome.
        App.type(R.id.paypass_et_input_pwd, password);
    }

    /** Opens the packet in the open dialog. */
    static void open() {
        // Like the pay dialog, the open dialog is looked for across all windows.
        App.waitFor("the open dialog", () -> App.windows().stream().anyMatch(w -> w.findViewById(R.id.pack_iv_open) != null));
        App.click(R.id.pack_iv_open);
    }

    /** Fills the packet screen and pays. */
    static void sendPacket(String amount, String count, String title, String password) {
        App.waitFor(SendRedPackActivity.class);
        App.type(R.id.et_moneySR, amount);
        // count is null for one-to-one packets, which have no count field to fill.
        if (count != null) App.type(R.id.et_redPackNum, count);
        App.type(R.id.et_titleText, title);
        App.waitFor("the target and pay password state", () -> {
            // Fetches the current activity again on every poll instead of holding one instance.
            SendRedPackActivity s = (SendRedPackActivity) App.follow();
            // A contact (one-to-one) or group info (group) must have loaded, along with the pay
            // password state, before submitting.
            return s.hasPayPass && (s.contactItem != null || s.groupInfo != null);
        });
        App.click(R.id.send_packet_tv_submit);
        pay(password);
    }

    /** The chat draws the project's custom bubbles and offers the one-to-one "more" actions. */
    @Test
    public void chatScreenBubblesAndMoreActions() throws Exception {
        Map<String, Object> me = App.newUser("阿明"), shop = App.newUser("商家");
        // Two custom payloads with different xiaoxileixing values. The second puts its title under
        // the key tile, and the test expects that value to be shown.
        custom(shop, me, "{\"xiaoxileixing\":\"30\",\"title\":\"收款通知\",\"money\":\"66\",\"desc\":\"货款\"}");
        custom(shop, me, "{\"xiaoxileixing\":\"20\",\"tile\":\"新品上架\",\"text\":\"春季新品\"}");
        openChat(me, "商家");
        // The money is expected as ¥66, and the description behind a 描述 prefix.
        App.waitFor("the bubbles", () -> App.texts().containsAll(List.of("收款通知", "¥66", "描述：货款", "新品上架", "春季新品")));
        App.click(R.id.more_btn);
        assertTrue(App.texts().containsAll(List.of(App.string(R.string.custom_action_redpack), App.string(R.string.name_card),
                App.string(R.string.custom_action_transfer))));
        // The exclusive packet action is absent from the one-to-one panel.
        assertFalse(App.texts().contains(App.string(R.string.custom_action_exclusive_pack)));
    }

    /** A one-to-one packet paid with the pay password; the receiver opens it and sees the amount; the balances moved. */
    @Test
    public void oneToOnePacketSentAndOpened() throws Exception {
        Map<String, Object> me = payer("阿明"), friend = App.newUser("小红");
        Api.text(friend, me, "发个红包");
        openChat(me, "小红");
        more(R.string.custom_action_redpack);
        sendPacket("8.88", null, "生日快乐", App.PAY);
        App.waitFor(ChatActivity.class);
        App.waitFor("the packet bubble", () -> App.texts().contains("生日快乐"));
        // 100 - 8.88 = 91.12.
        assertEquals(91.12, balance(me), 0.001);

        // Logs out so the friend can log in on the same app.
        App.logout();
        openChat(friend, "阿明");
        App.waitFor("the packet bubble", () -> App.texts().contains("生日快乐"));
        App.click(App.row("生日快乐").findViewById(R.id.msg_packet_item_layout));
        open();
        App.waitFor(RedPackDetailActivity.class);
        // The amount is shown followed by the currency unit string.
        App.waitFor("the receiver row", () -> App.texts().contains("8.88" + App.string(R.string.currency_unit)));
        assertEquals("生日快乐", ((TextView) App.view(R.id.tv_redpackTitle)).getText().toString());
        assertEquals(App.string(R.string.red_pack_sender, "阿明"), ((TextView) App.view(R.id.tv_name)).getText().toString());
        // The receiver is not a payer, so the full 8.88 is expected on the receiver's account.
        assertEquals(8.88, balance(friend), 0.001);
    }

    /** A packet of 3 shares; two members grab theirs, the sender opens the last; the shares add up; the wallet link opens the bills. */
    @Test
    public void groupPacketSplitAmongMembers() throws Exception {
        Map<String, Object> me = payer("阿明"), a = App.newUser("阿甲"), b = App.newUser("阿乙");
        String group = (String) Api.group(me, a, b).get("qunming");
        openChat(me, group);
        more(R.string.custom_action_redpack);
        // 9 split into 3 shares.
        sendPacket("9", "3", "大家分", App.PAY);
        App.waitFor(ChatActivity.class);
        App.waitFor("the packet bubble", () -> App.texts().contains("大家分"));
        // The other members grab through the API, because only one user is logged in to the app.
        for (Map<String, Object> member : List.of(a, b)) grab(member, group);
        App.click(App.row("大家分").findViewById(R.id.msg_packet_item_layout));
        open();
        App.waitFor(RedPackDetailActivity.class);
        App.waitFor("3 of 3", () -> App.texts().stream().anyMatch(t -> t.startsWith("已领取3/3个")));
        // Money is conserved: the sender's remaining balance plus all three shares totals 100.
        assertEquals(100.0, balance(me) + balance(a) + balance(b), 0.001);
        // Each share is at least 0.01, and the sender's own share lifts their balance above 91,
        // that is 100 - 9.
        assertTrue(balance(a) >= 0.01 && balance(b) >= 0.01 && balance(me) > 91);
        App.click(R.id.redpack_records_wallet);
        App.waitFor(BillDetailsActivity.class);
    }

    /** A member's client grabs the group's newest packet. */
    @SuppressWarnings("unchecked")
    static void grab(Map<String, Object> member, String groupName) throws Exception {
        List<Map<String, Object>> convs = (List<Map<String, Object>>) Api.im(member, "im/conversations").get("data");
        String conv = (String) convs.stream().filter(c -> groupName.equals(c.get("showName"))).findFirst().get().get("conversationID");
        Map<String, Object> packet = null;
        for (Map<String, Object> m : Api.history(member, conv)) {
            // Scans the whole history and keeps the last message whose data contains a hongbaoid
            // key.
            if (m.get("data") != null && ((String) m.get("data")).contains("\"hongbaoid\"")) packet = m;
        }
        Map<String, Object> data = new com.google.gson.Gson().fromJson((String) packet.get("data"), Map.class);
        // Gson parses untyped JSON numbers as Double, hence the cast and Math.round to send a
        // whole-number id.
        Api.ok("apphongbao/lingqu", Api.token(member), "hongbaoid", Math.round((Double) data.get("hongbaoid")));
    }

    /** An exclusive packet: the receiver is picked in the member list (a search, cleared, shows all again); the packet names them; only they may open it. */
    @Test
    public void exclusivePacketForPickedMember() throws Exception {
        Map<String, Object> me = payer("阿明"), a = App.newUser("阿甲"), b = App.newUser("阿乙");
        String group = (String) Api.group(me, a, b).get("qunming");
        openChat(me, group);
        more(R.string.custom_action_exclusive_pack);
        SendRedPackActivity screen = App.waitFor(SendRedPackActivity.class);
        App.waitFor("the group info and pay password state", () -> screen.groupInfo != null && screen.hasPayPass);
        // Tapping the receiver field opens the member picker.
        App.click(R.id.send_packet_tv_receiver);
        App.waitFor(MemberSelectActivity.class);
        App.waitFor("the members", () -> App.texts().contains("阿乙"));
        App.type(R.id.group_member_et_search, "阿乙");
        App.click(R.id.group_member_tv_search);
        // A search for one name must hide the other member.
        App.waitFor("the search result", () -> !App.texts().contains("阿甲"));
        // Clearing the field restores the full list without pressing search again.
        App.type(R.id.group_member_et_search, "");
        App.waitFor("all members again", () -> App.texts().contains("阿甲"));
        App.click(App.text("阿乙"));
        // The title bar's right button confirms the pick and returns to the packet screen.
        App.click(R.id.page_title_right_group);
        App.waitFor(SendRedPackActivity.class);
        assertEquals("阿乙", ((TextView) App.view(R.id.send_packet_tv_receiver)).getText().toString());
        App.type(R.id.et_moneySR, "5");
        App.click(R.id.send_packet_tv_submit);
        pay(App.PAY);
        App.waitFor(ChatActivity.class);
        // No title was typed, so the bubble shows the default title.
        App.waitFor("the exclusive packet", () -> App.texts().contains(App.string(R.string.red_pack_default_title)));
        // 100 - 5 = 95.
        assertEquals(95.0, balance(me), 0.001);
    }

    /** A transfer paid with the pay password shows in the chat and opens its details. */
    @Test
    public void transferCashAndOpenDetails() throws Exception {
        Map<String, Object> me = payer("阿明"), friend = App.newUser("小红");
        Api.text(friend, me, "借我点钱");
        openChat(me, "小红");
        more(R.string.custom_action_transfer);
        App.waitFor(TransferCashActivity.class);
        App.waitFor("the profile", () -> ((TransferCashActivity) App.follow()).contact != null);
        App.type(R.id.transfer_cash_amount_input, "20");
        App.click(R.id.transfer_cash_amount_submit);
        pay(App.PAY);
        App.waitFor(ChatActivity.class);
        App.waitFor("the transfer bubble", () -> App.texts().contains("转账给小红"));
        App.click(App.row("转账给小红").findViewById(R.id.msg_transfer_item_layout));
        App.waitFor(TransferInfoActivity.class);
        // Shown with two decimals, although 20 was typed.
        assertEquals("¥20.00", ((TextView) App.view(R.id.transfer_info_tv_money)).getText().toString());
        assertEquals(80.0, balance(me), 0.001);
        // The sender keeps 80 and the friend has 20: the whole amount moved.
        assertEquals(20.0, balance(friend), 0.001);
    }

    /** A friend's name card sent into the chat opens that friend's profile. */
    @Test
    public void sendNameCardAndOpenProfile() throws Exception {
        Map<String, Object> me = App.newUser("阿明"), friend = App.newUser("小红"), card = App.newUser("老周");
        // Makes the card's subject a friend of the sender, so that user is offered in the name
        // card list.
        Api.friends(card, me);
        Api.text(friend, me, "推荐个人");
        openChat(me, "小红");
        more(R.string.name_card);
        App.waitFor(SendNameCardActivity.class);
        App.waitFor("the contacts", () -> App.texts().contains("老周"));
        App.click(App.text("老周"));
        // The right title button sends the picked card into the open chat.
        App.click(R.id.page_title_right_group);
        App.waitFor(ChatActivity.class);
        App.waitFor("the card", () -> App.texts().contains("老周"));
        App.click(App.row("老周").findViewById(R.id.msg_card_item_layout));
        App.waitFor(ProfileActivity.class);
        App.waitFor("the profile", () -> App.texts().contains("老周"));
    }

    /** A member's mention shows the @ banner; typing "@" in a group picks a member (request 33), inserts the mention and mentions them. */
    @Test
    public void atMemberFromPicker() throws Exception {
        Map<String, Object> me = App.newUser("阿明"), a = App.newUser("阿甲");
        Map<String, Object> created = Api.group(me, a);
        // txquncode, from the creation answer, is the group id the IM API takes.
        String group = (String) created.get("qunming"), groupId = (String) created.get("txquncode");
        // atUserList names the user who will be logged in, so their chat shows the @ banner.
        Api.im(a, "im/messages/send", "groupID", groupId, "elemType", 1, "text", "@阿明 在吗", "atUserList", me.get("tengxuncode"));
        openChat(me, group);
        App.waitFor("the @ banner", () -> App.texts().contains(App.string(R.string.ui_at_me)));
        ((TextView) App.view(R.id.chat_message_input)).append("@");
        // Typing @ in a group chat is expected to open the member picker.
        App.waitFor(MemberSelectActivity.class);
        App.waitFor("the members", () -> App.texts().contains("阿甲"));
        App.click(App.text("阿甲"));
        App.click(R.id.page_title_right_group);
        App.waitFor(ChatActivity.class);
        // The picked member is inserted as a mention followed by one space.
        assertEquals("@阿甲 ", ((TextView) App.view(R.id.chat_message_input)).getText().toString());
        ((TextView) App.view(R.id.chat_message_input)).append("好的");
        App.click(R.id.send_btn);
        // The member's conversation data now carries atType, showing the message was sent as a
        // mention.
        App.waitFor("阿甲 mentioned", () -> Api.im(a, "im/conversations").get("data").toString().contains("atType"));
    }

    /** A wrong pay password is refused: the packet screen stays, the money stays. */
    @Test
    public void wrongPayPasswordRefused() throws Exception {
        Map<String, Object> me = payer("阿明"), friend = App.newUser("小红");
        Api.text(friend, me, "你好");
        openChat(me, "小红");
        more(R.string.custom_action_redpack);
        // Pays with 000000 instead of App.PAY, the password payer set.
        sendPacket("1", null, "试试", "000000");
        App.waitForToast("支付密码错误");
        // The refusal leaves the app on the packet screen.
        assertTrue(App.follow() instanceof SendRedPackActivity);
        // No money left the account.
        assertEquals(100.0, balance(me), 0.001);
    }
}
