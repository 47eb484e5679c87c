/*
 * A StateHolder subtype with no additions; it binds icon and text only.
 */
package app.ui.stateholder;

import android.view.View;

public class LoginHolder extends StateHolder {
    public LoginHolder(View view) {
        super(view);
    }
}
