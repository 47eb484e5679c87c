/*
 * Keeps the server config from ConfigAPI in a lazily created singleton and treats it as valid for
 * ten minutes. Each successful reply stores its data, even when that data is null, and moves the
 * expiry forward. getConfig returns null once the current time passes expireTime, and also before
 * any successful fetch, while expireTime is still 0. The optional callback receives the config, or
 * an error tagged with this class's tag.
 */
package app.config2;

import androidx.annotation.Nullable;

import com.dalnoza.rxhttp.callback.SimpleCallBack;
import com.dalnoza.rxhttp.exception.ApiException;
import com.dalnoza.rxhttp.model.BaseResult;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.component.network.api.ConfigAPI;
import com.tencent.qcloud.tim.uikit.component.network.result.ConfigInfo;

public class AppConfigManager{
    private ConfigInfo config;
    private volatile long expireTime;
    /**
     * 10 * 60 * 1000 = 600000 ms.
     */
    public static final long CACHE_DURATION_MS = 10 * 60 * 1000;
    public static final String TAG = "AppConfigManager";

    private AppConfigManager() {
    }

    public static AppConfigManager getInstance() {
        return SingletonHolder.getInstance();
    }

    public ConfigInfo getConfig() {
        // The comparison is strict, so a read at exactly expireTime still returns the cached
        // config.
        return System.currentTimeMillis() > expireTime ? null : config;
    }

    /**
     * The holder class is initialised on its first use, so INSTANCE is created only when
     * getInstance is first called.
     */
    private static final class SingletonHolder {
        private static final AppConfigManager INSTANCE = new AppConfigManager();

        static AppConfigManager getInstance() {
            return INSTANCE;
        }
    }

    public void fetchServerConfig(@Nullable final IUIKitCallBack<ConfigInfo> callback) {
        ConfigAPI.getServerConfig(new SimpleCallBack<BaseResult<ConfigInfo>>() {

            @Override
            public void onErrorImpl(ApiException e) {
                super.onErrorImpl(e);
                if(callback != null){
                    // A failed request reports the exception's code and message, and the cached
                    // config and expiry stay unchanged.
                    callback.onError(TAG,e.getCode(),e.getMessage());
                }
            }

            @Override
            public void onSuccessImpl(BaseResult<ConfigInfo> data) {
                super.onSuccessImpl(data);
                config = data.data;
                expireTime = System.currentTimeMillis() + CACHE_DURATION_MS;
                if (callback != null) {
                    // A successful reply with no data is reported as an error carrying the
                    // server's code and msg.
                    if (data.data != null) {
                        callback.onSuccess(data.data);
                    } else {
                        callback.onError(TAG, data.code, data.msg);
                    }
                }
            }
        });
    }
}
