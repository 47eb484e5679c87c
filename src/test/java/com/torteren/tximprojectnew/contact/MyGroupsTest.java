/*
 * Checks that a member who opens a group from My groups lands in a chat set up as a group chat.
 * The chat info passed in the intent must be a group, and the group's name, built here from the
 * members' names, must appear on screen.
 */
package com.torteren.tximprojectnew.contact;

import static org.junit.Assert.assertEquals;

import com.torteren.tximprojectnew.R;
import com.torteren.tximprojectnew.testing.Api;
import com.torteren.tximprojectnew.testing.App;
import com.torteren.tximprojectnew.testing.AppRunner;
import com.torteren.tximprojectnew.ui.modules.chat.ChatActivity;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Map;

/** My groups lists the groups one is in; a group opens its chat. */
@RunWith(AppRunner.class)
public class MyGroupsTest {
    @Test
    public void groupOpensItsChat() {
        Map<String, Object> owner = App.newUser("群主"), member = App.newUser("成员");
        Api.group(owner, member);
        ChatActivity chat = Flows.myGroup(member, "群主、成员");
        // Reading the info from the starting intent checks what the caller passed, not what the
        // chat screen loaded afterwards.
        ChatInfo info = (ChatInfo) chat.getIntent().getSerializableExtra("extra_chat_info");
        assertEquals(true, info.isGroup());
        App.waitFor("the group's messages", () -> App.texts().contains("群主、成员"));
    }
}
