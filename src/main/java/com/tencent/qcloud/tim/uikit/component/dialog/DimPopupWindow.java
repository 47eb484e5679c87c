/*
 * PopupWindow that lowers the host activity window's alpha to 0.6 when shown through
 * showAtLocation or the four-argument showAsDropDown, and restores it to 1.0 on dismiss.
 */
package com.tencent.qcloud.tim.uikit.component.dialog;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;

public class DimPopupWindow extends PopupWindow {
    /**
     * The activity's window, captured at construction; it is the window whose alpha changes.
     */
    public final Window mWindow;

    public DimPopupWindow(@NonNull View contentView, @NonNull Activity activity) {
        this(contentView, activity, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public DimPopupWindow(@NonNull View contentView, @NonNull Activity activity, int width, int height) {
        this(contentView, activity, width, height, false);
    }

    public DimPopupWindow(@NonNull View contentView, @NonNull Activity activity, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
        mWindow = activity.getWindow();
    }

    /**
     * Alpha applies to the whole activity window, not a separate dim layer; setAttributes makes
     * the change take effect.
     */
    private void onWindowDimmed(boolean dimmed) {
        if (mWindow == null) {
            return;
        }
        WindowManager.LayoutParams params = mWindow.getAttributes();
        params.alpha = dimmed ? 0.6f : 1.0f;
        mWindow.setAttributes(params);
    }

    @Override
    public void dismiss() {
        // Restores full opacity before the popup itself is removed.
        onWindowDimmed(false);
        super.dismiss();
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        onWindowDimmed(true);
        super.showAsDropDown(anchor, xoff, yoff, gravity);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        onWindowDimmed(true);
        super.showAtLocation(parent, gravity, x, y);
    }
}
