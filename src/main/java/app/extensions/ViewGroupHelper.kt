/*
 * Extension helpers for view groups and RecyclerView: visiting children by index, inflating a
 * layout into the group, replacing item decorations, silencing item animation, and building a view
 * by reflection and adding it as a child. Each function acts on its receiver directly and keeps no
 * state of its own.
 */
@file:JvmName("ViewGroupHelper")

package app.extensions

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

/**
 * These equal the platform's ViewGroup.LayoutParams MATCH_PARENT and WRAP_CONTENT values.
 */
const val MATCH_PARENT = -1
const val WRAP_CONTENT = -2

/**
 * Sets every duration of the current animator to zero and turns off change animations if it is a
 * SimpleItemAnimator; nothing happens when itemAnimator is null.
 */
inline fun RecyclerView.closeItemAnimator() {
    itemAnimator?.apply {
        addDuration = 0
        changeDuration = 0
        moveDuration = 0
        removeDuration = 0
        (this as? SimpleItemAnimator)?.supportsChangeAnimations = false
    }
}

inline fun ViewGroup.forEachChild(reverse: Boolean = false, crossinline action: View.() -> Unit) {
    // childCount is read once before looping, so the indices cover only the children present at
    // the start; with reverse set, the last child is visited first.
    val size = childCount
    when {
        reverse -> for (i in size - 1 downTo 0) {
            val v = getChildAt(i)
            action(v)
        }
        else -> for (i in 0 until size) {
            val v = getChildAt(i)
            action(v)
        }
    }
}

@JvmOverloads
fun <V : View> ViewGroup.inflate(@LayoutRes layoutRes: Int, attachToRoot: Boolean = false): V {
    return context.inflate2(layoutRes, this, attachToRoot)
}

// Removes every existing decoration before adding decor.
fun RecyclerView.setItemDecoration(decor: RecyclerView.ItemDecoration) {
    val count = itemDecorationCount
    if (count > 0) {
        // Removal goes from the highest index down so each getItemDecorationAt index still points
        // at a decoration that is present.
        for (i in count - 1 downTo 0) {
            removeItemDecoration(getItemDecorationAt(i))
        }
    }
    addItemDecoration(decor)
}

/**
 * V needs a public (Context) constructor, or getConstructor throws; init runs before addView, so
 * the view is configured before it joins this group.
 */
inline fun <reified V : View> ViewGroup.v(init: V.() -> Unit): V =
    V::class.java.getConstructor(Context::class.java).newInstance(context)
        .also(init)
        .also { addView(it) }
