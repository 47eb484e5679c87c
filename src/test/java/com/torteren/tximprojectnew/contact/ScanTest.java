/*
 * Builds a QR picture whose text embeds a JSON object with the other user's usercode, and hands it
 * to the picture picker. Choosing it from the scan screen must open that user's profile. The qr
 * helper renders any text as a 300 by 300 black-on-white PNG named qr.png in the app's cache.
 * ReportTest uses it too, and every call overwrites the same file.
 */
package com.torteren.tximprojectnew.contact;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.net.Uri;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.torteren.tximprojectnew.R;
import com.torteren.tximprojectnew.testing.App;
import com.torteren.tximprojectnew.testing.AppRunner;
import com.torteren.tximprojectnew.ui.modules.contact.ProfileActivity;
import com.torteren.tximprojectnew.ui.modules.menu.MyCaptureActivity;
import com.zhihu.matisse.Matisse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Collections;
import java.util.Map;

import javax.imageio.ImageIO;

/** A user's QR code picked from the pictures opens that user's profile. */
@RunWith(AppRunner.class)
public class ScanTest {
    @Test
    public void userQrPictureOpensProfile() throws Exception {
        Map<String, Object> me = App.newUser("扫码人"), other = App.newUser("被扫的人");
        // The text carries leixing 1 and the created user's usercode after the query mark. Only
        // that code ties the QR to the profile that must open.
        File png = qr("https://download.example/app?{\"leixing\":1,\"usercode\":\"" + other.get("usercode") + "\"}");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Matisse.handOut(Collections.singletonList(Uri.fromFile(png)));

        App.login(Flows.login(me), App.PASSWORD);
        Flows.menu(R.string.scan);
        App.waitFor(MyCaptureActivity.class);
        // This button picks from the pictures, which returns the handed-out file instead of using
        // the camera.
        App.click(R.id.capture_bg_green);
        App.waitFor(ProfileActivity.class);
        App.waitFor("the scanned user's profile", () -> App.texts().contains("被扫的人"));
    }

    static File qr(String text) throws Exception {
        // The loop below indexes the matrix with the image's 300 by 300 bounds, which holds while
        // the text fits a code of that size.
        BitMatrix bits = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        BufferedImage img = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
        // Set bits become black (0) and clear bits white (0xFFFFFF) in the RGB image.
        for (int x = 0; x < 300; x++) for (int y = 0; y < 300; y++) img.setRGB(x, y, bits.get(x, y) ? 0 : 0xFFFFFF);
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "qr.png");
        ImageIO.write(img, "png", png);
        return png;
    }
}
