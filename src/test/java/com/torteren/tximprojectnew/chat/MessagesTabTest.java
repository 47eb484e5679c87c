/*
 * Drives the Messages tab end to end: each test makes users through Api, logs in through the login
 * screen, then clicks, types and waits on the shown texts through App. loginWithMessagesFrom is
 * the shared setup. It seeds one message from each named friend to a new user and blocks until
 * every friend's name is listed, so the checks on row order and rows start from a filled list.
 * Where a sent message matters, the result is checked both on screen and in the server history
 * that Api returns.
 */
package com.torteren.tximprojectnew.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.torteren.tximprojectnew.R;
import com.torteren.tximprojectnew.testing.Api;
import com.torteren.tximprojectnew.testing.App;
import com.torteren.tximprojectnew.testing.AppRunner;
import com.torteren.tximprojectnew.ui.modules.MainActivity;
import com.torteren.tximprojectnew.ui.modules.chat.ChatActivity;
import com.torteren.tximprojectnew.ui.modules.chat.SystemMessageActivity;
import com.torteren.tximprojectnew.ui.modules.chat.SystemMessagesActivity;
import com.torteren.tximprojectnew.ui.modules.menu.LookupActivity;
import com.torteren.tximprojectnew.ui.modules.menu.StartGroupChatActivity;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The Messages tab. */
@RunWith(AppRunner.class)
public class MessagesTabTest {

    /**
     * Returns the logged-in user's map. With no names it only logs in, because containsAll of an
     * empty list is true and the wait ends at once.
     */
    private static Map<String, Object> loginWithMessagesFrom(String... friends) throws Exception {
        Map<String, Object> me = App.newUser("阿明");
        // Friends send in argument order, each a text made of their name plus a fixed suffix, so
        // with ("老王", "老李") the conversation with 老李 is the newest.
        for (String name : friends) Api.text(App.newUser(name), me, name + "的消息");
        App.login((String) me.get("userphone"), App.PASSWORD);
        App.waitFor("the conversations", () -> App.texts().containsAll(List.of(friends)));
        return me;
    }

    /** A friend's message shows as a conversation; opening it and replying puts the reply in the list. */
    @Test
    public void sendTextAndSeeConversation() throws Exception {
        Map<String, Object> me = App.newUser("阿明"), friend = App.newUser("小红");
        Api.text(friend, me, "在吗");
        App.login((String) me.get("userphone"), App.PASSWORD);
        // Both the name and the text are awaited, because the row shows the last message next to
        // the sender's name.
        App.waitFor("the conversation", () -> App.texts().contains("小红") && App.texts().contains("在吗"));
        App.click(App.text("小红"));
        App.waitFor(ChatActivity.class);
        App.waitFor("the message", () -> App.texts().contains("在吗"));
        App.type(R.id.chat_message_input, "收到");
        App.click(R.id.send_btn);
        App.waitFor("the sent text", () -> App.texts().contains("收到"));
        App.back();
        App.waitFor(MainActivity.class);
        // After going back, the reply must be the row's preview. The old text being gone shows the
        // preview was replaced, not that a second row was added.
        App.waitFor("the reply as last message", () -> App.texts().contains("收到") && !App.texts().contains("在吗"));
        // Checks from the friend's side on the server: "c2c_" plus the user's tengxuncode names
        // the one-to-one history that is searched for the reply.
        assertTrue(Api.history(friend, "c2c_" + me.get("tengxuncode")).stream().anyMatch(m -> "收到".equals(m.get("text"))));
    }

