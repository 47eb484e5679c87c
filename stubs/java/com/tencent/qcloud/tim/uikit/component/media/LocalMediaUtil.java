// Stand-in for TUIKit's media helper: the file path behind a picked uri.
package com.tencent.qcloud.tim.uikit.component.media;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class LocalMediaUtil {

    /** null when the uri names no file. */
    public static LocalMedia fromUri(ContentResolver resolver, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return new LocalMedia(uri.getPath());
        }
        try (Cursor c = resolver.query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (c != null && c.moveToFirst() && c.getString(0) != null) {
                return new LocalMedia(c.getString(0));
            }
        } catch (Exception ignored) {
        }
        return null;
    }
}
