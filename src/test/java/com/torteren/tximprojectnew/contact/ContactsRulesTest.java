/*
 * Checks rules of the contacts screens against server state seeded through Api: users, groups,
 * friend applications and group invitations. Each test then reaches its screen through Flows.
 * Badges and buttons are read through Flows.shown and Flows.isShown, which search only shown views
 * in the top window, because hidden tabs hold views with the same ids. Tests that read a picture
 * first grant permissions and hand the picker a generated QR image through Matisse.handOut, so the
 * pick returns that file.
 */
package com.torteren.tximprojectnew.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.net.Uri;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torteren.tximprojectnew.R;
import com.torteren.tximprojectnew.testing.Api;
import com.torteren.tximprojectnew.testing.App;
import com.torteren.tximprojectnew.testing.AppRunner;
import com.torteren.tximprojectnew.ui.modules.MainActivity;
import com.torteren.tximprojectnew.ui.modules.chat.ChatActivity;
import com.torteren.tximprojectnew.ui.modules.contact.GroupNotificationActivity;
import com.torteren.tximprojectnew.ui.modules.contact.NewFriendActivity;
import com.torteren.tximprojectnew.ui.modules.contact.ProfileActivity;
import com.torteren.tximprojectnew.ui.modules.menu.LookupActivity;
import com.torteren.tximprojectnew.ui.modules.menu.MyCaptureActivity;
import com.torteren.tximprojectnew.ui.modules.menu.SearchActivity;
import com.zhihu.matisse.Matisse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/** The rules the contacts jobs rest on, where the first commit went wrong or a branch turns a person away. */
@RunWith(AppRunner.class)
public class ContactsRulesTest {
    /** ProfileActivity reported every target as a user; a group found by its code is reported as a group. */
    @Test
    public void groupIsReportedAsGroup() throws Exception {
        Map<String, Object> me = App.newUser("路人"), owner = App.newUser("群主"), member = App.newUser("成员");
        Map<String, Object> group = Api.group(owner, member);
        // Permissions are granted and a QR picture is handed to the picker before the screens
        // open.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        Matisse.handOut(Collections.singletonList(Uri.fromFile(ScanTest.qr("群里的广告"))));
        Flows.contacts(me);
        Flows.menu(R.string.create_chat_room);
        App.waitFor(LookupActivity.class);
        App.click(R.id.et_add_more);
        App.waitFor(SearchActivity.class);
        // The group is searched by its quncode field, not by its id.
        App.type(R.id.et_add_more_friend, (String) group.get("quncode"));
        App.click(R.id.tv_search);
        // A group's search result shows its members' names joined by "、".
        App.waitFor("the group found", () -> App.texts().contains("群主、成员"));
        App.click(R.id.item_search_content);
        App.waitFor(ProfileActivity.class);
        // The group_apply_joint button appears here, so the opened profile is the group's.
        App.waitFor("the group's profile", () -> App.texts().contains(App.string(R.string.group_apply_joint)));
        ReportTest.report("骚扰广告", "群里发广告");
        Map<String, Object> report = ReportTest.last();
        // The last report must carry type 2, with the group's id as target. The target is compared
        // through toString because the id in the group map is compared as a string.
        assertEquals(2, report.get("type"));
        assertEquals(group.get("id"), report.get("target").toString());
    }

    /** The apply counts on the badge: an application made while logged out shows after the login, one that arrives while the Contacts tab is open adds to it, and accepted ones go. */
    @Test
    public void applicationBadgeFollowsPendingApplications() {
        Map<String, Object> me = App.newUser("我"), early = App.newUser("早到的"), other = App.newUser("新朋友");
        // The first application is posted before login, so the badge must count it from the
        // initial load.
        Api.ok("apphaoyoushengqing/tianjia", Api.token(early), "haoyouid", me.get("tengxuncode"));
        Flows.contacts(me);
        badge("1");
        // The second application arrives while the Contacts tab is open, and the badge must reach
        // 2 without the tab being reopened.
        Api.ok("apphaoyoushengqing/tianjia", Api.token(other), "haoyouid", me.get("tengxuncode"));
        badge("2");
        App.click(Flows.shown(R.id.contact_header_new_friends));
        App.waitFor(NewFriendActivity.class);
        App.waitFor("the application", () -> App.texts().contains(App.string(R.string.accept)));
        // Accepts one application at a time and waits on the number of accept buttons left: 1
        // after the first click, 0 after the second. Each click therefore hits a refreshed list.
        for (long left : new long[]{1, 0}) {
            App.click(App.text(App.string(R.string.accept)));
            App.waitFor(left + " left to accept", () -> App.texts().stream().filter(App.string(R.string.accept)::equals).count() == left);
        }
        App.back();
        App.waitFor(MainActivity.class);
        // With nothing pending, the badge view is no longer shown and the accepted user appears in
        // the contacts.
        App.waitFor("no badge", () -> !Flows.isShown(R.id.contact_header_friend_apply) && App.texts().contains("新朋友"));
    }

