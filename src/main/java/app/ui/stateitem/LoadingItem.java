/*
 * Always passes -1 as the icon, so only the text varies.
 */
package app.ui.stateitem;

/**
 * 加载页只有文字.
 */
public class LoadingItem extends StateItem {
    public LoadingItem(String text) {
        super(-1, text);
    }
}
