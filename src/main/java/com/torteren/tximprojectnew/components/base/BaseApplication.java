/*
 * Boots the app process. onCreate runs a fixed sequence: it stores the singleton, sets up the
 * Teldano runtime, restores account state and configures the EasyHttp client with common headers
 * and a base URL, then starts routing, activity tracking, the IM kit, crash reporting, push and
 * Fresco. refreshBaseUrl keeps the base URL in step across ApiURL, EasyHttp and KRuntime; it runs
 * once during startup and again whenever KRuntime reports an environment change. onTerminate
 * undoes the observer, runtime and lifecycle registrations.
 */
package com.torteren.tximprojectnew.components.base;

import android.content.Context;
import android.text.TextUtils;

import com.dalnoza.teldano.app.KRuntime;
import com.dalnoza.rxhttp.EasyHttp;
import com.dalnoza.rxhttp.api.ApiURL;
import com.dalnoza.rxhttp.cache.converter.SerializableDiskConverter;
import com.dalnoza.rxhttp.model.HttpHeaders;
import com.dalnoza.rxhttp.model.HttpParams;
import com.torteren.tximprojectnew.components.im.TUIKitConfigBuilder;
import com.torteren.tximprojectnew.util.DeviceUtils;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.ActivityStackManager;
import com.tencent.qcloud.tim.uikit.base.IMEventListener;
import com.tencent.qcloud.tim.uikit.base.TXApplication;
import com.tencent.qcloud.tim.uikit.base.TXBaseActivity;
import com.tencent.qcloud.tim.uikit.component.account.AccountManager;
import com.tencent.qcloud.tim.uikit.component.account.AccountObserver;
import com.tencent.qcloud.tim.uikit.component.account.LoginManagerKit;
import com.tencent.qcloud.tim.uikit.component.account.MyAccountListener;
import com.tencent.qcloud.tim.uikit.utils.DebugTools;
import app.init.TeldanoApp;
import app.device.AppInfo;
import app.device.Logger;
import com.toolkit.process.ForegroundChecker;
import app.push.PushInitializer;

import com.alibaba.android.arouter.launcher.ARouter;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.cache.MemoryCacheParams;
import com.facebook.imagepipeline.core.ImagePipelineConfig;

/**
 * 主应用
 */
public class BaseApplication extends TXApplication {
    /**
     * 图片缓存大小上限
     */
    public static final int IMAGE_DISK_CACHE_MAX_SIZE = 30 * 1024 * 1024;
    /**
     * Assigned at the start of onCreate and never cleared.
     */
    public static BaseApplication sInstance;
    /**
     * Used as the EasyHttp debug tag and as the tag for the environment-change warning, and passed
     * to TeldanoApp.init. extractLogDir replaces it only when it is empty.
     */
    public static String LOG_DIR = "xinliao";
    /**
     * Kept in a field so onTerminate can unregister the same callbacks instance that initLifeCycle
     * registered.
     */
    public ActivityStackManager.ActivityLifecycleHelper mALH;
    /**
     * Created in initAccountManager. This one instance is both added to and removed from TUIKit,
     * so each removal matches the earlier addition.
     */
    public IMEventListener mIMEventListener;

    /**
     * 获取系统上下文
     */
    public static Context getAppContext() {
        // Throws NullPointerException if called before onCreate has set sInstance.
        return sInstance.getApplicationContext();
    }

