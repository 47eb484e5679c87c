/*
 * Unlike StateHolder it has no icon: it looks up a progress container and text once, and either
 * field is null if the layout lacks its id.
 */
package app.ui.stateholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sx.sxim.R;

/**
 * 加载页的视图: 进度条容器 R.id.progress_container, 文字 R.id.text.
 */
public class LoadingHolder {
    public final ViewGroup progressContainer;
    public final TextView text;

    public LoadingHolder(View view) {
        progressContainer = view.findViewById(R.id.progress_container);
        text = view.findViewById(R.id.text);
    }
}
