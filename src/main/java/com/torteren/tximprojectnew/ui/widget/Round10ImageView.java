/*
 * An ImageView drawn with rounded corners. draw paints a white rounded mask into an offscreen
 * layer, then draws the image into a second layer composited with SRC_IN, so only the pixels
 * inside the rounded shape remain. rect follows the view size from onLayout, and radius starts at
 * 10 and is multiplied by the density once in initPaints.
 */
package com.torteren.tximprojectnew.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.ImageView;

/**
 * 圆角 ImageView，默认圆角 10dp
 */
public class Round10ImageView extends ImageView {
    
    public final RectF rect = new RectF();
    public float radius = 10;//单位dp
    public final Paint clipPaint = new Paint();
    public final Paint maskPaint = new Paint();
    
    public Round10ImageView(Context context) {
        super(context);
        initPaints();
    }
    
    public Round10ImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }
    
    private void initPaints() {
        clipPaint.setAntiAlias(true);
        clipPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        
        maskPaint.setAntiAlias(true);
        maskPaint.setColor(0xFFFFFFFF);
    
        Resources resources = getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float density = metrics.density;
        // With a density of 3, the default 10 becomes a 30 px corner radius.
        radius *= density;
    }
    
    @Override
    public void draw(Canvas canvas) {
        // Both layers are bounded by rect, which stays empty until the first layout.
        canvas.saveLayer(rect, maskPaint, Canvas.ALL_SAVE_FLAG);
        canvas.drawRoundRect(rect, radius, radius, maskPaint);
        
        canvas.saveLayer(rect, clipPaint, Canvas.ALL_SAVE_FLAG);
        super.draw(canvas);
        canvas.restore();
    
    }
    
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int width = getWidth();
        int height = getHeight();
        rect.set(0, 0, width, height);
    }
    
    public void setRectAdius(float radius) {
        // The value is stored as given, without density scaling, and is used as the corner radius
        // in pixels on the next draw.
        this.radius = radius;
        invalidate();
    }
    
}
