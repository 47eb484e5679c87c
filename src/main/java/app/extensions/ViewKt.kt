/*
 * View extension helpers cover reflective view construction, cached child lookup, in-place
 * background recolouring, margin and padding properties, a per-view offset helper and a one-shot
 * layout callback. findOften and findOftenOrNull share one SparseArray kept as the plain view tag,
 * while viewOffsetHelper uses a keyed tag, so the two are stored apart. The margin properties only
 * act when layoutParams is a MarginLayoutParams.
 */
@file:JvmName("ViewKt")

package app.extensions

import android.content.Context
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.ShapeDrawable
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import app.device.ViewOffsetHelper
import com.dalnoza.teldano.R

// Instantiates V through its (Context) constructor and applies init to it.
inline fun <reified V : View> createView(context: Context, init: V.() -> Unit): V {
    val v = V::class.java.getConstructor(Context::class.java).newInstance(context)
    return v.also(init)
}

/**
 * Builds the view with the receiver's context but, unlike the ViewGroup version, does not add it
 * anywhere.
 */
inline fun <reified V : View> View.v(init: V.() -> Unit): V {
    val v = V::class.java.getConstructor(Context::class.java).newInstance(context)
    return v.also(init)
}

fun View.drawable(@DrawableRes resId: Int): Drawable? = ContextCompat.getDrawable(context, resId)

fun <T : View> View.find(@IdRes id: Int): T = findViewById(id)

// Caches looked-up children in a SparseArray kept as this view's tag.
fun <T : View> View.findOften(@IdRes id: Int): T {
    // A tag holding anything other than a SparseArray is replaced, so that earlier tag value is
    // lost.
    val array = tag as? SparseArray<View> ?: SparseArray()
    if (tag !is SparseArray<*>) tag = array
    // The first call for an id runs findViewById and stores the result under that id; later calls
    // return the stored view without searching.
    array[id]?.let { return it as T }
    return find<T>(id).also { array.put(id, it) }
}

fun <T : View> View.findOftenOrNull(@IdRes id: Int): T? {
    val array = tag as? SparseArray<View> ?: SparseArray()
    if (tag !is SparseArray<*>) tag = array
    var view = array[id] as? T?
    if (view != null) return view
    // A null result is not cached, so each later call for a missing id searches the tree again.
    view = findOrNull<T>(id)
    if (view != null) {
        array.put(id, view)
    }
    return view
}

fun <T : View> View.findOrNull(@IdRes id: Int): T? = findViewById<T>(id)

var View.backgroundDrawable: Drawable?
    get() = background
    set(value) = ViewCompat.setBackground(this, value)

fun View.setBackgroundDrawableColor(@ColorInt color: Int) {
    // Shape, gradient and colour drawables are recoloured in place, keeping their shape; any other
    // background, including null, becomes a plain colour.
    when (val d = background) {
        is ShapeDrawable -> {
            val paint: Paint = d.paint
            paint.color = color
        }
        is GradientDrawable -> d.setColor(color)
        is ColorDrawable -> d.color = color
        else -> setBackgroundColor(color)
    }
}

var View.marginBottom: Int
    get() = (layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0
    set(value) {
        val p = layoutParams as? ViewGroup.MarginLayoutParams
        if (p != null) p.bottomMargin = value
    }

var View.marginLeft: Int
    get() = (layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin ?: 0
    set(value) {
        val p = layoutParams as? ViewGroup.MarginLayoutParams
        if (p != null) p.leftMargin = value
    }

var View.marginRight: Int
    get() = (layoutParams as? ViewGroup.MarginLayoutParams)?.rightMargin ?: 0
    set(value) {
        val p = layoutParams as? ViewGroup.MarginLayoutParams
        if (p != null) p.rightMargin = value
    }

var View.marginTop: Int
    get() = (layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0
    set(value) {
        val p = layoutParams as? ViewGroup.MarginLayoutParams
        if (p != null) p.topMargin = value
    }

var View.padBottom: Int
    get() = paddingBottom
    set(bottom) = setPadding(paddingLeft, paddingTop, paddingRight, bottom)

var View.padLeft: Int
    get() = paddingLeft
    set(left) = setPadding(left, paddingTop, paddingRight, paddingBottom)

var View.padRight: Int
    get() = paddingRight
    set(right) = setPadding(paddingLeft, paddingTop, right, paddingBottom)

var View.padTop: Int
    get() = paddingTop
    set(top) = setPadding(paddingLeft, top, paddingRight, paddingBottom)

// Lazily creates one ViewOffsetHelper per view, stored under a dedicated tag key.
val View.viewOffsetHelper: ViewOffsetHelper
    get() = getTag(R.id.view_offset_helper) as? ViewOffsetHelper
        ?: ViewOffsetHelper(this).also { setTag(R.id.view_offset_helper, it) }

// Runs action once, on the next global layout pass.
inline fun View.onGlobalLayout(crossinline action: View.() -> Unit) {
    viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            // The listener removes itself before running action, so a layout triggered inside
            // action does not run it again.
            viewTreeObserver.removeOnGlobalLayoutListener(this)
            action()
        }
    })
}
