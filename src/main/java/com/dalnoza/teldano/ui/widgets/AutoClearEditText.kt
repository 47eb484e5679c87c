/*
 * An EditText that shows a clear icon in the end compound-drawable slot when it has focus and
 * holds text, and empties the field when that icon is tapped. Focus changes and text changes both
 * drive the icon through setClearIconVisible, while the other slots are left as they were. Input
 * made only of whitespace is trimmed away as it is typed. The init block picks the icon (the end
 * drawable from XML, or a default vector) and sizes it before the listeners are attached.
 */
package com.dalnoza.teldano.ui.widgets

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import app.extensions.dpToPxRounded
import app.extensions.drawable
import com.dalnoza.teldano.R

/**
 * 获得焦点且有内容时在末端显示清除图标的输入框, 点击图标清空内容.
 */
class AutoClearEditText @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatEditText(context, attrs, defStyleAttr), View.OnFocusChangeListener,
    TextWatcher {
    
    //region fields
    private var focused = false
    /**
     * This flag guards against re-entry: the setText in onTextChanged fires onTextChanged again,
     * and the flag makes that nested call return at once.
     */
    private var trimEnabled = true
    private var accentColor: Int
    private var clearIcon: Drawable?
    //endregion
    
    private fun setClearIconVisible(visible: Boolean) {
        val drawableRight = if (visible) clearIcon else null
        val drawables = compoundDrawablesRelative
        setCompoundDrawablesRelative(
            drawables[0], drawables[1],
            drawableRight, drawables[3]
        )
    }
    
    //region methods
    override fun afterTextChanged(s: Editable?) {
        // The flag is set back to true once each edit completes, so the next keystroke is checked
        // again.
        trimEnabled = true
    }
    
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        // do nothing
    }
    
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        focused = hasFocus
        if (hasFocus) {
            val text = text
            setClearIconVisible(!text.isNullOrEmpty())
        } else setClearIconVisible(false)
    }
    
    override fun onTextChanged(
        text: CharSequence, start: Int, lengthBefore: Int,
        lengthAfter: Int
    ) {
        if (!trimEnabled) return
        // Whitespace-only text, such as "  ", is replaced with its trimmed form, which is empty.
        if (text.isBlank()) {
            trimEnabled = false
            setText(text.trim())
        }
        // This uses the text value passed into this call, even when the text was just trimmed
        // above.
        if (focused) setClearIconVisible(text.isNotEmpty())
    }
    
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val icon = clearIcon
        if (icon != null) {
            when (event.action) {
                MotionEvent.ACTION_UP      -> {
                    // The hit box is the end padding strip across and the icon's height centred
                    // down. For example, with width 300, totalPaddingRight 60 and paddingRight 12,
                    // x must lie in (240, 288); with height 100 and a 40px icon, y must lie in
                    // (30, 70).
                    val x = event.x.toInt()
                    val y = event.y.toInt()
                    val isInnerWidth =
                        x > width - totalPaddingRight && x < width - paddingRight
                    val bounds = icon.bounds
                    val h = bounds.height()
                    val iconTop = (height - h) / 2
                    val iconBottom = iconTop + h
                    val isInnerHeight = y > iconTop && y < iconBottom
                    if (isInnerHeight && isInnerWidth) {
                        setText("")
                    }
                }
            }
            // The event always reaches the superclass, so cursor placement and focus still work
            // after a clear.
            return super.onTouchEvent(event)
        } else {
            return super.onTouchEvent(event)
        }
    }
    //endregion
    
    init {
        val theme = context.theme
        val themeAttrArray =
            theme.obtainStyledAttributes(intArrayOf(android.R.attr.colorAccent))
        // The fallback colour is used when the theme does not define colorAccent.
        accentColor = themeAttrArray.getColor(0, -0xff01)
        themeAttrArray.recycle()
        val attrArray =
            context.obtainStyledAttributes(attrs, R.styleable.AutoClearEditText)
        val textSize = textSize.toInt()
        // The default icon size is the text size plus 2dp. For example, 42px text at density 3
        // gives 48px, unless the button_size attribute overrides it.
        val operatable = textSize + dpToPxRounded(2)
        val defaultSize =
            attrArray.getDimensionPixelSize(R.styleable.AutoClearEditText_button_size, operatable)
        attrArray.recycle()
        val drawables = compoundDrawablesRelative
        // An end drawable set in XML is reused as the clear icon; otherwise the built-in vector is
        // loaded.
        clearIcon = drawables[2]
        if (clearIcon == null) clearIcon = drawable(R.drawable.vd_icon_clear)
        // The bounds must be set here, because setCompoundDrawablesRelative draws with the
        // drawable's existing bounds instead of measuring it.
        clearIcon?.setBounds(0, 0, defaultSize, defaultSize)
        setClearIconVisible(false)
        isFocusable = true
        isFocusableInTouchMode = true
        onFocusChangeListener = this
        addTextChangedListener(this)
    }
}
