/*
 * Makes two friends for a user through Api, logs in, creates a group chat by ticking both friends,
 * sends a message in it and waits until the second friend's server history holds that message. The
 * chat's id is taken from the ChatActivity's intent so the group history can be queried.
 */
package com.torteren.tximprojectnew.contact;

import com.torteren.tximprojectnew.R;
import com.torteren.tximprojectnew.testing.Api;
import com.torteren.tximprojectnew.testing.App;
import com.torteren.tximprojectnew.testing.AppRunner;
import com.torteren.tximprojectnew.ui.modules.chat.ChatActivity;
import com.torteren.tximprojectnew.ui.modules.menu.StartGroupChatActivity;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Map;

/** A group chat made from two ticked contacts opens, and a message sent there reaches the members. */
@RunWith(AppRunner.class)
public class CreateGroupTest {
    @Test
    public void groupFromTwoContactsThenChat() {
        Map<String, Object> me = App.newUser("发起人"), one = App.newUser("小一"), two = App.newUser("小二");
        Api.friends(me, one);
        Api.friends(me, two);
        App.login(Flows.login(me), App.PASSWORD);
        Flows.menu(R.string.create_group_chat);
        App.waitFor(StartGroupChatActivity.class);
        App.waitFor("the contacts", () -> App.texts().contains("小一") && App.texts().contains("小二"));
        // Clicking each row ticks that contact.
        App.click(App.row("小一"));
        App.click(App.row("小二"));
        // The title bar's right group confirms the ticked contacts and opens the new chat.
        App.click(Flows.shown(R.id.page_title_right_group));
        ChatActivity chat = App.waitFor(ChatActivity.class);
        // The ChatInfo under "extra_chat_info" carries the new group's id. With the "group_"
        // prefix, that id names the group's history on the server.
        String group = ((ChatInfo) chat.getIntent().getSerializableExtra("extra_chat_info")).getId();
        App.type(R.id.chat_message_input, "大家好");
        App.click(R.id.send_btn);
        // Polls the other member's history rather than the screen, so it checks delivery and not
        // only the local send.
        App.waitFor("the message at the other member", () -> Api.history(two, "group_" + group).stream().anyMatch(m -> "大家好".equals(m.get("text"))));
    }
}
