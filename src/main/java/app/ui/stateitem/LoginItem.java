/*
 * Same constructor shape as StateItem; stores the icon resource and text.
 */
package app.ui.stateitem;

public class LoginItem extends StateItem {
    public LoginItem(int iconResId, String text) {
        super(iconResId, text);
    }
}
