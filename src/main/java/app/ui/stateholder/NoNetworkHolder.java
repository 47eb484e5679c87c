/*
 * Inherits StateHolder's icon and text lookups unchanged; declares nothing of its own.
 */
package app.ui.stateholder;

import android.view.View;

public class NoNetworkHolder extends StateHolder {
    public NoNetworkHolder(View view) {
        super(view);
    }
}
