/*
 * StateItem subtype that passes its icon resource and text through unchanged.
 */
package app.ui.stateitem;

public class NoNetworkItem extends StateItem {
    public NoNetworkItem(int iconResId, String text) {
        super(iconResId, text);
    }
}
