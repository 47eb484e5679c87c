/*
 * Push SDK registration callback: on success the registerID goes to ThirdPushTokenManager with
 * this platform's PushPlatform constant; other codes are logged and nothing is stored.
 */
package app.push.token;

import android.util.Log;

import com.heytap.msp.push.callback.ICallBackResultService;

import app.push.PushPlatform;

/**
 * OPPO 推送注册回调: 注册成功后把 registerID 交给 IM SDK.
 */
public class HeytapTokenCallback implements ICallBackResultService {

    @Override
    public void onRegister(int responseCode, String registerID) {
        // 0 means the registration succeeded.
        if (responseCode == 0) {
            ThirdPushTokenManager.getInstance().setPushTokenToTIM(registerID, PushPlatform.PLATFORM_OPPO);
        } else {
            Log.w(ThirdPushTokenManager.LOG_TAG, "heytap register failed, code = " + responseCode);
        }
    }
}
