/*
 * Checks the guard branches of the chat money screens and the member avatar actions. The app is
 * driven through App, while accounts, groups, messages and balances are set up and read through
 * Api. Each test logs in, opens a chat with ChatTest.openChat, drives a screen, and asserts both
 * what the UI shows and that the server balance did not move where nothing should be paid. details
 * and groupId are shared helpers: one waits for a packet's details, the other resolves a group's
 * shown name to its IM group id.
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
import com.torteren.tximprojectnew.ui.modules.chat.RedPackDetailActivity;
import com.torteren.tximprojectnew.ui.modules.chat.SendRedPackActivity;
import com.torteren.tximprojectnew.ui.modules.chat.TransferCashActivity;
import com.torteren.tximprojectnew.ui.modules.mine.PersonForgetPasswordActivity;
import com.tencent.qcloud.tim.uikit.modules.group.manage.GroupRepository;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The rules and branches the chat jobs rest on. */
@RunWith(AppRunner.class)
public class ChatRulesTest {

    /** Without a pay password the packet screen sends nothing and opens the pay password setup (type 2). */
    @Test
    public void packetWithoutPayPasswordOpensSetup() throws Exception {
        // The friend's message creates the conversation, so openChat can find it by name on the
        // Messages tab.
        Map<String, Object> me = App.newUser("阿明"), friend = App.newUser("小红");
        Api.text(friend, me, "你好");
        ChatTest.openChat(me, "小红");
        ChatTest.more(R.string.custom_action_redpack);
        SendRedPackActivity screen = App.waitFor(SendRedPackActivity.class);
        App.type(R.id.et_moneySR, "1");
        // Waits until the screen has loaded the friend, so the submit click reaches the pay
        // password check.
        App.waitFor("the friend's profile", () -> screen.contactItem != null);
        App.click(R.id.send_packet_tv_submit);
        App.waitForToast(App.string(R.string.red_pack_msg_paypass));
        PersonForgetPasswordActivity setup = App.waitFor(PersonForgetPasswordActivity.class);
        // The extra is read with a default of 0, so a missing extra fails the assertion instead of
        // passing.
        assertEquals(2, setup.getIntent().getIntExtra("extra_type_int", 0));
    }

    /** A group packet needs a count and an exclusive one a receiver; neither is sent without. */
    @Test
    public void groupPacketInputRules() throws Exception {
        // payer gives 100 and a pay password, so the refusals below can come only from the count
        // and receiver rules.
        Map<String, Object> me = ChatTest.payer("阿明"), a = App.newUser("阿甲");
        // qunming, from the group creation answer, is the name shown in the conversation list.
        String group = (String) Api.group(me, a).get("qunming");
        ChatTest.openChat(me, group);
        ChatTest.more(R.string.custom_action_redpack);
        SendRedPackActivity random = App.waitFor(SendRedPackActivity.class);
        App.type(R.id.et_moneySR, "3");
        // Both the group and the pay password state must be loaded before submitting, or a
        // different check could answer first.
        App.waitFor("the group and pay password state", () -> random.groupInfo != null && random.hasPayPass);
        App.click(R.id.send_packet_tv_submit);
        App.waitForToast(App.string(R.string.red_pack_msg_count));
        // Back returns to the same group chat, so the exclusive action can be picked next.
        App.back();
        ChatTest.more(R.string.custom_action_exclusive_pack);
        SendRedPackActivity exclusive = App.waitFor(SendRedPackActivity.class);
        App.type(R.id.et_moneySR, "3");
        App.waitFor("the group and pay password state", () -> exclusive.groupInfo != null && exclusive.hasPayPass);
        App.click(R.id.send_packet_tv_submit);
        App.waitForToast(App.string(R.string.input_hint_receiver));
        // No window holds the pay password input, so no payment was started.
        assertFalse(App.windows().stream().anyMatch(w -> w.findViewById(R.id.paypass_et_input_pwd) != null));
        // A balance of exactly 100 shows that neither attempt charged anything.
        assertEquals(100.0, ChatTest.balance(me), 0.001);
    }

