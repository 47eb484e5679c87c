// Stand-in for TUIKit's settings row: a name, a content text, and a switch (isSwitch) or an arrow (canNav).
package com.tencent.qcloud.tim.uikit.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.R;

public class LineControllerView extends LinearLayout {
    private final TextView name, content;
    private final Switch switchView;

    public LineControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setMinimumHeight((int) (48 * getResources().getDisplayMetrics().density));
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        setPadding(pad, 0, pad, 0);
        inflate(context, R.layout.tuikit_line_controller, this);
        name = findViewById(R.id.line_name);
        content = findViewById(R.id.line_content);
        switchView = findViewById(R.id.line_switch);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LineControllerView);
        name.setText(a.getString(R.styleable.LineControllerView_name));
        switchView.setVisibility(a.getBoolean(R.styleable.LineControllerView_isSwitch, false) ? VISIBLE : GONE);
        if (a.getBoolean(R.styleable.LineControllerView_canNav, false)) {
            content.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.vd_ic_arrow_right, 0);
        }
        a.recycle();
    }

    public void setName(String text) {
        name.setText(text);
    }

    public void setContent(String text) {
        content.setText(text);
    }

    public TextView getContentText() {
        return content;
    }

    public void setChecked(boolean checked) {
        switchView.setChecked(checked);
    }

    public void setCheckListener(CompoundButton.OnCheckedChangeListener listener) {
        switchView.setOnCheckedChangeListener(listener);
    }
}
