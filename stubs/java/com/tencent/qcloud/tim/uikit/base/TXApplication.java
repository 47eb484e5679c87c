// Stand-in for TUIKit's application base: keeps the application for the kit's static helpers.
package com.tencent.qcloud.tim.uikit.base;

import android.app.Application;
import android.content.Context;

public class TXApplication extends Application {
    public static final String APP_FileProvider = "com.torteren.tximprojectnew.file.path.share";
    public static TXApplication sApplication;

    public static Context getAppContext() {
        return sApplication;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sApplication = this;
    }
}
