/*
 * Bundles account fields for login, password change and registration. Each factory fills the
 * fields its flow uses and passes empty strings, not null, for the rest. The fields carry no Gson
 * annotations, so any serializer sees their plain names.
 */
package com.tencent.qcloud.tim.uikit.component.network.request;

public class UserParams {
    public String mUsername;
    public String mPassword;
    public String mNewPass;
    public String mVerifyCode;
    public String mDeviceID;

    public UserParams(String username, String password, String newPass, String verifyCode, String deviceID) {
        mUsername = username;
        mPassword = password;
        mNewPass = newPass;
        mVerifyCode = verifyCode;
        mDeviceID = deviceID;
    }

    /**
     * The new password and the verify code are empty; of the three factories, only this one
     * carries a device id.
     */
    public static UserParams login(String username, String password, String deviceId) {
        return new UserParams(username, password, "", "", deviceId);
    }

    /**
     * The password and the device id are empty, and the replacement password goes into mNewPass,
     * not mPassword.
     */
    public static UserParams modifyPwd(String username, String newPassword, String verifyCode) {
        return new UserParams(username, "", newPassword, verifyCode, "");
    }

    public static UserParams register(String username, String password, String verifyCode) {
        return new UserParams(username, password, "", verifyCode, "");
    }

    public String getDeviceID() {
        return mDeviceID;
    }

    public String getNewPass() {
        return mNewPass;
    }

    public String getPassword() {
        return mPassword;
    }

    public String getUsername() {
        return mUsername;
    }

    public String getVerifyCode() {
        return mVerifyCode;
    }

    /**
     * The fields are also public, so this setter is one of two ways to change the verify code
     * after construction.
     */
    public void setVerifyCode(String verifyCode) {
        mVerifyCode = verifyCode;
    }
}
