// Stand-in for the TRTC calling scene's UserModel (not served).
package com.tencent.liteav.login;

public class UserModel {
    public String userId;
}
