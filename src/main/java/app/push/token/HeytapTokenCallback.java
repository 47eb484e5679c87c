package app.push.token;

import com.heytap.msp.push.callback.ICallBackResultService;

import app.push.PushPlatform;

/**
 * OPPO push registration result: a successful register id is the push token handed to the IM
 * service.
 */
public class HeytapTokenCallback implements ICallBackResultService {
    @Override
    public void onRegister(int responseCode, String registerID) {
        if (responseCode == 0) {
            ThirdPushTokenManager.getInstance().setPushTokenToTIM(registerID, PushPlatform.PLATFORM_OPPO);
        }
    }
}
