/*
 * Drives one UI flow for two accounts made friends on the server. The first user opens the
 * friend's profile from Contacts and sets a remark through the selection screen. He then reopens
 * the profile by that remark and deletes the friend. Every tap comes after a wait for the screen
 * or toast it needs.
 */
package com.torteren.tximprojectnew.contact;

import android.widget.EditText;

import com.torteren.tximprojectnew.R;
import com.torteren.tximprojectnew.testing.Api;
import com.torteren.tximprojectnew.testing.App;
import com.torteren.tximprojectnew.testing.AppRunner;
import com.torteren.tximprojectnew.ui.modules.MainActivity;
import com.torteren.tximprojectnew.ui.modules.contact.ProfileActivity;
import com.tencent.qcloud.tim.uikit.component.SelectionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Map;

/** A friend's remark is changed and the friend is deleted from the profile. */
@RunWith(AppRunner.class)
public class FriendProfileTest {
    @Test
    public void remarkThenDeleteFriend() {
        Map<String, Object> me = App.newUser("我"), friend = App.newUser("老朋友");
        Api.friends(me, friend);
        Flows.contacts(me);
        // The contact list fills in after the screen opens, so the row is looked up only once the
        // nickname has appeared.
        App.waitFor("the friend", () -> App.texts().contains("老朋友"));
        App.click(App.row("老朋友"));
        App.waitFor(ProfileActivity.class);
        App.waitFor("the friend's profile", () -> App.texts().contains("老朋友"));
        App.click(R.id.friend_profile_remark);
        App.waitFor(SelectionActivity.class);
        Flows.first(EditText.class).setText("发小");
        App.click(Flows.shown(R.id.page_title_right_group));
        App.waitForToast("备注已修改");
        App.waitFor(ProfileActivity.class);
        App.home();
        // The Contacts row now carries the remark, which is why the second half finds the row by
        // the remark and not by the nickname.
        App.waitFor("the remark in Contacts", () -> App.texts().contains("发小"));

        App.click(App.row("发小"));
        App.waitFor(ProfileActivity.class);
        App.waitFor("the delete button", () -> App.texts().contains("发小"));
        App.click(R.id.friend_profile_delete_friend);
        App.waitForToast("好友已删除");
        App.waitFor(MainActivity.class);
        // Neither the remark nor the original nickname may remain anywhere among the shown texts.
        App.waitFor("the friend gone", () -> !App.texts().contains("发小") && !App.texts().contains("老朋友"));
    }
}