    /**
     * Order matters. sInstance is set first so getAppContext works in later steps. LOG_DIR is
     * settled before initTeldano and initEasyHttp use it. The account manager is initialised before
     * initEasyHttp reads the user token.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // 记录当前实例
        sInstance = this;
        // 提取日志标签
        extractLogDir();
        // 初始化Kommon服务
        initTeldano();
        // 初始化登录状态，包装回调接口
        initAccountManager();
        // 初始化网络请求
        initEasyHttp();
        // 初始化路由组件
        initXLog();
        // 初始化生命周期感知
        initLifeCycle();
        // 初始化IM框架
        initTIM();
        // 初始化崩溃上报
        initCrash();
        // 初始化推送
        initXinge();
        // 初始化图片加载
        Fresco.initialize(this, buildImagePipelineConfig(this));
    }

    @Override
    public void onTerminate() {
        LoginManagerKit.instance().unregisterAccountObserver(null);
        // Releases the Teldano runtime that initTeldano set up.
        TeldanoApp.instance.release(this);

        // Clears the activity stack, then detaches the lifecycle helper that initLifeCycle
        // registered.
        ActivityStackManager.getInstance().clear();
        unregisterActivityLifecycleCallbacks(mALH);

        super.onTerminate();
    }

    /**
     * 构建图片管线配置，限定内存缓存的大小
     */
    private ImagePipelineConfig buildImagePipelineConfig(Context context) {
        // MemoryCacheParams takes max cache bytes, max entries, max eviction-queue bytes, max
        // eviction-queue entries and max entry bytes. Only the two byte totals are capped, each at
        // 30 * 1024 * 1024 = 31,457,280 bytes; entry counts and per-entry size are left at
        // Integer.MAX_VALUE.
        MemoryCacheParams cacheParams = new MemoryCacheParams(IMAGE_DISK_CACHE_MAX_SIZE, Integer.MAX_VALUE, IMAGE_DISK_CACHE_MAX_SIZE, Integer.MAX_VALUE, Integer.MAX_VALUE);
        ImagePipelineConfig.Builder builder = ImagePipelineConfig.newBuilder(context);
        // The supplier returns the same fixed params object on every call.
        builder.setBitmapMemoryCacheParamsSupplier(() -> cacheParams);
        return builder.build();
    }

    /**
     * 初始化Bugly
     */
    private void initCrash() {
        // 获取上下文
        Context appContext = getApplicationContext();
        // 标记开发设备
        CrashReport.setIsDevelopmentDevice(this, DebugTools.isDebugMode());
        // 判断是否是调试模式
        if (DebugTools.isDebugMode()) {
            // In debug builds the device is flagged as a development device and Bugly is never
            // initialised, so nothing is reported.
            return;
        }
        // 读取应用标识
        String appId = AppInfo.getMetaDataOrDefault(this,
                "BUGLY_APPID", "");
        String packageName = appContext.getPackageName();
        // The process name is compared with the package name. Upload is enabled only when they are
        // equal (the main process) or when the name cannot be found (null); a secondary process
        // such as pkg:remote does not upload.
        String processName = ForegroundChecker.getProcessName(android.os.Process.myPid());
        // 构造策略
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(appContext);
        // 只在主进程上报
        strategy.setUploadProcess(processName == null || processName.equals(packageName));
        // 初始化崩溃上报
        CrashReport.initCrashReport(appContext, appId, true, strategy);
    }

    /**
     * 初始化EasyHttp
     */
    private void initEasyHttp() {
        // 初始化网络请求
        EasyHttp.init(this);
        // 配置全局参数
        HttpHeaders headers = new HttpHeaders();
        // The header set is built once here and registered as common headers for every EasyHttp
        // request.
        headers.put("PhoneCode", DeviceUtils.getPhoneCode(BaseApplication.this));
        // 获取令牌
        String token = AccountManager.instance().getUserToken();
        // The token is read only once, at startup, so the Token header exists only if a user token
        // was already stored when the app launched. A null or empty token adds no header.
        if (!TextUtils.isEmpty(token)) {
            headers.put("Token", token);
        }
        // Read, write and connect timeouts are each 60 * 1000 = 60,000 ms, failed requests are
        // retried up to 3 times starting 500 ms apart, and the disk cache holds 50 * 1024 * 1024 =
        // 52,428,800 bytes.
        EasyHttp.getInstance().debug(LOG_DIR, true)
                .setReadTimeOut(60 * 1000)
                .setWriteTimeOut(60 * 1000)
                .setConnectTimeout(60 * 1000)
                .setRetryCount(3)
                .setRetryDelay(500)
                .setRetryIncreaseDelay(500)
                .setCacheDiskConverter(new SerializableDiskConverter()) //默认缓存使用序列化转化
                .setCacheMaxSize(50 * 1024 * 1024)
                .setCacheVersion(1)
                .setCertificates()
                .addCommonHeaders(headers)
                .addCommonParams(new HttpParams());
        // 添加环境切换监听
        KRuntime.instance.setListener(((url, env) -> {
            // 获取当前的域名
            String curUrl = ApiURL.getBaseURL();
            // 打印日志
            Logger.warn(LOG_DIR, "onEnvChanged, env = " + env + ", oldURL = " + curUrl);
            // 判断是否匹配
            if (TextUtils.equals(curUrl, KRuntime.getEnv().getBaseUrl())) {
                // This return is reached when ApiURL already matches the new environment's base
                // URL, so nothing is refreshed and no re-login is flagged. Otherwise the refreshed
                // URL is pushed to EasyHttp and KRuntime and TXBaseActivity.sNeedLogin is set.
                return;
            }
            // 刷新地址
            refreshBaseUrl();
            // 标记需要重新登录
            TXBaseActivity.sNeedLogin.set(true);
        }));
        // 刷新地址
        refreshBaseUrl();
    }

