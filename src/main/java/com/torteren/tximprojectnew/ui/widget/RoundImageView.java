/*
 * Circular image: after every layout, the inherited radius is reset to half the smaller side.
 */
package com.torteren.tximprojectnew.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 圆形 ImageView：圆角取宽高较小者的一半
 */
public class RoundImageView extends Round10ImageView {

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Runs after super.onLayout, so it overrides the parent's radius. A 100 by 80 view gets
        // radius 40. Before the first layout, the parent's radius applies.
        radius = Math.min(getWidth(), getHeight()) / 2f;
    }
}
