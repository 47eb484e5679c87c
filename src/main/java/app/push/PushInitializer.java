/*
 * Picks a vendor push service from the device ROM, registers with it, saves the chosen
 * PushPlatform id in PrefsStore, and sends the tokens it gets to ThirdPushTokenManager, which
 * hands them to the IM SDK. init creates notification channels, runs the vendor setup and
 * registers ACCOUNT_OBSERVER, while initImOnly skips the vendor setup. After a successful login
 * the observer attaches IM_EVENT_LISTENER, which forwards new messages to PushMessageHandler only
 * while the app is in the background. The stored platform id drives fetchHuaweiToken and
 * uninitPush, so these act only after initThirdPush has recorded a platform.
 */
package app.push;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.firebase.messaging.FirebaseMessaging;
import com.huawei.agconnect.config.AGConnectServicesConfig;
import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.common.ApiException;
import com.meizu.cloud.pushsdk.PushManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.ActivityStackManager;
import com.tencent.qcloud.tim.uikit.base.IMEventListener;
import com.tencent.qcloud.tim.uikit.base.TXApplication;
import com.tencent.qcloud.tim.uikit.component.account.AccountObserver;
import com.tencent.qcloud.tim.uikit.component.account.LoginManagerKit;
import com.vivo.push.PushClient;
import com.xiaomi.mipush.sdk.MiPushClient;

import app.device.PrefsStore;
import app.notification.MessageNotifier;
import app.notification.PushMessageHandler;
import app.push.token.HeytapTokenCallback;
import app.push.token.ThirdPushTokenManager;
import app.device.RomDetector;
import com.toolkit.process.ForegroundChecker;

import java.util.List;

public class PushInitializer {

    public static final String LOG_TAG = "PushSDK";

    /**
     * Kept as one static instance so that onLogout removes exactly the listener that onLogin
     * added.
     */
    public static IMEventListener IM_EVENT_LISTENER = new IMEventListener() {
        @Override
        public void onNewMessage(V2TIMMessage v2TIMMessage) {
            // Messages that arrive while the app is in the foreground return here, so only
            // background arrivals reach PushMessageHandler.
            if (ForegroundChecker.isForeground(TXApplication.getAppContext())) {
                return;
            }
            PushMessageHandler.dispatchMessage(v2TIMMessage);
        }
    };

    /**
     * Registered by both init and initImOnly; it ties the lifetime of the message listener to the
     * IM login session.
     */
    public static AccountObserver ACCOUNT_OBSERVER = new AccountObserver() {
        @Override
        public void onLogin(boolean result) {
            // A failed login leaves the listener detached, so no messages are dispatched until a
            // later successful login.
            if (!result)
                return;
            TUIKit.addIMEventListener(getImEventListener());
        }

        @Override
        public void onLogout() {
            // 退登后，注销独立的收消息监听
            TUIKit.removeIMEventListener(getImEventListener());
        }
    };


    /**
     * 推送消息监听
     */
    public static IMEventListener getImEventListener() {
        return IM_EVENT_LISTENER;
    }

    public static void init(@NonNull Context context) {
        // 创建通知渠道
        MessageNotifier.getInstance().createNotificationChannels(context);
        initThirdPush(context);
        // 注册登陆监听器
        LoginManagerKit.instance().registerAccountObserver(ACCOUNT_OBSERVER);
    }

    /**
     * Same as init without initThirdPush, so no vendor registers and PLATFORM_KEY keeps whatever
     * value was stored earlier.
     */
    public static void initImOnly(@NonNull Context context) {
        // 创建通知渠道
        MessageNotifier.getInstance().createNotificationChannels(context);
        // 注册登陆监听器
        LoginManagerKit.instance().registerAccountObserver(ACCOUNT_OBSERVER);
    }

    /**
     * 集成三方推送
     *
     * @param context context
     */
    public static void initThirdPush(@NonNull Context context) {
        // Each matching branch sets platform. The final else returns before the preference write,
        // so on an unmatched device the previously stored id is left as it was.
        int platform;
        // The first match wins and Google is checked last. A Xiaomi device that also has Google
        // services therefore gets PLATFORM_XIAOMI. An OPPO ROM whose Heytap SDK reports no push
        // support falls through to the vivo, Meizu and Google checks.
        if (RomDetector.isXiaomi()) {
            platform = PushPlatform.PLATFORM_XIAOMI;
            registerXiaomiPush(context);
        } else if (RomDetector.isHuawei()) {
            // Nothing is registered here. The Huawei token is fetched later through
            // fetchHuaweiToken, which depends on this id having been stored.
            platform = PushPlatform.PLATFORM_HUAWEI;
        } else if (RomDetector.isOppo()
                && com.heytap.msp.push.HeytapPushManager.isSupportPush()) {
            platform = PushPlatform.PLATFORM_OPPO;
            registerOppoPush(context);
        } else if (RomDetector.isVivo()) {
            platform = PushPlatform.PLATFORM_VIVO;
            registerVivoPush(context);
        } else if (RomDetector.isMeizu()) {
            platform = PushPlatform.PLATFORM_MEIZU;
            registerMeizuPush(context);
        } else if (RomDetector.isGoogleServiceAvailable(context)) {
            platform = PushPlatform.PLATFORM_GOOGLE;
            fetchFcmToken();
        } else {
            return;
        }
        // 存储推送平台类型
        PrefsStore.put(PushConstants.PLATFORM_KEY, platform);
    }

