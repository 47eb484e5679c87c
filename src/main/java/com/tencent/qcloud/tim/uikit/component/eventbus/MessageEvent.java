/*
 * Event object posted on EventBus, pairing an int code from EventConstants with an optional
 * payload, normally made through the obtain factories.
 */
package com.tencent.qcloud.tim.uikit.component.eventbus;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class MessageEvent<T> {

    public final int mWhat;

    @Nullable
    public T mData;

    public MessageEvent(int what) {
        this.mWhat = what;
    }

    /**
     * data may be null, in which case getData returns null just as after the one-argument
     * constructor.
     */
    public MessageEvent(int what, @Nullable T data) {
        this.mWhat = what;
        this.mData = data;
    }

    @NonNull
    public static MessageEvent<?> obtain(int what) {
        // Code-only events are built as an EmptyEvent rather than a plain MessageEvent, which the
        // declared return type allows.
        return new EmptyEvent(what);
    }

    @NonNull
    public static <T> MessageEvent<T> obtain(int what, T data) {
        return new MessageEvent<>(what, data);
    }


    @Nullable
    public T getData() {
        return mData;
    }

    public int getWhat() {
        return mWhat;
    }

    @NonNull
    @Override
    public String toString() {
        return "MessageEvent{" +
                "mWhat=" + mWhat +
                ", mData=" + mData +
                '}';
    }
}
