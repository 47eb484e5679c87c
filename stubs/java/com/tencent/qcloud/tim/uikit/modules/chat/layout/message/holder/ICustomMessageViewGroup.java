// Stand-in for TUIKit's custom message container handed to the draw listener.
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.view.View;
import android.view.ViewGroup;

public interface ICustomMessageViewGroup {
    /** The bubble the drawn view goes into. */
    ViewGroup getContentLayout();

    void addMessageContentView(View view);
}