    public static void fetchFcmToken() {
        // Asynchronous: the token arrives later in the listener. On failure it is only logged, and
        // nothing is saved or sent to the IM SDK.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> {
            if (!task.isSuccessful()) {
                Log.w("Google FCM", "Fetching FCM registration token failed", task.getException());
                return;
            }
            // Get new FCM registration token
            String token = task.getResult();
            ThirdPushTokenManager.getInstance().setPushTokenToTIM(token, PushPlatform.PLATFORM_GOOGLE);
            Log.i("Google FCM", "init, Token received");
        });
    }

    /**
     * 华为推送获取Token
     */
    public static void fetchHuaweiToken(@NonNull Activity activity) {
        // The default PLATFORM_UNKNOWN makes this a no-op when initThirdPush never ran or picked
        // another vendor. A finishing activity is also skipped.
        int platform = PrefsStore.get(PushConstants.PLATFORM_KEY, PushPlatform.PLATFORM_UNKNOWN);
        if (platform == PushPlatform.PLATFORM_HUAWEI && !activity.isFinishing()) {
            String appId = AGConnectServicesConfig.fromContext(activity).getString("client/app_id");
            try {
                // getToken can throw ApiException, which is only printed. An empty or null token
                // is dropped without being saved.
                String token = HmsInstanceId.getInstance(activity).getToken(appId, PushConstants.HCM_TOKEN_SCOPE);
                if (!TextUtils.isEmpty(token)) {
                    ThirdPushTokenManager.getInstance().setPushTokenToTIM(token, PushPlatform.PLATFORM_HUAWEI);
                }
            } catch (ApiException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 注册小米推送
     *
     * @param context context
     */
    public static void registerXiaomiPush(@NonNull Context context) {
        // Only the main process registers, so additional app processes that run this code do not
        // register with MiPush again.
        if (isMainProcess(context)) {
            MiPushClient.registerPush(context, "", "");
        }
    }

    /**
     * 注册Oppo推送
     *
     * @param context context
     */
    public static void registerOppoPush(@NonNull Context context) {
        // The Heytap SDK is initialised before register; the token result is delivered to the
        // HeytapTokenCallback instance passed here.
        com.heytap.msp.push.HeytapPushManager.init(context, false);
        com.heytap.msp.push.HeytapPushManager.register(context, "", "", new HeytapTokenCallback());
    }

    /**
     * 注册vivo推送
     *
     * @param context context
     */
    public static void registerVivoPush(Context context) {
        PushClient.getInstance(context).initialize();
        // The callback only logs the turn-on state; no token is passed to ThirdPushTokenManager in
        // this path.
        PushClient.getInstance(context).turnOnPush(state -> Log.i(LOG_TAG, "initVivoPush, turnOn state = " + state));
    }

    /**
     * 注册魅族推送
     *
     * @param context context
     */
    public static void registerMeizuPush(Context context) {
        // Registration only; no token is forwarded from this method.
        PushManager.register(context, "", "");
    }

    public static boolean isMainProcess(@NonNull Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Without an ActivityManager the process is treated as not the main one, so Xiaomi
        // registration is skipped.
        if (am == null) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> processInfo = am.getRunningAppProcesses();
        String packageName = context.getPackageName();
        int myPid = android.os.Process.myPid();
        // Both the pid and the process name must match. The main process is named after the
        // package, so a process such as "com.example:push" fails the equals check for package
        // "com.example".
        for (ActivityManager.RunningAppProcessInfo info : processInfo) {
            if (info.pid == myPid && packageName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }


    /**
     * 卸载推送SDK
     */
    public static void uninitPush() {
        Context context = TXApplication.getAppContext();
        // The cleanup is chosen from the stored platform id. Vivo, Meizu, Google and unknown ids
        // do no SDK call here.
        int platform = PrefsStore.get(PushConstants.PLATFORM_KEY, PushPlatform.PLATFORM_UNKNOWN);
        try {
            switch (platform) {
                case PushPlatform.PLATFORM_HUAWEI:
                    // 删除huawei token
                    deleteHuaweiToken();
                    break;

                case PushPlatform.PLATFORM_XIAOMI:
                    // 卸载小米推送
                    MiPushClient.unregisterPush(context);
                    break;

                case PushPlatform.PLATFORM_OPPO:
                    // 卸载OPPO推送
                    com.heytap.msp.push.HeytapPushManager.unRegister();
                    break;

                case PushPlatform.PLATFORM_VIVO:
                    break;

                default:
                    break;
            }
        } catch (Exception e) {
            // Any SDK exception is caught and logged with the platform name, so the saved token
            // below is still cleared.
            Log.w(LOG_TAG, "uninit, Platform : " + PushPlatform.getPlatformName(platform), e);
        }
        // Runs for every platform. For PLATFORM_UNKNOWN the token key is null and nothing is
        // removed. PLATFORM_KEY itself stays in PrefsStore.
        ThirdPushTokenManager.getInstance().clearSavedToken(platform);
    }

    /**
     * 删除华为token
     */
    public static void deleteHuaweiToken() {
        // Deletion needs a live activity. If there is none, or it is finishing, the method returns
        // silently and the HMS token is not deleted.
        Activity activity = getTopActivity();
        if (activity == null) {
            return;
        }
        String appId = AGConnectServicesConfig.fromContext(activity).getString("client/app_id");
        try {
            HmsInstanceId.getInstance(activity).deleteToken(appId, PushConstants.HCM_TOKEN_SCOPE);
        } catch (ApiException e) {
            e.printStackTrace();
        }
    }

    public static Activity getTopActivity() {
        // Returns the current activity from ActivityStackManager, or null when there is none or it
        // is finishing.
        Activity activity = ActivityStackManager.getInstance().getCurrentActivity();
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        return activity;
    }
}
