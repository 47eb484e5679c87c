/*
 * Forwards icon resource and text to StateItem without adding any state.
 */
package app.ui.stateitem;

public class EmptyItem extends StateItem {
    public EmptyItem(int iconResId, String text) {
        super(iconResId, text);
    }
}
