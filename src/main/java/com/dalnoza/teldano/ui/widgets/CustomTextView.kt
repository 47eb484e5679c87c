/*
 * A TextView that forces every compound drawable to one configured width and height, whichever
 * setter, absolute or relative, places it. It can also switch on fake bold drawing from an XML
 * attribute.
 */
package com.dalnoza.teldano.ui.widgets

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.Log
import androidx.appcompat.widget.AppCompatTextView
import com.dalnoza.teldano.R

class CustomTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    //region fields
    private val drawableWidth: Int
    private val drawableHeight: Int

    //endregion

    //region methods
    private fun setDrawableSize() {
        Log.d(TAG, "setDrawableSize: $drawableWidth, $drawableHeight")
        val drawables = compoundDrawablesRelative
        // Setting the current drawables again sends them through the overridden setter, which
        // applies the configured size.
        setCompoundDrawablesRelative(drawables[0], drawables[1], drawables[2], drawables[3])
    }

    override fun setCompoundDrawables(
        left: Drawable?, top: Drawable?,
        right: Drawable?, bottom: Drawable?
    ) {
        // Sizing happens only when both values are positive; otherwise the bounds the caller set
        // are kept.
        if (drawableWidth > 0 && drawableHeight > 0) {
            left?.setBounds(0, 0, drawableWidth, drawableHeight)
            right?.setBounds(0, 0, drawableWidth, drawableHeight)
            top?.setBounds(0, 0, drawableWidth, drawableHeight)
            bottom?.setBounds(0, 0, drawableWidth, drawableHeight)
        }
        super.setCompoundDrawables(left, top, right, bottom)
    }

    override fun setCompoundDrawablesRelative(
        start: Drawable?, top: Drawable?,
        end: Drawable?, bottom: Drawable?
    ) {
        if (drawableWidth > 0 && drawableHeight > 0) {
            start?.setBounds(0, 0, drawableWidth, drawableHeight)
            end?.setBounds(0, 0, drawableWidth, drawableHeight)
            top?.setBounds(0, 0, drawableWidth, drawableHeight)
            bottom?.setBounds(0, 0, drawableWidth, drawableHeight)
        }
        super.setCompoundDrawablesRelative(start, top, end, bottom)
    }

    //endregion

    companion object CustomTextViewCompanion {
        const val TAG = "CustomTextView"
    }

    init {
        val attrArray = context.obtainStyledAttributes(attrs, R.styleable.CustomTextView)
        // drawableSize is the shared default, -1 when absent. For example, drawableSize 24dp with
        // drawableWidth 16dp gives a 16x24dp box.
        val size = attrArray.getDimensionPixelSize(R.styleable.CustomTextView_drawableSize, -1)
        drawableWidth = attrArray.getDimensionPixelSize(R.styleable.CustomTextView_drawableWidth, size)
        drawableHeight = attrArray.getDimensionPixelSize(R.styleable.CustomTextView_drawableHeight, size)
        val isFakeBold = attrArray.getBoolean(R.styleable.CustomTextView_isFakeBold, false)
        attrArray.recycle()
        // Drawables given in XML are set while the superclass constructor runs. At that point
        // these fields still read 0, so the size check fails and they must be set again here.
        if (drawableWidth > 0 && drawableHeight > 0) setDrawableSize()
        val paint = getPaint()
        paint.isFakeBoldText = isFakeBold
    }
}