    /** Another member's exclusive packet and an already opened packet open their details without the open dialog. */
    @Test
    public void tapsThatGoStraightToDetails() throws Exception {
        Map<String, Object> me = ChatTest.payer("阿明"), a = App.newUser("阿甲");
        // The packet APIs take the IM group id, which groupId resolves from the shown name.
        String group = (String) Api.group(me, a).get("qunming"), token = Api.token(me), gid = groupId(me, group);
        // An exclusive packet of 1 addressed to the other member, so the sender's later tap is on
        // someone else's packet.
        Api.ok("apphongbao/fazhuanshuHongBao", token, "qunid", gid, "jieshouid", a.get("tengxuncode"), "money", "1",
                "name", "给阿甲的", "zhifumima", App.PAY);
        // A packet of 2 with a single share, sent straight through the API and still unopened.
        Api.ok("apphongbao/fahongbao", token, "jieshoutxcode", gid, "leixing", 2, "shuliang", 1, "money", "2",
                "name", "一个红包", "zhifumima", App.PAY);
        ChatTest.openChat(me, group);
        App.waitFor("the packets", () -> App.texts().contains("给阿甲的") && App.texts().contains("一个红包"));
        // First tap: the exclusive packet goes directly to its details.
        App.click(App.row("给阿甲的").findViewById(R.id.msg_packet_item_layout));
        details("给阿甲的");
        App.back();
        // The unopened packet shows the open dialog, and opening it leads to the details.
        App.click(App.row("一个红包").findViewById(R.id.msg_packet_item_layout));
        ChatTest.open();
        details("一个红包");
        App.back();
        App.waitFor(ChatActivity.class);
        // The same packet tapped again after opening now skips the dialog.
        App.click(App.row("一个红包").findViewById(R.id.msg_packet_item_layout));
        details("一个红包");
        // 100 - 1 - 2 paid out, plus the 2 from the single share the sender opened, gives 99.
        assertEquals(99.0, ChatTest.balance(me), 0.001);
    }

    /** A transfer needs an amount. */
    @Test
    public void transferNeedsAmount() throws Exception {
        Map<String, Object> me = ChatTest.payer("阿明"), friend = App.newUser("小红");
        Api.text(friend, me, "你好");
        ChatTest.openChat(me, "小红");
        ChatTest.more(R.string.custom_action_transfer);
        TransferCashActivity screen = App.waitFor(TransferCashActivity.class);
        // Waits until the transfer screen has loaded the contact, so the submit reaches the amount
        // check.
        App.waitFor("the profile", () -> screen.contact != null);
        App.click(R.id.transfer_cash_amount_submit);
        // An empty amount gives this toast. The check below confirms the pay dialog never opened.
        App.waitForToast("请输入金额");
        assertFalse(App.windows().stream().anyMatch(w -> w.findViewById(R.id.paypass_et_input_pwd) != null));
    }

    /** Long-pressing a member's avatar: "@" puts the mention in the input, the direction packet opens the packet screen aimed at them, the owner removes them. */
    @Test
    public void memberAvatarActions() throws Exception {
        Map<String, Object> me = App.newUser("阿明"), a = App.newUser("阿甲");
        String group = (String) Api.group(me, a).get("qunming"), gid = groupId(me, group);
        // Posted as the member, so the chat shows a row with that member's avatar to long-press.
        Api.im(a, "im/messages/send", "groupID", gid, "elemType", 1, "text", "大家好");
        ChatTest.openChat(me, group);
        App.waitFor("the member's message and the group", () -> App.texts().contains("大家好")
                && GroupRepository.instance().getGroupInfo(gid) != null);
        // Each action starts with a fresh long press, because every menu choice leaves the menu.
        App.row("大家好").findViewById(R.id.left_user_icon_view).performLongClick();
        // follow, whose result elsewhere is the current activity, is called before each menu
        // button is clicked.
        App.follow();
        App.click(R.id.btAt);
        // The mention is the display name followed by one space.
        assertEquals("@阿甲 ", ((TextView) App.view(R.id.chat_message_input)).getText().toString());
        App.row("大家好").findViewById(R.id.left_user_icon_view).performLongClick();
        App.follow();
        App.click(R.id.btDirectionPacket);
        SendRedPackActivity packet = App.waitFor(SendRedPackActivity.class);
        assertTrue(packet.isExclusive);
        // receiveId holds the member's tengxuncode, the id the server assigned at account
        // creation.
        assertEquals(a.get("tengxuncode"), packet.receiveId);
        assertEquals("阿甲", ((TextView) App.view(R.id.send_packet_tv_receiver)).getText().toString());
        App.back();
        App.waitFor(ChatActivity.class);
        App.row("大家好").findViewById(R.id.left_user_icon_view).performLongClick();
        App.follow();
        App.click(R.id.btDeleteMember);
        App.waitForToast("删除成员成功");
        // Reads the member list from the server and checks that the removed member's tengxuncode
        // no longer appears in its string form.
        assertFalse(String.valueOf(Api.im(me, "im/groups/members", "groupID", gid).get("data")).contains((String) a.get("tengxuncode")));
    }

    /**
     * Waits first for the detail activity, then for the title among the visible texts, because the
     * details may still be loading when the screen opens.
     */
    static void details(String title) {
        App.waitFor(RedPackDetailActivity.class);
        App.waitFor("the details of " + title, () -> App.texts().contains(title));
    }

    @SuppressWarnings("unchecked")
    static String groupId(Map<String, Object> member, String groupName) {
        for (Map<String, Object> c : (java.util.List<Map<String, Object>>) Api.im(member, "im/conversations").get("data")) {
            if (groupName.equals(c.get("showName"))) return (String) c.get("groupID");
        }
        throw new AssertionError("no group " + groupName);
    }
}
