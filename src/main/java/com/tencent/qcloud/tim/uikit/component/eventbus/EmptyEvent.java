/*
 * Passes only the what code up to MessageEvent, with Object as payload type.
 */
package com.tencent.qcloud.tim.uikit.component.eventbus;

/**
 * A bus event that carries no data.
 */
public class EmptyEvent extends MessageEvent<Object> {

    public EmptyEvent(int what) {
        super(what);
    }
}
