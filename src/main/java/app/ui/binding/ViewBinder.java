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

    /**
     * A child view of the item at position was clicked; the list pages' name for bind.
     */
    default void onItemChildClick(View view, T data, int position) {
        bind(view, data, position);
    }
}
