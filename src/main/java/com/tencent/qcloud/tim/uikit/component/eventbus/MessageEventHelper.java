/*
 * Static shortcuts that build a MessageEvent and post it on the default EventBus; the two loading
 * helpers post the start and stop loading codes with no payload.
 */
package com.tencent.qcloud.tim.uikit.component.eventbus;

import org.greenrobot.eventbus.EventBus;

public class MessageEventHelper {


    public static void sendEmptyEvent(int what) {
        MessageEvent<?> event = MessageEvent.obtain(what);
        // EventBus delivers the event on the posting thread to subscribers that do not declare
        // another ThreadMode.
        EventBus.getDefault().post(event);
    }


    public static <T> void sendEvent(int what, T data) {
        MessageEvent<T> event = MessageEvent.obtain(what, data);
        EventBus.getDefault().post(event);
    }


    public static void onStartLoading() {
        MessageEvent<?> event = MessageEvent.obtain(EventConstants.CODE_START_LOADING);
        EventBus.getDefault().post(event);
    }

    public static void onStopLoading() {
        MessageEvent<?> event = MessageEvent.obtain(EventConstants.CODE_STOP_LOADING);
        EventBus.getDefault().post(event);
    }
}
