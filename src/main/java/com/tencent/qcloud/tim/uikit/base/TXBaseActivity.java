/*
 * Base activity for the UI kit. The base context is wrapped with the saved language before
 * onCreate runs. onCreate then runs the preprocess hook, styles the status bar from three
 * overridable hooks, attaches a lifecycle observer and registers with EventBus; onDestroy undoes
 * the dialog, EventBus and observer steps. A shared static flag lets any code force a logout at
 * the next resume of any activity. MessageEvents with what 1025 and 1026 show and hide a lazily
 * created loading dialog.
 */
package com.tencent.qcloud.tim.uikit.base;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.ColorInt;
import androidx.annotation.IntDef;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;

import app.immersive.ImmersiveHelper;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.component.account.LoginManagerKit;
import com.tencent.qcloud.tim.uikit.component.dialog.LoadingUtils;
import com.tencent.qcloud.tim.uikit.component.eventbus.MessageEvent;
import com.tencent.qcloud.tim.uikit.component.language.MultiLanguageManager;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.text.StringsKt;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 基类 Activity.
 */
public class TXBaseActivity extends AppCompatActivity {
    /**
     * First 22 characters of the runtime class name; e.g. ConversationListActivity becomes
     * ConversationListActivi, while shorter names are kept whole.
     */
    public final String TAG = StringsKt.take(this.getClass().getSimpleName(), 22);

    @IntDef({STATUS_TYPE_TRANSLUCENT, STATUS_TYPE_COLOR, STATUS_TYPE_CUSTOM})
    @Retention(RetentionPolicy.SOURCE)
    public @interface StatusBarType {
    }

    public static final int STATUS_TYPE_TRANSLUCENT = 0;
    public static final int STATUS_TYPE_COLOR = 1;
    public static final int STATUS_TYPE_CUSTOM = 2;

    public LoadingUtils mLoading;
    public LifecycleEventObserver mObserver;
    /**
     * Static, so once set it is seen by every activity's observer. The first observer to reach
     * ON_RESUME clears it before calling logout, so one setting triggers one logout.
     */
    public static AtomicBoolean sNeedLogin = new AtomicBoolean(false);

    private void initLifecycle() {
        mObserver = (lifecycleOwner, event) -> {
            Lifecycle.State currentState = lifecycleOwner.getLifecycle().getCurrentState();
            Log.d(TAG, "onStateChanged, CurrentState: " + currentState + ", event = " + event);
            if (sNeedLogin.get() && event == Lifecycle.Event.ON_RESUME) {
                sNeedLogin.set(false);
                LoginManagerKit.instance().logout(this);
            }
        };
        getLifecycle().addObserver(mObserver);
    }

    public void hideLoading() {
        if (mLoading != null) {
            mLoading.dismissLoadingDialog();
        }
    }

    public void initStatusBar() {
        // STATUS_TYPE_CUSTOM, like any other unlisted value, changes neither fullscreen nor color,
        // but the dark flag below is still applied for every type.
        switch (statusBarType()) {
            case STATUS_TYPE_TRANSLUCENT:
                ImmersiveHelper.instance.setFullScreenImmersive(this);
                break;
            case STATUS_TYPE_COLOR:
                ImmersiveHelper.instance.setStatusBarColor(this, statusBarColor());
                break;
            default:
                break;
        }
        ImmersiveHelper.instance.setStatusBarDark(this, isLightStatusBar());
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // 每个页面以保存的语言启动
        super.attachBaseContext(MultiLanguageManager.updateConfiguration(newBase));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preprocess();
        initStatusBar();
        initLifecycle();
        // Guarded because EventBus throws when an already registered subscriber registers again.
        // onMessageEvent gives every subclass a subscriber method, which register also requires.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        hideLoading();
        EventBus.getDefault().unregister(this);
        // Removes the observer added in initLifecycle so it is not left registered on this
        // lifecycle.
        getLifecycle().removeObserver(mObserver);
        super.onDestroy();
    }

    @StatusBarType
    public int statusBarType() {
        return STATUS_TYPE_COLOR;
    }

    @ColorInt
    public int statusBarColor() {
        return getResources().getColor(R.color.white);
    }

    public boolean isLightStatusBar() {
        return true;
    }

    public void preprocess() {
        // 预处理，在initStatusBar前调用
    }

    /**
     * Creates the dialog helper once per activity and reuses it for all three showLoading
     * variants.
     */
    public void showLoading() {
        if (mLoading == null) {
            mLoading = new LoadingUtils(this);
        }
        mLoading.showLoadingDialog();
    }

    public void showLoading(@StringRes int resId) {
        if (mLoading == null) {
            mLoading = new LoadingUtils(this);
        }
        mLoading.setTitle(getString(resId));
        mLoading.showLoadingDialog();
    }

    public void showLoading(String text) {
        if (mLoading == null) {
            mLoading = new LoadingUtils(this);
        }
        mLoading.setTitle(text);
        mLoading.showLoadingDialog();
    }

    /**
     * Subscribing to Object receives every posted event under EventBus's default event
     * inheritance. The method is final, so subclasses can't replace the 1025/1026 handling; other
     * values and other event types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onMessageEvent(Object event) {
        if (event instanceof MessageEvent) {
            switch (((MessageEvent<?>) event).getWhat()) {
                case 1025:
                    showLoading();
                    break;
                case 1026:
                    hideLoading();
                    break;
                default:
                    break;
            }
        }
    }
}
