/*
 * Extension helpers for TextView and EditText: compound-drawable accessors that replace one side
 * while keeping the other three, keyboard show and hide tied to focus, styling of a formatted
 * argument, hiding on empty text, and truncation to a pixel width. Each setter reads the current
 * drawables through the getters here and passes all four back, using left/top/right/bottom for the
 * absolute setters and start/top/end/bottom for the relative ones.
 */
@file:JvmName("TextViewUtilsKt")

package app.extensions

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.CharacterStyle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.annotation.DrawableRes

fun TextView.setDrawableBottom(drawable: Drawable?) {
    setCompoundDrawables(drawableLeft, drawableTop, drawableRight, drawable)
}

/**
 * Index 3 is bottom in the left, top, right, bottom order of compoundDrawables.
 */
val TextView.drawableBottom: Drawable?
    get() = compoundDrawables[3]

fun TextView.setDrawableEnd(drawable: Drawable?) {
    setCompoundDrawablesRelative(drawableStart, drawableTop, drawable, drawableBottom)
}

fun TextView.setDrawableEndRes(@DrawableRes resId: Int) {
    val drawable = drawableOf(resId)
    setCompoundDrawablesRelative(drawableStart, drawableTop, drawable, drawableBottom)
}

val TextView.drawableEnd: Drawable?
    get() = compoundDrawablesRelative[2]

fun TextView.setDrawableLeft(drawable: Drawable?) {
    setCompoundDrawables(drawable, drawableTop, drawableRight, drawableBottom)
}

val TextView.drawableLeft: Drawable?
    get() = compoundDrawables[0]

fun TextView.setDrawableRight(drawable: Drawable?) {
    setCompoundDrawables(drawableLeft, drawableTop, drawable, drawableBottom)
}

val TextView.drawableRight: Drawable?
    get() = compoundDrawables[2]

fun TextView.setDrawableStart(drawable: Drawable?) {
    setCompoundDrawablesRelative(drawable, drawableTop, drawableEnd, drawableBottom)
}

fun TextView.setDrawableStartRes(@DrawableRes resId: Int) {
    setCompoundDrawablesRelative(drawableOf(resId), drawableTop, drawableEnd, drawableBottom)
}

val TextView.drawableStart: Drawable?
    get() = compoundDrawablesRelative[0]

fun TextView.setDrawableTop(drawable: Drawable?) {
    setCompoundDrawables(drawableLeft, drawable, drawableRight, drawableBottom)
}

val TextView.drawableTop: Drawable?
    get() = compoundDrawables[1]

fun EditText.openSoftKeyboard() {
    // Focus is taken first so the keyboard opens for this field; without an InputMethodManager
    // nothing is shown.
    requestFocus()
    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.showSoftInput(this, 0)
}

fun EditText.closeSoftKeyboard() {
    clearFocus()
    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.hideSoftInputFromWindow(windowToken
        ?: return, 0)
}

fun TextView.setFormatSpan(s: String, arg: Any, vararg whats: CharacterStyle) {
    val formated = String.format(s,arg)
    val spannable = SpannableStringBuilder(formated)
    // Only the first occurrence of the argument's text is styled; e.g. s = "Total: %s" with arg =
    // 42 gives "Total: 42", start 7, end 9. If the text is absent, the plain formatted string is
    // shown.
    val start = spannable.indexOf(arg.toString())
    if (start < 0) {
        text = spannable
        return
    }
    val end = start+arg.toString().length
    // Every style covers the same range; exclusive-exclusive keeps text typed at either edge
    // unstyled.
    whats.forEach {
        spannable.setSpan(it,start,end,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    text = spannable
}

fun TextView.setTextOrHide(charSequence: CharSequence?) {
    // On null or empty input the previous text stays in place, only hidden.
    if (charSequence.isNullOrEmpty()) {
        visibility = View.GONE
    } else {
        visibility = View.VISIBLE
        text = charSequence
    }
}

/**
 * Shortens the text until it fits into [maxwidth] pixels, ending it with an ellipsis when cut.
 */
@JvmOverloads
fun TextView.autoSplitText(
    maxwidth: Int,
    text: String? = null
): String {
    val originalText = text ?: this.text?.toString() ?: ""
    val maxTextWidth = maxwidth.toFloat()
    val textWidth = paint.measureText(originalText)
    if (textWidth <= maxTextWidth)
        return originalText
    val builder = StringBuilder(originalText)
    val ellipsis = "\u2026"
    // Drops one trailing character per step and keeps the first version that fits with an
    // ellipsis, e.g. "Hello" tries "Hell…", then "Hel…". If none fits, the first character is
    // returned alone, without an ellipsis.
    for (i in originalText.length - 1 downTo  1) {
        builder.deleteCharAt(i)
        val testString = builder.toString() + ellipsis
        val testWidth = paint.measureText(testString)
        if (testWidth <= maxTextWidth) {
            builder.append(ellipsis)
            break
        }
    }
    return builder.toString()
}
