/*
 * Passes its view straight to StateHolder, which looks up icon and text.
 */
package app.ui.stateholder;

import android.view.View;

public class TimeOutHolder extends StateHolder {
    public TimeOutHolder(View view) {
        super(view);
    }
}
