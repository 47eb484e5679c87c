/*
 * Immutable pair: both fields are final and exposed only through getters, so an item cannot change
 * after creation.
 */
package app.ui.stateitem;

/**
 * 状态页的图标与文字; 图标 -1 表示沿用布局自带的.
 */
public class StateItem {
    private final int iconResId;
    private final String text;

    public StateItem(int iconResId, String text) {
        this.iconResId = iconResId;
        this.text = text;
    }

    public int getIconResId() {
        return iconResId;
    }

    public String getText() {
        return text;
    }
}
