/*
 * Activity shortcuts for the root views and the soft keyboard; both keyboard calls do nothing when
 * the input method service is unavailable.
 */
package app.extensions

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager

val Activity.decorView: ViewGroup
    get() = window.decorView as ViewGroup

val Activity.contentView: ViewGroup
    get() = findViewById(android.R.id.content)

fun Activity.openSoftKeyboard(view: View) {
    view.requestFocus()
    (getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.showSoftInput(view, 0)
}

fun Activity.closeSoftKeyboard() {
    // With no focused view the decor view's token is used, so the keyboard can still be hidden.
    val token = (currentFocus ?: window.decorView).windowToken
    (getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.hideSoftInputFromWindow(token, 0)
}
