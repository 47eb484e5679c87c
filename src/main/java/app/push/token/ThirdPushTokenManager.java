/*
 * Saves a vendor push token in PrefsStore under the key from PushPlatform.getPlatformTokenKey and
 * registers it with the IM SDK's offline push manager. It can also read back or clear the saved
 * token. A shared instance lives in SingletonHolder; the JVM creates it when getInstance first
 * touches the holder class.
 */
package app.push.token;

import android.text.TextUtils;
import android.util.Log;

import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMOfflinePushConfig;

import app.device.PrefsStore;
import app.push.PushPlatform;

public class ThirdPushTokenManager {

    public static final String LOG_TAG = "ThirdPushTokenMgr";


    public ThirdPushTokenManager() {
    }

    public static class SingletonHolder {

        public static final ThirdPushTokenManager INSTANCE = new ThirdPushTokenManager();

        public static ThirdPushTokenManager getInstance() {
            return INSTANCE;
        }
    }

    public static ThirdPushTokenManager getInstance() {
        return ThirdPushTokenManager.SingletonHolder.getInstance();
    }

    /**
     * 保存推送 token 到本地
     *
     * @param token token
     * @param type  类型
     */
    private void savePushToken(String token, int type) {
        // Only the platform name is logged, never the token value.
        Log.i(LOG_TAG, String.format("savePushToken, Platform: %s",
                PushPlatform.getPlatformName(type)));
        String tokenKey = PushPlatform.getPlatformTokenKey(type);
        // Unknown platform ids have no key, so nothing is written.
        if (tokenKey == null) {
            return;
        }
        PrefsStore.put(tokenKey, token);
    }

    /**
     * 获取本地保存的 token
     *
     * @param platformType thirdType
     */
    public String getSavedToken(int platformType) {
        String tokenKey = PushPlatform.getPlatformTokenKey(platformType);
        if (tokenKey == null) {
            return null;
        }
        // Returns null when nothing has been saved or the id is unknown.
        return PrefsStore.get(tokenKey, null);
    }

    /**
     * 清除本地保存的 token
     */
    public void clearSavedToken(int platformType) {
        String tokenKey = PushPlatform.getPlatformTokenKey(platformType);
        if (tokenKey == null) {
            return;
        }
        PrefsStore.remove(tokenKey);
    }

    /**
     * 设置推送 token 给 TIM SDK
     *
     * @param token        token
     * @param platformType thirdPush type
     */
    public void setPushTokenToTIM(String token, int platformType) {
        // token 为空时不设置
        if (TextUtils.isEmpty(token)) {
            Log.i(LOG_TAG, "setPushTokenToTIM third token is empty");
            return;
        }
        // The token is saved before the switch. For an unknown id, savePushToken writes nothing
        // and the default case returns without calling the IM SDK.
        savePushToken(token, platformType);
        V2TIMOfflinePushConfig v2TIMOfflinePushConfig;
        // Every known platform builds an identical config from the literal 0 and the token; only
        // unknown ids leave early.
        switch (platformType) {
            case PushPlatform.PLATFORM_XIAOMI:
                v2TIMOfflinePushConfig = new V2TIMOfflinePushConfig(0, token);
                break;

            //华为（HUAWEI）
            case PushPlatform.PLATFORM_HUAWEI:
                v2TIMOfflinePushConfig = new V2TIMOfflinePushConfig(0, token);
                break;

            case PushPlatform.PLATFORM_OPPO:
                v2TIMOfflinePushConfig = new V2TIMOfflinePushConfig(0, token);
                break;

            // vivo推送
            case PushPlatform.PLATFORM_VIVO:
                v2TIMOfflinePushConfig = new V2TIMOfflinePushConfig(0, token);
                break;

            case PushPlatform.PLATFORM_MEIZU:
                v2TIMOfflinePushConfig = new V2TIMOfflinePushConfig(0, token);
                break;

            //Google 推送 FCM
            case PushPlatform.PLATFORM_GOOGLE:
                v2TIMOfflinePushConfig = new V2TIMOfflinePushConfig(0, token);
                break;

            default:
                return;
        }
        // Asynchronous. The outcome is only logged, there is no retry, and the token saved above
        // stays stored even if the IM SDK rejects it.
        V2TIMManager.getOfflinePushManager().setOfflinePushConfig(v2TIMOfflinePushConfig, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                // 设置成功
                Log.d(LOG_TAG, "setOfflinePushToken success");
            }

            @Override
            public void onError(int code, String desc) {
                // 设置失败
                Log.d(LOG_TAG, "setOfflinePushToken err code = " + code);
            }
        });
    }
}
