// Stand-in for TUIKit's pop menu entry: id, name (or a string resource), icon and click callback.
package com.tencent.qcloud.tim.uikit.component.action;

public class PopMenuAction {
    private final int actionId;
    private String actionName;
    private int actionResId;
    private int iconResId;
    private PopActionClickListener actionClickListener;

    public PopMenuAction(int actionId) {
        this.actionId = actionId;
    }

    public int getActionId() {
        return actionId;
    }

    public String getActionName() {
        return actionName;
    }

    public PopMenuAction setActionName(String actionName) {
        this.actionName = actionName;
        return this;
    }

    public int getActionResId() {
        return actionResId;
    }

    public PopMenuAction setActionResId(int actionResId) {
        this.actionResId = actionResId;
        return this;
    }

    public int getIconResId() {
        return iconResId;
    }

    public PopMenuAction setIconResId(int iconResId) {
        this.iconResId = iconResId;
        return this;
    }

    public PopActionClickListener getActionClickListener() {
        return actionClickListener;
    }

    public PopMenuAction setActionClickListener(PopActionClickListener actionClickListener) {
        this.actionClickListener = actionClickListener;
        return this;
    }
}
