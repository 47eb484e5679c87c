/*
 * A StateItem subtype; both values are fixed when it is built.
 */
package app.ui.stateitem;

public class ErrorItem extends StateItem {
    public ErrorItem(int iconResId, String text) {
        super(iconResId, text);
    }
}
