/*
 * Puts a fixed gap after every RecyclerView item except the last: below each item in a vertical
 * list, to its right otherwise. getItemOffsets reserves the space, and onDraw fills the same gaps
 * with the paint colour, which is transparent by default.
 */
package com.dalnoza.teldano.ui.widgets

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * [RecyclerView] 的简单分隔器. 使用函数 [RecyclerView.addItemDecoration].
 *
 * 用法示例:
 * 1. view.recyclerView.addItemDecoration(SimpleItemDecoration(space))
 */
class SimpleItemDecoration @JvmOverloads constructor(
    private val space: Int,
    color: Int = Color.TRANSPARENT,
    private val vertical: Boolean = true
) : RecyclerView.ItemDecoration() {

    //region fields
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    //endregion

    //region methods
    private fun drawDividers(canvas: Canvas, view: RecyclerView) {
        // The last visible child is skipped, to match getItemOffsets, which gives the final item
        // no gap.
        for (i in 0 until view.childCount - 1) {
            val child = view.getChildAt(i)
            // In vertical mode the rectangle spans the child's width below it, space pixels tall.
            // In horizontal mode it spans the child's height to its right, space pixels wide.
            val left = if (vertical) child.left else child.right
            val right = if (vertical) child.right else child.right + space
            val top = if (vertical) child.bottom else child.top
            val bottom = if (vertical) child.bottom + space else child.bottom
            canvas.drawRect(left.toFloat(), top.toFloat(), right.toFloat(), bottom.toFloat(), paint)
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)
        drawDividers(c, parent)
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val itemCount = parent.adapter?.itemCount ?: 0
        // The last adapter position gets no offset; every other position reserves space on the
        // bottom or the right edge.
        if (parent.getChildAdapterPosition(view) >= itemCount - 1) {
            // The indexed form calls Rect.set(0, 0, 0, 0), which zeroes all four sides.
            outRect[0, 0, 0] = 0
        } else {
            if (vertical) outRect.bottom = space else outRect.right = space
        }
    }
    //endregion

    init {
        // With the default transparent colour the divider draws nothing visible, so it acts as
        // plain spacing.
        paint.color = color
        paint.style = Paint.Style.FILL
    }
}
