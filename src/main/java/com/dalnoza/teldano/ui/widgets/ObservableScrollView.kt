/*
 * A ScrollView whose height can be capped by the maxHeight XML attribute.
 */
package com.dalnoza.teldano.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.widget.ScrollView
import com.dalnoza.teldano.R

class ObservableScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ScrollView(context, attrs, defStyleAttr) {

    //region fields
    private var maxHeight = 0

    //endregion

    //region methods
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // A positive maxHeight replaces the parent's height spec with an AT_MOST bound. For
        // example, with 400px the view wraps its content up to 400px and scrolls beyond that.
        super.onMeasure(
            widthMeasureSpec, if (maxHeight > 0) MeasureSpec.makeMeasureSpec(
                maxHeight,
                MeasureSpec.AT_MOST
            ) else heightMeasureSpec
        )
    }
    //endregion

    init {
        val array =
            context.obtainStyledAttributes(attrs, R.styleable.ObservableScrollView)
        // The default of 0 means no cap, and the parent's spec is used unchanged.
        maxHeight =
            array.getDimensionPixelSize(R.styleable.ObservableScrollView_maxHeight, maxHeight)
        array.recycle()
    }
}