    /** The swipe pin moves the older conversation to the top; the pop menu then deletes it; a long press opens it too. */
    @Test
    public void pinAndDeleteConversation() throws Exception {
        loginWithMessagesFrom("老王", "老李");
        // Before any pin, the later sender sits above the earlier one, so the reordering that
        // follows can only come from the pin.
        assertTrue(App.texts().indexOf("老李") < App.texts().indexOf("老王"));
        // The row's sticky-top action is clicked directly, without performing the swipe.
        App.click(App.row("老王").findViewById(R.id.conversation_sticky_top));
        App.waitFor("老王 pinned on top", () -> App.texts().indexOf("老王") < App.texts().indexOf("老李"));
        // Once the row is pinned, the same action's label becomes the unpin string.
        assertEquals(App.string(R.string.quit_chat_top),
                ((android.widget.TextView) App.row("老王").findViewById(R.id.conversation_sticky_top)).getText().toString());
        // Clicking the shown chat_delete entry must remove 老王 while 老李 stays listed.
        App.click(App.text(App.string(R.string.chat_delete)));
        App.waitFor("老王 deleted", () -> !App.texts().contains("老王") && App.texts().contains("老李"));
        // The long press goes to the row's content view, and the menu it opens offers chat_top.
        App.row("老李").findViewById(R.id.conversation_item_content).performLongClick();
        App.click(App.text(App.string(R.string.chat_top)));
        // contentEquals compares the expected string with the TextView's CharSequence, so no
        // toString is needed.
        App.waitFor("老李 pinned", () -> App.string(R.string.quit_chat_top).contentEquals(
                ((android.widget.TextView) App.row("老李").findViewById(R.id.conversation_sticky_top)).getText()));
    }

    /** The system messages row lists the server's messages; one opens in the web view. */
    @Test
    public void readSystemMessage() throws Exception {
        // No friends are needed: only the system messages row is used.
        loginWithMessagesFrom();
        App.click(App.text(App.string(R.string.tuikit_system_messages)));
        App.waitFor(SystemMessagesActivity.class);
        // The list is filled from the server, so the test waits for that entry's title before
        // clicking.
        App.waitFor("the list", () -> App.texts().contains("安全提示"));
        App.click(App.row("安全提示").findViewById(R.id.sys_message_item_check));
        // waitFor with a class returns the activity once it is on top, which gives access to its
        // web view.
        SystemMessageActivity page = App.waitFor(SystemMessageActivity.class);
        WebView web = page.findViewById(R.id.system_message_webview);
        // Robolectric's shadow records the last loadDataWithBaseURL call, so the page body can be
        // checked without rendering it.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("工作人员不会向你索要验证码或支付密码"));
    }

    /** The title bar's "+" offers add friend, scan, new group chat and join group. */
    @Test
    public void plusMenu() throws Exception {
        loginWithMessagesFrom();
        // The "+" is looked up under main_container, which picks the title bar's button among
        // views that share its id.
        App.click(App.view(R.id.main_container).findViewById(R.id.page_title_right_group));
        assertTrue(App.texts().containsAll(List.of(App.string(R.string.add_friend), App.string(R.string.scan),
                App.string(R.string.create_group_chat), App.string(R.string.create_chat_room))));
        App.click(App.text(App.string(R.string.create_group_chat)));
        App.waitFor(StartGroupChatActivity.class);
        App.back();
        // Going back closed the menu, so it is opened again before the second entry.
        App.click(App.view(R.id.main_container).findViewById(R.id.page_title_right_group));
        App.click(App.text(App.string(R.string.add_friend)));
        App.waitFor(LookupActivity.class);
    }

    /** Mine → clear chat records empties the conversation list. */
    @Test
    public void clearAllChatRecords() throws Exception {
        loginWithMessagesFrom("小张", "小赵");
        App.click(R.id.main_tab_mine);
        // Clearing asks for confirmation, and the sure button gives it.
        App.click(R.id.mine_ll_record);
        App.click(App.text(App.string(R.string.sure)));
        // The toast confirms the clearing finished before the Messages tab is reopened.
        App.waitForToast(App.string(R.string.msg_clear_records_success));
        App.click(R.id.main_tab_message);
        App.waitFor("an empty list", () -> !App.texts().contains("小张") && !App.texts().contains("小赵"));
    }
}
