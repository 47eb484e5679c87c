/*
 * Finds the icon and text views once when built; subtypes only forward the view, and a missing id
 * leaves its field null.
 */
package app.ui.stateholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sx.sxim.R;

/**
 * 状态页的视图: 图标 R.id.icon, 文字 R.id.text.
 */
public class StateHolder {
    public final ImageView icon;
    public final TextView text;

    public StateHolder(View view) {
        icon = view.findViewById(R.id.icon);
        text = view.findViewById(R.id.text);
    }
}