    /**
     * isShown is checked before shown because shown throws an AssertionError when no shown view
     * matches. The wait then polls until the badge text equals count.
     */
    private static void badge(String count) {
        App.waitFor("the badge " + count, () -> Flows.isShown(R.id.contact_header_friend_apply)
                && count.contentEquals(((TextView) Flows.shown(R.id.contact_header_friend_apply)).getText()));
    }

    /** An accepted invitation was marked in the field the row does not read: scrolled away and back, it asked to be accepted again. */
    @Test
    public void acceptedInvitationStaysAcceptedWhenScrolledBack() {
        Map<String, Object> owner = App.newUser("群主"), member = App.newUser("成员");
        String group = (String) Api.group(owner, member).get("id");
        // The owner updates the group's setting on the server before any invitation is made.
        Api.ok("appqun/updateYaoQingState", Api.token(owner), "qunid", group, "yaoqingstate", "1");
        StringBuilder invited = new StringBuilder();
        // Builds the comma-separated codes of fifteen new users. The comma goes before every code
        // but the first, giving "c0,c1,…,c14".
        for (int i = 0; i < 15; i++) invited.append(i > 0 ? "," : "").append(App.newUser("受邀" + i).get("tengxuncode"));
        // The member, not the owner, invites them, so the invitations show in the owner's group
        // notifications.
        Api.ok("appqunchengyuan/tianjia", Api.token(member), "qunid", group, "userid", invited);

        Flows.contacts(owner);
        App.click(Flows.shown(R.id.contact_header_group_notification));
        App.waitFor(GroupNotificationActivity.class);
        App.waitFor("the invitations", () -> App.texts().contains("受邀14"));
        // Accepts the invitation on the last invitee's row.
        App.click(App.row("受邀14").findViewById(R.id.new_friend_btn_handle));
        App.waitForToast("已同意入群");
        RecyclerView list = Flows.first(RecyclerView.class);
        // Scrolls to the last row and then back to the first, idling the main looper 200 ms after
        // each scroll so the RecyclerView binds rows again.
        for (int position : new int[]{14, 0}) {
            list.scrollToPosition(position);
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            App.follow();
        }
        // After the round trip, the rebound row must still read accepted and its button must be
        // disabled.
        TextView button = App.row("受邀14").findViewById(R.id.new_friend_btn_handle);
        assertEquals(App.string(R.string.accepted), button.getText().toString());
        assertFalse(button.isEnabled());
    }

    /** Group management opens from the group chat for its owner and admins only. */
    @Test
    public void commonMemberGetsNoGroupManagement() {
        Map<String, Object> owner = App.newUser("群主"), member = App.newUser("成员");
        Api.group(owner, member);
        // The member is not the owner, and the group row's text is the joined member names.
        Flows.myGroup(member, "群主、成员");
        // Settling first lets the chat's title bar finish before it is clicked.
        App.settle();
        App.click(Flows.shown(R.id.page_title_right_group));
        // The click must open nothing, so the settled top activity is still the chat.
        assertEquals(ChatActivity.class, App.settle().getClass());
    }

    /** A picture whose code is not the app's is refused and the scanner stays open. */
    @Test
    public void foreignQrCodeIsRefused() throws Exception {
        Map<String, Object> me = App.newUser("扫码人");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The handed-out picture encodes a web address rather than a code of the app.
        Matisse.handOut(Collections.singletonList(Uri.fromFile(ScanTest.qr("https://example.com/somewhere"))));
        App.login(Flows.login(me), App.PASSWORD);
        Flows.menu(R.string.scan);
        App.waitFor(MyCaptureActivity.class);
        // This view opens the picker, which returns the handed-out picture to the scanner.
        App.click(R.id.capture_bg_green);
        App.waitForToast(App.string(R.string.msg_unsupported_qr_code));
        assertEquals(MyCaptureActivity.class, App.settle().getClass());
    }
}
