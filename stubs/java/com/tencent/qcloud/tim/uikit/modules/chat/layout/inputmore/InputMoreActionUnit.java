// Stand-in for TUIKit's "more" panel action: icon, title and click.
package com.tencent.qcloud.tim.uikit.modules.chat.layout.inputmore;

import android.view.View;

public class InputMoreActionUnit {
    private int iconResId;
    private int titleId;
    private View.OnClickListener onClickListener;

    public int getIconResId() {
        return iconResId;
    }

    public InputMoreActionUnit setIconResId(int iconResId) {
        this.iconResId = iconResId;
        return this;
    }

    public int getTitleId() {
        return titleId;
    }

    public InputMoreActionUnit setTitleId(int titleId) {
        this.titleId = titleId;
        return this;
    }

    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }

    public InputMoreActionUnit setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
        return this;
    }
}
