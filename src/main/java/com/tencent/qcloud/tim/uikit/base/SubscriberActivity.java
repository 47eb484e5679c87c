/*
 * Adds a main-thread EventBus subscriber that passes each non-null MessageEvent to the subclass's
 * handleEvent.
 */
package com.tencent.qcloud.tim.uikit.base;

import androidx.annotation.NonNull;

import com.tencent.qcloud.tim.uikit.component.eventbus.MessageEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 *  固定实现EventBus订阅的基类
 */
public abstract class SubscriberActivity<T> extends TXBaseActivity {

    /**
     * T is erased, so any MessageEvent arrives here whatever its payload type.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(MessageEvent<T> event) {
        if (event == null) {
            return;
        }
        handleEvent(event);
    }

    public abstract void handleEvent(@NonNull MessageEvent<T> event);

}
