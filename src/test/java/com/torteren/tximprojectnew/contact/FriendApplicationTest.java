/*
 * One user finds the other by account, sends a friend application and logs out. The other logs in,
 * accepts it and sees the applicant in Contacts. The first logs in again and sees the accepting
 * user. Logging out between steps switches accounts inside the same app.
 */
package com.torteren.tximprojectnew.contact;

import com.torteren.tximprojectnew.R;
import com.torteren.tximprojectnew.testing.App;
import com.torteren.tximprojectnew.testing.AppRunner;
import com.torteren.tximprojectnew.ui.modules.contact.NewFriendActivity;
import com.torteren.tximprojectnew.ui.modules.contact.ProfileActivity;
import com.torteren.tximprojectnew.ui.modules.menu.FriendSendApplyActivity;
import com.torteren.tximprojectnew.ui.modules.menu.LookupActivity;
import com.torteren.tximprojectnew.ui.modules.menu.SearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Map;

/** A finds B by account and applies; B accepts in NewFriendActivity; both see each other in Contacts. */
@RunWith(AppRunner.class)
public class FriendApplicationTest {
    @Test
    public void foundUserAcceptsApplicationAndBothSeeEachOther() {
        Map<String, Object> a = App.newUser("甲方"), b = App.newUser("乙方");
        Flows.contacts(a);
        Flows.menu(R.string.add_friend);
        App.waitFor(LookupActivity.class);
        App.click(R.id.et_add_more);
        App.waitFor(SearchActivity.class);
        // The search term is the other user's login phone.
        App.type(R.id.et_add_more_friend, Flows.login(b));
        App.click(R.id.tv_search);
        App.waitFor("B found", () -> App.texts().contains("乙方"));
        App.click(R.id.item_search_content);
        App.waitFor(ProfileActivity.class);
        // The apply button shows only on the profile of someone who is not yet a friend.
        App.waitFor("apply button", () -> App.texts().contains(App.string(R.string.profile_apply_to_be_friends)));
        App.click(R.id.friend_profile_btn_send);
        App.waitFor(FriendSendApplyActivity.class);
        App.type(R.id.et_advise, "我是甲方");
        App.click(R.id.bt_submit);
        // The toast confirms the application was sent before the account is switched.
        App.waitForToast("好友申请已发送");
        App.logout();

        Flows.contacts(b);
        App.click(Flows.shown(R.id.contact_header_new_friends));
        App.waitFor(NewFriendActivity.class);
        // The test waits for both the applicant's name and the accept button, since the list loads
        // after the screen opens.
        App.waitFor("A's application", () -> App.texts().contains("甲方") && App.texts().contains(App.string(R.string.accept)));
        App.click(App.text(App.string(R.string.accept)));
        // Once the application is accepted, the button's text becomes the accepted string.
        App.waitFor("accepted", () -> App.texts().contains(App.string(R.string.accepted)));
        App.back();
        // Back on the Contacts tab, the list must now hold the applicant.
        App.waitFor("A in B's contacts", () -> App.texts().contains("甲方"));
        App.logout();

        Flows.contacts(a);
        // After the applicant logs in again, the accepting user must also be in their contacts.
        App.waitFor("B in A's contacts", () -> App.texts().contains("乙方"));
    }
}
