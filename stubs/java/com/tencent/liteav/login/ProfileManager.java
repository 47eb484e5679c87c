// Stand-in for the TRTC calling scene's ProfileManager (not served): the user logged in to the IM SDK.
package com.tencent.liteav.login;

import com.tencent.imsdk.v2.V2TIMManager;

public class ProfileManager {
    private static final ProfileManager INSTANCE = new ProfileManager();

    public static ProfileManager getInstance() {
        return INSTANCE;
    }

    public UserModel getUserModel() {
        // Builds a fresh model with only the user ID set, from the IM login; the calling scene's
        // ProfileManager instead returns its stored model of the logged-in user.
        UserModel model = new UserModel();
        model.userId = V2TIMManager.getInstance().getLoginUser();
        return model;
    }
}
