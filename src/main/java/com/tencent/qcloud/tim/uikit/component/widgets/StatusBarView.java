/*
 * View whose height is always the device status bar height reported by BarHeightUtils, while its
 * width is measured normally from the parent's spec.
 */
package com.tencent.qcloud.tim.uikit.component.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import app.immersive.BarHeightUtils;

public class StatusBarView extends View {

    public StatusBarView(Context context) {
        this(context, null);
    }

    public StatusBarView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StatusBarView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int statusBarHeight = BarHeightUtils.getStatusBarHeight(getContext());
        // EXACTLY forces this height whatever the layout_height in XML asks for.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(statusBarHeight, MeasureSpec.EXACTLY));
    }
}
