/*
 * Adds nothing to StateHolder; the layout needs the same icon and text ids.
 */
package app.ui.stateholder;

import android.view.View;

public class EmptyHolder extends StateHolder {
    public EmptyHolder(View view) {
        super(view);
    }
}
