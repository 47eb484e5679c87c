/*
 * Reports a friend from the profile screen, then reads the report the stub server recorded last.
 * Storage and camera permissions are granted first. The picture picker is handed one prepared
 * file, so adding a picture returns that file without a real choice. report and last() are
 * package-visible.
 */
package com.torteren.tximprojectnew.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.net.Uri;

import com.torteren.tximprojectnew.R;
import com.torteren.tximprojectnew.testing.Api;
import com.torteren.tximprojectnew.testing.App;
import com.torteren.tximprojectnew.testing.AppRunner;
import com.torteren.tximprojectnew.ui.modules.contact.ProfileActivity;
import com.torteren.tximprojectnew.ui.modules.contact.ReportActivity;
import com.torteren.tximprojectnew.ui.modules.contact.ReportReasonsActivity;
import com.zhihu.matisse.Matisse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/** A user is reported from the profile with a reason, a text and a picture. */
@RunWith(AppRunner.class)
public class ReportTest {
    @Test
    public void reportUserWithReasonTextAndPicture() throws Exception {
        Map<String, Object> me = App.newUser("举报人"), other = App.newUser("骗子");
        Api.friends(me, other);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // The picture is the PNG written by ScanTest.qr. Its QR content does not matter here; only
        // its file name, qr.png, is checked at the end.
        Matisse.handOut(Collections.singletonList(Uri.fromFile(ScanTest.qr("证据"))));
        Flows.contacts(me);
        App.waitFor("the friend", () -> App.texts().contains("骗子"));
        App.click(App.row("骗子"));
        App.waitFor(ProfileActivity.class);
        App.waitFor("the profile", () -> App.texts().contains("骗子"));
        report("欺诈骗钱", "他骗了我的钱");
        App.waitFor(ProfileActivity.class);

        Map<String, Object> report = last();
        // The type is compared as the Integer 1. The target goes through toString so that an id
        // held as a number or as a string matches.
        assertEquals(1, report.get("type"));
        assertEquals(other.get("id").toString(), report.get("target").toString());
        assertEquals("他骗了我的钱", report.get("message"));
        // The stored picture path keeps the name qr.png that ScanTest.qr gives the file, so
        // renaming the file there breaks this check.
        assertTrue(String.valueOf(report.get("imgurl")).endsWith("qr.png"));
    }

    /** From a profile: the report row, the reason, the text and the handed-out picture, then submit. */
    static void report(String reason, String text) {
        App.click(R.id.friend_profile_report);
        App.waitFor(ReportReasonsActivity.class);
        App.waitFor("the reasons", () -> App.texts().contains(reason));
        App.click(App.row(reason));
        App.waitFor(ReportActivity.class);
        App.type(R.id.report_et_content, text);
        App.click(R.id.add_pic_iv_image);
        // Waiting for the remove icon makes sure the picture is attached before the form is
        // submitted.
        App.waitFor("the picture", () -> Flows.isShown(R.id.add_pic_iv_remove));
        App.click(R.id.report_btn_submit);
        App.waitForToast("举报已提交");
    }

    /**
     * Returns the last entry of the stub server's report list, so it relies on reports being
     * appended in order. With no reports, get(-1) throws IndexOutOfBoundsException.
     */
    static Map<String, Object> last() {
        List<Map<String, Object>> reports = StubServer.reports();
        return reports.get(reports.size() - 1);
    }
}