    /**
     * Initialises stored account state, then watches login and logout so that the IM event
     * listener follows the login state.
     */
    private void initAccountManager() {
        AccountManager.instance().init();
        // 腾讯IM
        mIMEventListener = new MyAccountListener();
        LoginManagerKit.instance().registerAccountObserver(new AccountObserver() {
            @Override
            public void onLogin(boolean fromAutoLogin) {
                // Only automatic logins add the listener here; a login with fromAutoLogin false
                // adds nothing through this observer.
                if (fromAutoLogin) {
                    // 注册 IM 事件监听
                    TUIKit.addIMEventListener(mIMEventListener);
                }
            }

            // Removal uses the same mIMEventListener instance that onLogin added.
            @Override
            public void onLogout() {
                // 反注册 IM 事件监听
                TUIKit.removeIMEventListener(mIMEventListener);
            }
        });
    }

    /**
     * 初始化Kommon系统
     */
    private void initTeldano() {
        // 初始化KOMMON环境
        TeldanoApp.instance.init(this, LOG_DIR);
    }

    /**
     * 初始化IM
     */
    private void initTIM() {
        // 初始化 TUIKit
        TUIKit.init(this,
                AppInfo.getMetaDataOrDefault(this, "TIM_APP_ID", 0),
                new TUIKitConfigBuilder().build());
    }

    /**
     * 初始化路由组件，调试模式下先开启调试配置
     */
    private void initXLog() {
        // ARouter.init runs in every build, but the log and debug switches must be turned on
        // before it for them to take effect.
        if (DebugTools.isDebugMode()) {
            ARouter.openLog();
            ARouter.openDebug();
        }
        ARouter.init(this);
    }

    /**
     * 初始化Activity生命周期服务
     */
    private void initLifeCycle() {
        // 初始化生命周期感知
        mALH = new ActivityStackManager.ActivityLifecycleHelper();
        // Registering here lets mALH observe every activity created after application start.
        registerActivityLifecycleCallbacks(mALH);
    }

    private void initXinge() {
        PushInitializer.initImOnly(this);
    }

    /**
     * 提取日志标签
     */
    private void extractLogDir() {
        // 首先，看一下是否已经获取了字符串
        if (!TextUtils.isEmpty(LOG_DIR)) {
            // A non-empty LOG_DIR is kept as it is; only an empty one is replaced by the name
            // built from the package name and the APP_ID_SUFFIX meta-data.
            return;
        }
        // 获取包名
        String pkgName = AppInfo.getPackageNameWithoutSuffix(this,
                AppInfo.getMetaDataOrDefault(this, "APP_ID_SUFFIX", ""));
        // 设置数据
        LOG_DIR = pkgName;
    }

    /**
     * 重新配置环境地址
     */
    private void refreshBaseUrl() {
        // 更新域名
        ApiURL.refreshENVApi();
        // 获取URL
        String curURL = ApiURL.getBaseURL();
        // 判断是否一致
        if (TextUtils.equals(EasyHttp.getBaseUrl(), curURL)) {
            // EasyHttp already uses this URL, so the Teldano runtime is updated only when the URL
            // actually changes.
            return;
        }
        // 修改网络地址
        EasyHttp.getInstance().setBaseUrl(curURL);
        // 同步至Kommon框架
        KRuntime.instance.setBaseUrl(curURL);
    }
}
