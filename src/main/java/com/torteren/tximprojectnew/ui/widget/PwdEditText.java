/*
 * Draws a fixed row of textLength boxes in place of the EditText's text and fills one dot per
 * character typed, never the characters themselves. A LengthFilter caps input at textLength, so
 * there are never more dots than boxes. After every edit the watcher redraws and reports the whole
 * current text to the listener.
 */
package com.torteren.tximprojectnew.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * 支付密码输入框：一排方格，每输入一位画一个圆点，每次变化回调当前内容
 */
public class PwdEditText extends AppCompatEditText {
    /**
     * Six cells. Both the filter and onDraw use this value, so input length and drawing always
     * agree.
     */
    public final int textLength = 6;
    public final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public OnTextChangeListener onTextChangeListener;

    public PwdEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Replaces any filters set from XML attributes with the length cap alone.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(textLength)});
        setCursorVisible(false);
        borderPaint.setStyle(Paint.Style.STROKE);
        // One density unit, for example 2 px at xhdpi, so the border keeps the same physical width
        // on every screen.
        borderPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        borderPaint.setColor(0xFFCCCCCC);
        dotPaint.setColor(0xFF333333);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Needed because onDraw paints from length(), which has just changed.
                invalidate();
                if (onTextChangeListener != null) {
                    // Called on every edit, deletions included, with a String of 0 to 6
                    // characters.
                    onTextChangeListener.onTextChange(s.toString());
                }
            }
        });
    }

    public int getTextLength() {
        return textLength;
    }

    public void setOnTextChangeListener(OnTextChangeListener listener) {
        onTextChangeListener = listener;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The typed digits are not drawn, only a box per digit and a dot per digit entered.
        float cell = (float) getWidth() / textLength;
        // Insetting by half the stroke keeps each border, which is drawn centred on its edges,
        // inside its cell. For example, a 360 px wide view gives 60 px cells and a 1 px inset at a
        // 2 px stroke.
        float half = borderPaint.getStrokeWidth() / 2;
        int entered = length();
        for (int i = 0; i < textLength; i++) {
            canvas.drawRect(i * cell + half, half, (i + 1) * cell - half, getHeight() - half, borderPaint);
            if (i < entered) {
                // The dot radius is an eighth of the cell's smaller side. Cells 60 wide and 120
                // high give a radius of 7.5.
                canvas.drawCircle(i * cell + cell / 2, getHeight() / 2f, Math.min(cell, getHeight()) / 8, dotPaint);
            }
        }
    }

    public interface OnTextChangeListener {
        void onTextChange(String pwd);
    }
}
