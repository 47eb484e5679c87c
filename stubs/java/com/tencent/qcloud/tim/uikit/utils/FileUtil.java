// Stand-in for TUIKit's file helper.
package com.tencent.qcloud.tim.uikit.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

public class FileUtil {

    public static boolean fileIsExists(String path) {
        return path != null && new File(path).exists();
    }

    public static Bitmap loadBitmapFromStorage(File file) {
        return BitmapFactory.decodeFile(file.getAbsolutePath());
    }
}
