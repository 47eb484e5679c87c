/*
 * Same icon and text lookups as StateHolder, under a separate type name.
 */
package app.ui.stateholder;

import android.view.View;

public class ErrorHolder extends StateHolder {
    public ErrorHolder(View view) {
        super(view);
    }
}
