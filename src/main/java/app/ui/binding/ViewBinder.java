package app.ui.binding;

import android.view.View;

/**
 * View数据绑定
 */
public interface ViewBinder<T> {

    /**
     * Fills view from data for the given position.
     */
    void bind(View view, T data, int position);
}
