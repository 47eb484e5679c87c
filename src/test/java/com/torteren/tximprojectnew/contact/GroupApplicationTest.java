/*
 * Checks that a join application reaches the owner's group notification screen and that accepting
 * it there makes the applicant a member on the server. The applicant never opens the app. The
 * application is posted with the applicant's token, and the final check asks the server with that
 * same token.
 */
package com.torteren.tximprojectnew.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.torteren.tximprojectnew.R;
import com.torteren.tximprojectnew.testing.Api;
import com.torteren.tximprojectnew.testing.App;
import com.torteren.tximprojectnew.testing.AppRunner;
import com.torteren.tximprojectnew.ui.modules.contact.GroupNotificationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Map;

/** The owner accepts a join application (it names the group) in GroupNotificationActivity; the applicant is then in the group. */
@RunWith(AppRunner.class)
public class GroupApplicationTest {
    @Test
    public void ownerAcceptsJoinApplication() {
        Map<String, Object> owner = App.newUser("群主"), member = App.newUser("成员"), applicant = App.newUser("申请人");
        Map<String, Object> group = Api.group(owner, member);
        String groupId = (String) group.get("id");
        // The application is filed before the owner logs in, so the notification list holds it
        // when first opened.
        Api.ok("appqunshenqing/tijiao", Api.token(applicant), "qunid", groupId, "message", "让我进群");

        Flows.contacts(owner);
        App.click(Flows.shown(R.id.contact_header_group_notification));
        App.waitFor(GroupNotificationActivity.class);
        App.waitFor("the application", () -> App.texts().contains("申请人") && App.texts().contains(App.string(R.string.accept)));
        // The entry must show the apply text formatted with the group name (qunming) that the
        // server returned when the group was created.
        assertTrue(App.texts().contains(App.string(R.string.apply_to_join, group.get("qunming"))));
        App.click(App.text(App.string(R.string.accept)));
        App.waitFor("accepted", () -> App.texts().contains(App.string(R.string.request_accepted)));
        // After the accept, the server's check for this group, asked with the applicant's token,
        // must answer state "1".
        assertEquals("1", Api.ok("appqun/jianCe", Api.token(applicant), "qunid", groupId).get("state"));
    }
}
