/*
 * A frame layout that shows a centred placeholder image and can stretch its own height to reach
 * the bottom of the screen. Before the first draw, onLayout reads the view's top on screen and
 * stores the remaining screen height in mAdaptHeight. onDraw then asks for exactly one more layout
 * pass, and in that pass onMeasure forces the height to mAdaptHeight if setVisible turned adaptive
 * mode on. mRenderIndex limits this to a single extra pass, so the height is worked out only once
 * per view.
 */
package com.tencent.qcloud.tim.uikit.component;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.qcloud.tim.uikit.R;

import app.extensions.ContextUtilsKt;

import java.util.Arrays;

public class EmptyLayout extends FrameLayout {

    public static final String TAG = "EmptyLayout";

    // 只额外渲染一次
    public int mRenderIndex = 0;

    public int mAdaptHeight;
    public boolean mIsAdaptive;

    public final int[] mLocation = new int[2];

    /**
     * Subtracted from the on-screen top before the height is computed, so a view whose top is at
     * 300 with an offset of 100 is treated as if it started at 200.
     */
    public int mOffset;

    public EmptyLayout(@NonNull Context context) {
        this(context, null);
    }

    public EmptyLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmptyLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initLayout(context);
    }

    private void initLayout(Context context) {
        ImageView mImageView = new ImageView(context);
        mImageView.setImageResource(R.drawable.pic_empty_image);

        FrameLayout.LayoutParams imgParams = new FrameLayout.LayoutParams(-2, -2);
        imgParams.gravity = Gravity.CENTER;
        addView(mImageView, imgParams);

        // A background set in XML or a style has already been applied by the super constructor, so
        // the default colour is only used when none was given.
        if (getBackground() == null) {
            setBackgroundResource(R.color.layout_bg_f4);
        }
    }

    public void setVisible(boolean visible) {
        setVisible(visible, false);
    }

    public void setVisible(boolean visible, boolean adaptive) {
        setVisible(visible, adaptive, 0);
    }

    /**
     * Adaptive mode and offset are stored only when showing, and hiding keeps the old values.
     * mAdaptHeight is computed only before the first draw, so a new offset passed after that does
     * not change the height.
     */
    public void setVisible(boolean visible, boolean isAdaptive, int offset) {
        if (visible) {
            mIsAdaptive = isAdaptive;
            mOffset = offset;

            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mRenderIndex < 1) {
            mRenderIndex++;
            requestLayout();
            invalidate();
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        if (mRenderIndex < 1) {
            getLocationOnScreen(mLocation);
            Log.d(TAG, "onLayout, Location: " + Arrays.toString(mLocation) + ", mOffset: " + mOffset);
            // Example: screen height 2000, top at y 500, offset 0 and a laid-out height of 800
            // give max(1500, 800) = 1500, which fills the rest of the screen. The max stops the
            // view from ever shrinking below its laid-out height.
            mAdaptHeight = Math.max(ContextUtilsKt.screenHeight(getContext()) - (mLocation[1] - mOffset), bottom - top);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // mAdaptHeight stays 0 until the first layout, so the first measure uses the parent's spec
        // unchanged.
        if (mIsAdaptive && mAdaptHeight > 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(mAdaptHeight, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
