/*
 * Drives the Mine tab's personal data screens through App. One test edits the nickname and the
 * signature, backs out and checks both in the Mine tab. The other hands Matisse a PNG, picks the
 * avatar and checks that the uploaded URL serves the same bytes. edit() is the shared step: it
 * opens PersonalNickSignActivity from a row, submits, and returns once PersonalDataActivity shows
 * the new text and the screens have settled.
 */
package com.torteren.tximprojectnew.mine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.TextView;

import com.torteren.tximprojectnew.R;
import com.torteren.tximprojectnew.testing.App;
import com.torteren.tximprojectnew.testing.AppRunner;
import com.torteren.tximprojectnew.ui.modules.mine.PersonalDataActivity;
import com.torteren.tximprojectnew.ui.modules.mine.PersonalNickSignActivity;

import com.tencent.qcloud.tim.uikit.component.account.AccountManager;
import com.zhihu.matisse.Matisse;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Collections;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** Nickname and signature edited in the personal data screens show in the Mine tab; avatar upload. */
@RunWith(AppRunner.class)
public class ProfileTest {
    @Test
    public void nicknameAndSignatureShowInMine() {
        App.login(App.newUser(), App.PASSWORD);
        App.click(R.id.main_tab_mine);
        App.click(R.id.mine_profile_layout);
        App.waitFor(PersonalDataActivity.class);
        edit(R.id.personal_data_nick_view, "小明");
        edit(R.id.personal_data_sign_view, "今天也要加油");
        Activity data = App.follow();
        // The back key goes straight to the data screen's onKeyDown rather than through App.back,
        // and MAIN is then waited for.
        data.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        App.waitFor(App.MAIN);
        // The name is polled rather than asserted, since it only has to appear some time after
        // MAIN is back on top.
        App.waitFor("the new name in Mine", () -> "小明".contentEquals(((TextView) App.view(R.id.mine_tv_self_name)).getText()));
        // The signature is shown through self_signature_format, so the expected text is built from
        // the same resource and argument.
        assertEquals(data.getString(R.string.self_signature_format, "今天也要加油"),
                ((TextView) App.view(R.id.mine_tv_self_sign)).getText().toString());
    }

    @Test
    public void avatarUpload() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        Mine.open();
        // A 40×40 PNG is written into the cache dir. Its bytes are later compared with what the
        // avatar URL serves, so any re-encoding on upload fails the test.
        File picture = new File(app.getCacheDir(), "me.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Matisse.handOut(Collections.singletonList(Uri.fromFile(picture)));
        App.click(R.id.mine_profile_layout);
        App.waitFor(PersonalDataActivity.class);
        App.click(R.id.personal_data_avatar_layout);
        App.waitForToast("上传成功");
        // After the upload toast, PersonalDataActivity is waited for again before the account's
        // avatarUrl is polled.
        App.waitFor(PersonalDataActivity.class);
        App.waitFor("the new avatar in the profile", () -> !TextUtils.isEmpty(AccountManager.instance().getUserInfo().avatarUrl));
        try (okhttp3.Response r = new OkHttpClient().newCall(new Request.Builder().url(AccountManager.instance().getUserInfo().avatarUrl).build()).execute()) {
            assertArrayEquals(Files.readAllBytes(picture.toPath()), r.body().bytes());
        }
    }

    private static void edit(int row, String text) {
        // App.text throws unless the new text is shown once PersonalDataActivity is back.
        App.click(row);
        App.waitFor(PersonalNickSignActivity.class);
        App.type(R.id.et_nick_sign, text);
        App.click(R.id.nick_sign_submit);
        App.waitFor(PersonalDataActivity.class);
        App.text(text);
        // The profile reloads from the server on return; a person reads it before going on.
        App.settle();
    }
}
