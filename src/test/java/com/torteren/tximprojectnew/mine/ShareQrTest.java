/*
 * Opens the QR share screen from the Mine tab and checks that it shows the same nickname as Mine.
 * It then saves the image and finds the saved item among the inserts recorded by the content
 * resolver's shadow. Storage permissions are granted up front through the application's shadow.
 */
package com.torteren.tximprojectnew.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentValues;
import android.provider.MediaStore;

import com.torteren.tximprojectnew.R;
import com.torteren.tximprojectnew.testing.App;
import com.torteren.tximprojectnew.testing.AppRunner;
import com.torteren.tximprojectnew.ui.modules.mine.ShareQrCodeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** Mine's share row opens the user's QR screen ("/app/qrcode"), which saves its image to the album. */
@RunWith(AppRunner.class)
public class ShareQrTest {
    @Test
    public void shareQrSavesImage() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Mine.open();
        // The name is read in Mine first, so the QR screen is checked against what Mine shows.
        String name = Mine.text(R.id.mine_tv_self_name);
        App.click(R.id.mine_ll_share);
        ShareQrCodeActivity qr = App.waitFor(ShareQrCodeActivity.class);
        assertEquals(name, Mine.text(R.id.qr_code_nickname));
        App.click(R.id.save_to_album_btn);
        App.waitForToast(app.getString(R.string.save_success));
        // The first insert into EXTERNAL_CONTENT_URI is taken; get() throws if none was made,
        // which fails the test.
        ContentValues saved = shadowOf(app.getContentResolver()).getInsertStatements().stream()
                .filter(s -> s.getUri().equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)).findFirst().get().getContentValues();
        assertEquals("image/png", saved.getAsString(MediaStore.Images.Media.MIME_TYPE));
    }
}
