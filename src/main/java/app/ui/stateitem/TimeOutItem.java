/*
 * Forwards icon id and text to StateItem; adds no fields or behavior.
 */
package app.ui.stateitem;

public class TimeOutItem extends StateItem {
    public TimeOutItem(int iconResId, String text) {
        super(iconResId, text);
    }
}
