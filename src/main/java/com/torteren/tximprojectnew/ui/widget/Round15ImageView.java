/*
 * Rounded image whose corner radius is 1.5 times the one Round10ImageView sets. Each constructor
 * scales the radius after super has run.
 */
package com.torteren.tximprojectnew.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 圆角 ImageView，圆角 15dp
 */
public class Round15ImageView extends Round10ImageView {

    public Round15ImageView(Context context) {
        super(context);
        radius = radius * 15 / 10;
    }

    public Round15ImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = radius * 15 / 10;
    }
}
