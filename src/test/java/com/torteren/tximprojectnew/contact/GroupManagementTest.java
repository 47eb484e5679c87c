package com.torteren.tximprojectnew.contact;

import static com.torteren.tximprojectnew.contact.Flows.str;
import static org.junit.Assert.assertEquals;

import android.widget.CompoundButton;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.torteren.tximprojectnew.R;
import com.torteren.tximprojectnew.testing.App;
import com.torteren.tximprojectnew.testing.AppRunner;
import com.torteren.tximprojectnew.ui.modules.chat.ChatActivity;
import com.torteren.tximprojectnew.ui.modules.contact.MyGroupsActivity;
import com.torteren.tximprojectnew.ui.modules.contact.ProfileActivity;
import com.tencent.qcloud.tim.uikit.modules.group.manage.GroupManagementActivity;
import com.tencent.qcloud.tim.uikit.modules.group.manage.QueryGroupMemberListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Map;

/** J27: the owner opens a member's profile and the management from the group chat, sets the four switches, mutes a member, makes one admin and hands the group over. */
@RunWith(AppRunner.class)
public class GroupManagementTest {
    @Test
    public void switchesMuteAdminAndTransferReachTheServer() {
        Map<String, Object> owner = App.newUser("群主"), one = App.newUser("甲"), two = App.newUser("乙");
        JsonObject created = Flows.newGroup(owner, one, two);
        String group = created.get("id").getAsString();
        Flows.im(one, "im/messages/send", "groupID", created.get("txquncode").getAsString(), "elemType", "1", "text", "大家好");
        Flows.contacts(owner);
        App.click(Flows.shown(R.id.contact_header_my_groups));
        App.waitFor(MyGroupsActivity.class);
        App.waitFor("the group", () -> App.texts().contains("群主、甲、乙"));
        App.click(Flows.row("群主、甲、乙"));
        App.waitFor(ChatActivity.class);
        App.waitFor("the member's message", () -> App.texts().contains("大家好"));
        App.click(Flows.row("大家好").findViewById(R.id.left_user_icon_view));
        App.waitFor(ProfileActivity.class);
        App.waitFor("the member's profile", () -> App.texts().contains("甲") && Flows.isShown(R.id.member_profile_send_apply));
        assertEquals(str(R.string.profile_id, one.get("usercode")), ((TextView) App.view(R.id.member_profile_id)).getText().toString());
        App.back();
        App.waitFor(ChatActivity.class);
        App.settle();
        App.click(Flows.shown(R.id.page_title_right_group));
        App.waitFor(GroupManagementActivity.class);

        int[] switches = {R.id.btnSwitchInvite, R.id.btnSwitchTalking, R.id.btnSwitchAdd, R.id.btnSwitchPacket};
        String[] keys = {"yaoqingstate", "jinyan", "tianjiahaoyou", "chakanzhuanshu"};
        for (int i = 0; i < switches.length; i++) {
            CompoundButton button = App.view(switches[i]);
            String expected = button.isChecked() ? "2" : "1";
            String key = keys[i];
            Flows.tap(button);
            App.waitFor(key + " saved", () -> expected.equals(Flows.api(owner, "appqun/getState", "qunid", group).get(key).getAsString()));
        }

        member(R.id.rl_right_group, "甲");
        Flows.tap(Flows.row("甲").findViewById(R.id.btnSwitchAddQuery));
        App.waitForToast("已禁言");
        App.back();
        member(R.id.rl_give, "乙");
        Flows.tap(Flows.row("乙").findViewById(R.id.tv_query));
        App.click(App.text(str(R.string.sure)));
        App.waitForToast("已设为管理员");
        App.back();
        App.waitFor(GroupManagementActivity.class);
        member(R.id.rl_rightArrow, "甲");
        Flows.tap(Flows.row("甲").findViewById(R.id.contact_check_box_query));
        App.click(Flows.shown(R.id.page_title_right_text));
        App.click(App.text(str(R.string.sure)));
        App.waitForToast("群主已转让");
        App.waitFor(ChatActivity.class);

        assertEquals("1", role(owner, group, one, "jinyan"));
        assertEquals("2", role(owner, group, two, "shenfen"));
        assertEquals("1", role(owner, group, one, "shenfen"));
        assertEquals("3", role(owner, group, owner, "shenfen"));
    }

    /** Opens a member list from the management screen and waits for the member. */
    private static void member(int row, String name) {
        App.waitFor(GroupManagementActivity.class);
        App.click(row);
        App.waitFor(QueryGroupMemberListActivity.class);
        App.waitFor(name + " listed", () -> App.texts().contains(name));
    }

    /** A member's field in the group's member list on the server. */
    private static String role(Map<String, Object> asUser, String group, Map<String, Object> member, String field) {
        for (JsonElement m : Flows.api(asUser, "appqunchengyuan/list", "qunCode", group, "pageNo", "1").getAsJsonArray("list")) {
            if (m.getAsJsonObject().get("userid").getAsString().equals(member.get("id").toString())) {
                return m.getAsJsonObject().get(field).getAsString();
            }
        }
        throw new AssertionError("not a member: " + member.get("id"));
    }
}
