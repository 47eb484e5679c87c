/*
 * Generic callback; T is whatever value the closing dialog passes back.
 */
package com.tencent.qcloud.tim.uikit.component.dialog;

/**
 * Called when a dialog closes: its value, and whether it was cancelled.
 */
public interface OnCloseListener<T> {
    void onClose(T value, boolean isCancel);
}
