/*
 * Takes the owner of a three-member group through the group-management screens, then confirms
 * every change on the server rather than on screen. A message posted by one member through the
 * messaging API gives the chat a row whose avatar opens that member's profile. The title button
 * then opens management, where four switches are toggled and each is polled on the server. One
 * member is muted, another is made admin, and ownership goes to the first. The two helpers open a
 * member list and read a member's field back from the server.
 */
package com.torteren.tximprojectnew.contact;

import static org.junit.Assert.assertEquals;

import android.widget.CompoundButton;
import android.widget.TextView;

import com.torteren.tximprojectnew.R;
import com.torteren.tximprojectnew.testing.Api;
import com.torteren.tximprojectnew.testing.App;
import com.torteren.tximprojectnew.testing.AppRunner;
import com.torteren.tximprojectnew.ui.modules.chat.ChatActivity;
import com.torteren.tximprojectnew.ui.modules.contact.ProfileActivity;
import com.tencent.qcloud.tim.uikit.modules.group.manage.GroupManagementActivity;
import com.tencent.qcloud.tim.uikit.modules.group.manage.QueryGroupMemberListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.List;
import java.util.Map;

/** The owner opens a member's profile and the management from the group chat, sets the four switches, mutes a member, makes one admin and hands the group over, which ends his management. */
@RunWith(AppRunner.class)
public class GroupManagementTest {
    @Test
    public void switchesMuteAdminAndTransferReachTheServer() {
        Map<String, Object> owner = App.newUser("群主"), one = App.newUser("甲"), two = App.newUser("乙");
        Map<String, Object> created = Api.group(owner, one, two);
        String group = (String) created.get("id");
        // The message goes to the group's txquncode, not its server id, and it gives the owner's
        // chat a row with the member's avatar.
        Api.im(one, "im/messages/send", "groupID", created.get("txquncode"), "elemType", "1", "text", "大家好");
        Flows.myGroup(owner, "群主、甲、乙");
        App.waitFor("the member's message", () -> App.texts().contains("大家好"));
        App.click(App.row("大家好").findViewById(R.id.left_user_icon_view));
        App.waitFor(ProfileActivity.class);
        App.waitFor("the member's profile", () -> App.texts().contains("甲") && Flows.isShown(R.id.member_profile_send_apply));
        assertEquals(App.string(R.string.profile_id, one.get("usercode")), ((TextView) App.view(R.id.member_profile_id)).getText().toString());
        App.back();
        App.waitFor(ChatActivity.class);
        App.settle();
        App.click(Flows.shown(R.id.page_title_right_group));
        App.waitFor(GroupManagementActivity.class);

        // The two arrays are parallel: switches[i] is saved under keys[i] in the server's group
        // state, so their order must match.
        int[] switches = {R.id.btnSwitchInvite, R.id.btnSwitchTalking, R.id.btnSwitchAdd, R.id.btnSwitchPacket};
        String[] keys = {"yaoqingstate", "jinyan", "tianjiahaoyou", "chakanzhuanshu"};
        for (int i = 0; i < switches.length; i++) {
            CompoundButton button = App.view(switches[i]);
            // The value is read before the tap. A switch that starts checked ends unchecked and
            // must read "2"; one that starts unchecked must read "1". This lets the loop start
            // from whatever state the group was created in.
            String expected = button.isChecked() ? "2" : "1";
            String key = keys[i];
            App.tap(button);
            // The server is polled until it matches, since the save need not have arrived when the
            // tap returns.
            App.waitFor(key + " saved", () -> expected.equals(Api.ok("appqun/getState", Api.token(owner), "qunid", group).get(key)));
        }

        // Each row id opens a member list with its own per-row control: here a mute switch, then a
        // set-admin action, then a check box for the new owner.
        member(R.id.rl_right_group, "甲");
        App.tap(App.row("甲").findViewById(R.id.btnSwitchAddQuery));
        App.waitForToast("已禁言");
        App.back();
        member(R.id.rl_give, "乙");
        App.tap(App.row("乙").findViewById(R.id.tv_query));
        // Setting an admin asks for confirmation before the toast appears.
        App.click(App.text(App.string(R.string.sure)));
        App.waitForToast("已设为管理员");
        App.back();
        App.waitFor(GroupManagementActivity.class);
        member(R.id.rl_rightArrow, "甲");
        App.tap(App.row("甲").findViewById(R.id.contact_check_box_query));
        // The transfer is submitted from the title's right text after the new owner is ticked, and
        // then confirmed.
        App.click(Flows.shown(R.id.page_title_right_text));
        App.click(App.text(App.string(R.string.sure)));
        App.waitForToast("群主已转让");
        App.waitFor(ChatActivity.class);
        App.back();
        App.click(App.row("群主、甲、乙"));
        App.waitFor(ChatActivity.class);
        App.settle();
        App.click(Flows.shown(R.id.page_title_right_group));
        // settle returns the activity in front; once he is no longer owner, tapping the title
        // button must leave the chat there.
        assertEquals("no management for the former owner", ChatActivity.class, App.settle().getClass());

        // The final checks read the server's member list with the former owner's token: one mute
        // flag and three role values, each compared as the exact string the server returns.
        assertEquals("1", role(owner, group, one, "jinyan"));
        assertEquals("2", role(owner, group, two, "shenfen"));
        assertEquals("1", role(owner, group, one, "shenfen"));
        assertEquals("3", role(owner, group, owner, "shenfen"));
    }

    /** Opens a member list from the management screen and waits for the member. */
    private static void member(int row, String name) {
        // Waiting for the management screen first lets the helper run right after a back press
        // from the previous member list.
        App.waitFor(GroupManagementActivity.class);
        App.click(row);
        App.waitFor(QueryGroupMemberListActivity.class);
        App.waitFor(name + " listed", () -> App.texts().contains(name));
    }

    /** A member's field in the group's member list on the server. */
    @SuppressWarnings("unchecked")
    private static String role(Map<String, Object> asUser, String group, Map<String, Object> member, String field) {
        // Only page 1 is read, which is enough for this three-member group. Ids are compared as
        // strings, so a number and a string with the same digits match.
        for (Map<String, Object> m : (List<Map<String, Object>>) Api.ok("appqunchengyuan/list", Api.token(asUser), "qunCode", group, "pageNo", "1").get("list")) {
            if (String.valueOf(m.get("userid")).equals(member.get("id").toString())) return String.valueOf(m.get(field));
        }
        // Reached only when the member is absent from page 1.
        throw new AssertionError("not a member: " + member.get("id"));
    }
}
