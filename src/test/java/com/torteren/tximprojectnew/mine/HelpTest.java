/*
 * Covers three help entries of the Mine tab. The first is the help list with one answer and the
 * customer-service text. The second is the update check against a version published on the stub
 * server. The third is the contact-us entry that opens a chat. The update test changes server
 * state the other tests see, so it restores version 1 in a finally block whatever the outcome.
 */
package com.torteren.tximprojectnew.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.dalnoza.rxhttp.api.ApiURL;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.torteren.tximprojectnew.R;
import com.torteren.tximprojectnew.testing.App;
import com.torteren.tximprojectnew.testing.AppRunner;
import com.torteren.tximprojectnew.ui.modules.chat.ChatActivity;
import com.torteren.tximprojectnew.ui.modules.mine.CustomerServiceActivity;
import com.torteren.tximprojectnew.ui.modules.mine.FeedbackActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import stubserver.StubServer;

/** Help list and customer-service text, update check, contact-us chat. */
@RunWith(AppRunner.class)
public class HelpTest {
    @Test
    public void feedbackListAndCustomerServiceText() {
        Mine.open();
        App.click(R.id.mine_ll_feedback);
        App.waitFor(FeedbackActivity.class);
        App.waitFor("the help list", () -> App.texts().contains("红包多久过期？"));
        Mine.tap("红包多久过期？");
        App.waitFor("the answer", () -> App.texts().contains("红包24小时内未领完，剩余金额退回发送人余额。"));
        App.click(R.id.feedback_btn);
        App.waitFor(CustomerServiceActivity.class);
        App.waitFor("the service text", () -> Mine.text(R.id.tv_service).contains("官方客服对话"));
    }

    /** A newer version published on the server brings the upgrade dialog with its notes. */
    @Test
    public void updateCheckWithNewerVersionShowsDialog() {
        Activity main = App.login(App.newUser(), App.PASSWORD);
        // Publishes version code 2 named 1.1.0 with notes and an apk link on the stub server; the
        // dialog title is formatted with the name 1.1.0.
        StubServer.publishVersion(2, "1.1.0", "修复已知问题", ApiURL.getBaseURL() + "app.apk");
        try {
            App.click(R.id.main_tab_mine);
            App.click(R.id.mine_ll_update);
            App.waitFor("the upgrade dialog", () -> App.texts().contains(main.getString(R.string.upgrade_title_format, "1.1.0")));
            // Looking the notes up checks that they are shown inside the dialog.
            App.text("修复已知问题");
            App.click(R.id.btn_close);
            App.waitFor("the dialog closed", () -> !App.texts().contains(main.getString(R.string.upgrade_title_format, "1.1.0")));
        } finally {
            // Puts the server back to version 1 with empty notes and link, which
            // sameVersionIsLatest relies on to see no dialog.
            StubServer.publishVersion(1, "1.0.0", "", "");
        }
    }

    @Test
    public void contactUsOpensServiceChat() {
        Mine.open();
        App.click(R.id.mine_ll_contact_us);
        // Waiting for the class returns the activity in front, which gives access to its starting
        // intent.
        ChatActivity chat = App.waitFor(ChatActivity.class);
        ChatInfo info = (ChatInfo) chat.getIntent().getSerializableExtra("extra_chat_info");
        assertEquals("联系客服", info.getChatName());
        // Only the chat name and the id's tx prefix are checked, not one particular account.
        assertTrue(info.getId().startsWith("tx"));
    }
}
